/*
 * Lists the user's saved addresses and lets the user add, edit or delete one, mark one as the
 * default, or pick one and hand it back to the caller. initData reads the intent flags, wires the
 * adapter's row-button handler and loads the list with getAddress(-1). Adding and editing open
 * EditAddressActivity. The bean it returns arrives in onActivityResult and is posted by
 * editAddress. A successful delete or edit reloads the whole list through getAddress(-2), while
 * setting the default only updates the local list. Every request is tagged with this activity so
 * onDestroy can cancel whatever is still pending.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.AddressManageAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.event.RefreshDefaultAddressEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.http.NetUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private List<AddressBean> mList = new ArrayList<>();
    private AddressManageAdapter mAdapter;
    private VaryViewHelper mHelper;
    /**
     * Set to the tapped row just before the editor is opened for an existing address; starts at -1
     * when no row has been chosen.
     */
    private int editPosition = -1;//修改的地址的position
    private static final int EDIT_REQUESTCODE = 0;//请求修改地址码
    private static final int SAVE_REQUESTCODE = 1;//请求添加地址码

    private boolean isSelect;//是否是选择地址
    /**
     * Sent as the result code instead of RESULT_OK, so the calling screen must check for this
     * value to receive the chosen address.
     */
    private final int CONFIRM_ORDER_TO_ADDRESS = 1010;//选中地址的返回码
    /**
     * Id of the address the caller passed in; delet compares against it to decide whether
     * listeners must be told to refresh their default address.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adress_manage);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all pending requests tagged with this activity, so their callbacks do not update
        // views after the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // Uses the caller's "title" extra, falling back to the default title when the extra is
        // missing or empty.
        mTitleBar.setTitle(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "地址管理" : getIntent().getStringExtra("title"));
        mTitleBar.leftBack(this);
        mTitleBar.setRightText("添加");
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManageActivity.this, EditAddressActivity.class);
                intent.putExtra("type", true);//true为添加地址
                startActivityForResult(intent, SAVE_REQUESTCODE);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.sctivity_addressmanage_rv);
    }

    @Override
    public void initData() {
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        addressId = getIntent().getStringExtra("addressId");
        mHelper = new VaryViewHelper(mRecyclerView);
        // The adapter starts on the same empty list; getAddress later swaps in a freshly parsed
        // list via setNewData.
        mAdapter = new AddressManageAdapter(mList);
        mAdapter.openLoadAnimation(1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_addressmanage_ll_delete:

                        DialogUtil.showCustomDialog(AddressManageActivity.this, "提示", "是否确定删除该地址", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {
                                // The index was captured when the row was tapped and is read again
                                // only when the user confirms, so the id comes from the list as it
                                // stands at that moment.
                                delet(mList.get(position).getId(), position);
                            }

                            @Override
                            public void no() {
                            }
                        });
                        break;
                    case R.id.item_addressmanage_ll_edit:
                        Intent intent = new Intent(AddressManageActivity.this, EditAddressActivity.class);
                        intent.putExtra("bean", (Serializable) mList.get(position));
                        intent.putExtra("type", false);//false为修改地址
                        editPosition = position;
                        startActivityForResult(intent, EDIT_REQUESTCODE);

                        break;
                    case R.id.item_addressmanage_ll_setmoren:

                        // A request is sent only for a row whose flag is "0"; tapping the button
                        // on the row that is already default ("1") does nothing.
                        if (TextUtils.equals("0", mList.get(position).getIsdefault())) {
                            setMoRen(mList.get(position).getId(), position);
                        }
                        break;
                    case R.id.item_addressmanage_ll_main:
                        // Tapping a row only returns it when the screen was opened for selection;
                        // in plain management mode the tap is ignored.
                        if (isSelect) {
                            Intent intent1 = new Intent();
                            intent1.putExtra("address", (Serializable) mList.get(position));
                            AddressManageActivity.this.setResult(CONFIRM_ORDER_TO_ADDRESS, intent1);
                            AddressManageActivity.this.finish();
                        }

                        break;
                }
            }
        });
        // -1 asks for the full loading view on the first load.
        getAddress(-1);

    }

    /**
     * isFirst picks how progress is shown: -1 shows the loading view (first load and retries), and
     * -2 hides the CustomProgress dialog when the response arrives (reloads after a change). Any
     * other value does neither.
     */
    private void getAddress(final int isFirst) {
        if (isFirst == -1) {
            mHelper.showLoadingView();
        }
        OkHttpUtils.post().url("https://app.backend.example/index.php?m=api.users_address").tag(this).params(SGQ_RequestParams.getUserIdParams()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isFirst == -2) {
                    CustomProgress.hideProgress();
                }
                // The error view's retry runs a fresh -1 load, so it shows the loading view again.
                mHelper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAddress(-1);

                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The data view is shown before the status is checked, so a failure status
                    // leaves the previous list visible along with the toast.
                    mHelper.showDataView();
                    if (isFirst == -2) {
                        CustomProgress.hideProgress();
                    }
                    if (TextUtils.equals("1", jsonObject.getString("status"))) {
                        // The field is replaced by the parsed list. When that list is null or
                        // empty, setNewData is skipped and the empty view is shown over the
                        // adapter instead.
                        mList = FastJsonUtils.getObjectsList(jsonObject.getString("list"), AddressBean.class);
                        if (mList != null && mList.size() > 0) {
                            mAdapter.setNewData(mList);
                        } else {
                            mHelper.showAddressEmptyView();
                        }

                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_REQUESTCODE://修改地址的请求码，请更新数据
                // The editor's result is acted on only for RESULT_OK; the edited bean is sent back
                // to the server rather than patched into the list.
                if (resultCode == RESULT_OK) {
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("bean");
                    if (addressBean != null) {
                        // 0 marks an edit and 1 an add; both go through the same request built
                        // from the returned bean.
                        editAddress(0, addressBean);
                    }
                }
                break;
            case SAVE_REQUESTCODE://添加地址的请求码，请更新数据
                if (resultCode == RESULT_OK) {
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("bean");
                    if (addressBean != null) {
                        editAddress(1, addressBean);
                    }
                }
                break;
        }
    }

    //设为默认地址
    private void setMoRen(String addressId, final int position) {

        // The connectivity check runs before the progress dialog appears, so an offline tap only
        // shows a toast.
        if (!NetUtils.isConnected(AddressManageActivity.this)) {
            showToast("网络不可用");
            return;
        }
        CustomProgress.show(AddressManageActivity.this, "操作中...", true, null);
        OkHttpUtils.post().url("https://app.backend.example/index.php?m=api.users_address_default").tag(this).params(SGQ_RequestParams.setDefaultAddress(addressId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                showToast("网络不给力");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    CustomProgress.hideProgress();
                    // The server's message is shown whether or not the status is success.
                    showToast(jsonObject.getString("msg"));
                    // On success the flags are updated locally instead of reloading. For example,
                    // with three rows where row 0 is default, setting row 2 first clears every
                    // flag to "0" and then sets row 2 to "1", giving "0","0","1".
                    if (TextUtils.equals("1", jsonObject.getString("status"))) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setIsdefault("0");
                        }
                        mList.get(position).setIsdefault("1");
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    //删除
    private void delet(final String addressid, final int position) {

        if (!NetUtils.isConnected(AddressManageActivity.this)) {
            showToast("网络不可用");
            return;
        }
        CustomProgress.show(AddressManageActivity.this, "删除中...", true, null);
        OkHttpUtils.post().url("https://app.backend.example/index.php?m=api.users_address_del").tag(this).params(SGQ_RequestParams.delDefaultAddress(addressid)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                showToast("网络不给力");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    CustomProgress.hideProgress();
                    if (TextUtils.equals("1", jsonObject.getString("status"))) {
                        // The progress dialog is already hidden here; the -2 reload refreshes the
                        // list without showing the loading view.
                        getAddress(-2);
                        //如果是选择地址界面,删除的是传入的地址时需通知刷新
                        if (isSelect && TextUtils.equals(addressid, addressId)) {
                            EventBus.getDefault().post(new RefreshDefaultAddressEvent(true));
                        }
                    }
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                }
            }
        });
    }

    //添加或修改地址
    private void editAddress(int type, final AddressBean addressBean) {

        if (!NetUtils.isConnected(AddressManageActivity.this)) {
            showToast("网络不可用");
            return;
        }
        CustomProgress.show(AddressManageActivity.this, "更新中...", true, null);
        // The same endpoint serves both adding and editing; the parameters come from the bean
        // returned by EditAddressActivity.
        OkHttpUtils.post().url("https://app.backend.example/index.php?m=api.users_address_add").tag(this).params(SGQ_RequestParams.editAddress(addressBean)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                showToast("网络不给力");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    CustomProgress.hideProgress();
                    JSONObject jsonObject = new JSONObject(response);
                    showToast(jsonObject.getString("msg"));
                    if (TextUtils.equals(jsonObject.getString("status"), "1")) {
                        // A successful add or edit reloads the whole list from the server so that
                        // new ids and default flags are current.
                        getAddress(-2);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

}
