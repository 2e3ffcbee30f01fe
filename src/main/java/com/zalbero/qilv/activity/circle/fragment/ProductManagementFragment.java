/*
 * Shows a paged list of products for one class id, fetched from the list endpoint into a
 * RecyclerView that sits inside a pull-to-refresh scroll view. OnActCreate reads the arguments and
 * connects pull-down (reset to page 1) and pull-up (next page) to getData. It also attaches item
 * handlers for expanding a row's actions, sharing, deleting and opening or picking an item.
 * getData appends each page to the adapter and switches the VaryViewHelper between loading, data,
 * empty and error views, rolling the shared page counter back when a page returns no rows. A
 * successful delete removes the row and posts a ProductEvent, which this fragment also receives
 * and answers by reloading from page 1.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.activity.circle.adapter.ProductManagementAdapter;
import com.zalbero.qilv.activity.circle.bean.ProductBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.ProductEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品与服务管理
 */

public class ProductManagementFragment extends BaseFragment implements PlatformActionListener {

    /**
     * Outer container that owns both pull gestures; the list inside it does not scroll on its own
     * (see setNestedScrollingEnabled below).
     */
    @Bind(R.id.fragment_product_management_pulltoRefreshScrollView)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.fragment_product_management_rv)
    NoScrollRecyclerView mRecyclerView;
    /**
     * Holds the rows of every page fetched so far; all click handlers index into its data by
     * adapter position.
     */
    private ProductManagementAdapter adapter;
    /**
     * Swaps the scroll view between loading, data, empty and error states; it must exist before
     * the first getData call, which uses it.
     */
    private VaryViewHelper helper;
    /**
     * 1-based page last requested: raised before a pull-up request and lowered again when that
     * page returns no rows, so it names the last page that had data, or 0 when even page 1 was
     * empty.
     */
    private int page = 1;
    /**
     * Sent with every list request, forwarded to the detail screen and carried in the ProductEvent
     * posted after a delete.
     */
    private String classid;
    /**
     * This and syssectionid are only forwarded to ProductDetailActivity.
     */
    private String sectionid;
    /**
     * Read from the "addData" argument; when non-empty, tapping an item hands its share data back
     * to the calling activity instead of opening the detail screen.
     */
    private String editType;
    private String syssectionid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_product_management, null);
        ButterKnife.bind(this, contextView);
        return contextView;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getArguments() must have been set by whoever created the fragment; the values are read
        // here, before any handler or request needs them.
        classid = getArguments().getString("classid");
        sectionid = getArguments().getString("sectionid");
        syssectionid = getArguments().getString("syssectionid");
        editType = getArguments().getString("addData");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initRefresh(scrollView);
        // BOTH turns on pull-down and pull-up, each handled below.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Full reset: turns off the adapter's own load-more, drops all rows, returns to
                // page 1 and requests with type -2, which skips the loading view.
                adapter.setEnableLoadMore(false);
                adapter.getData().clear();
                page = 1;
                adapter.notifyDataSetChanged();
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances before requesting; if that page is empty getData steps back, e.g. page
                // 3 with no rows leaves page at 2 and shows a "no more" toast.
                page++;
                getData(-2);
            }
        });

        // Created before getData(-1) at the end of setup, which depends on it.
        helper = new VaryViewHelper(scrollView);
        adapter = new ProductManagementAdapter();
        adapter.setLoadMoreView(getLoadMoreView());
        adapter.openLoadAnimation(1);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_product_management_iv_procedure:
                        // Toggles this row's expanded action area; the share, edit and delete
                        // cases collapse it again after acting.
                        adapter.getData().get(position).setMoreProcedure(!adapter.getData().get(position).isMoreProcedure());
                        baseQuickAdapter.notifyDataSetChanged();
                        // scroll after the expanded item has been laid out
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.scrollToPosition(position);
                            }
                        },50);

                        break;
                    case R.id.item_product_management_ll_share:
                        // A new popup on each share tap, with this fragment as the
                        // PlatformActionListener, so the share result reaches onComplete, onError
                        // or onCancel below.
                        sharePopupWindow = new SharePopupWindow(getActivity(), ProductManagementFragment.this);
                        sharePopupWindow.setShareData(adapter.getData().get(position).getShareData().getShareUrl(),
                                adapter.getData().get(position).getShareData().getShareTit(),
                                adapter.getData().get(position).getShareData().getShareDesc(),
                                BaseContent.getCompleteImageUrl(adapter.getData().get(position).getShareData().getShareImg()));
                        sharePopupWindow.showAtLocation(scrollView,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        PopupUtils.popBackgroundTransparent(getActivity(), sharePopupWindow);
                        adapter.getData().get(position).setMoreProcedure(false);
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                    case R.id.item_product_management_ll_edit:
                        // Editing only collapses the row here; nothing else happens.
                        adapter.getData().get(position).setMoreProcedure(false);
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                    case R.id.item_product_management_ll_delete:
                        // Deletion is offered only when the stored team role is "1" or the stored
                        // uuid equals the item's uuid; any other case gets a dialog whose buttons
                        // do nothing.
                        if (TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readTeamrole(), "1") || TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readUuId(),adapter.getData().get(position).getUuid())) {
                            DialogUtil.showTitleCustomDialog(getActivity(), "确定删除资料", "删除后该资料消失且不可恢复", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                                @Override
                                public void ok() {
                                    // Uses the position captured when the row was tapped.
                                    deleteProduct(position);
                                }

                                @Override
                                public void no() {

                                }
                            });
                        } else {
                            DialogUtil.showTitleCustomDialog(getActivity(), "删除失败", "只有管理员和资料创建者才能删除", "确定", null, new DialogUtil.MyCustomDialogListener() {
                                @Override
                                public void ok() {

                                }

                                @Override
                                public void no() {

                                }
                            });
                        }
                        // Collapses the row at once, before the user answers either dialog.
                        adapter.getData().get(position).setMoreProcedure(false);
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Pick mode: the item's share title, description and raw image path go back to the
                // caller with result code 4369, and the host activity closes.
                if (!TextUtils.isEmpty(editType)) {
                    Intent intent = new Intent();
                    intent.putExtra("title", adapter.getData().get(position).getShareData().getShareTit());
                    intent.putExtra("subTitle", adapter.getData().get(position).getShareData().getShareDesc());
                    intent.putExtra("imageUrl", adapter.getData().get(position).getShareData().getShareImg());
                    getActivity().setResult(4369, intent);
                    getActivity().finish();
                } else {
                    // The detail screen receives the stored team id, utid and role, this
                    // fragment's three ids, the item's infoid and its share data object.
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
                    intent.putExtra("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
                    intent.putExtra("role", MyApplication.getInstance().getBaseSharePreference().readTeamrole());
                    intent.putExtra("sectionid", sectionid);
                    intent.putExtra("classid", classid);
                    intent.putExtra("syssectionid", syssectionid);
                    intent.putExtra("infoid", adapter.getData().get(position).getInfoid());
                    intent.putExtra("bean", adapter.getData().get(position).getShareData());
                    startActivity(intent);
                    adapter.getData().get(position).setMoreProcedure(false);
                    baseQuickAdapter.notifyDataSetChanged();
                }
            }
        });

        // Because the list sits inside the scroll view, its own nested scrolling is off and the
        // outer view handles both scrolling and pulls.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // First load passes -1 so the full-screen loading view shows while it runs.
        getData(-1);
    }


    /**
     * Posts the stored team id, utid and uuid plus classid and the current page, then appends the
     * returned rows; type -1 also shows the loading view, any other value (the refresh paths pass
     * -2) does not.
     */
    private void getData(int type) {
        if (-1 == type) {
            helper.showLoadingView();
        }

        RequestParams params = new RequestParams();
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("classid", classid);
        params.put("page", page + "");
        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://app.example/api.php?m=marketingInfo.getList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", "" + content);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    // errno "0" marks success; rst holds the product array, parsed by FastJson
                    // into ProductBean objects.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        List<ProductBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), ProductBean.class);
                        if (list != null && list.size() > 0) {
                            helper.showDataView();
                            // addData appends, so earlier pages stay; only the reset paths clear
                            // the list.
                            adapter.addData(list);
                        } else {
                            // Undoes the increment for an empty page: page 1 empty gives 0 and the
                            // empty view, page 3 empty gives 2 and just a toast, so the next
                            // pull-up asks for page 3 again.
                            page--;
                            if (0 == page) {
                                helper.showEmptyView("暂无产品，快去添加吧~");
                            } else {
                                showToast("没有更多产品了");
                            }
                        }
                    } else if (1 == page) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry requests the same page again, this time with the loading
                                // view.
                                getData(-1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Any transport failure shows the error view, whatever the page; page is not
                // rolled back, so retry asks for the same page.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-1);
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // ButterKnife.unbind clears bound views in onDestroyView, so a response arriving
                // after that finds scrollView null.
                if (null != scrollView)
                    scrollView.onRefreshComplete();
            }
        });
    }


    /**
     * Deletes the row at position on the server behind a progress dialog that stays up until
     * onFinish; position is read again on success, so it must still point at the same row when the
     * response arrives.
     */
    private void deleteProduct(final int position) {
        CustomProgress.show(getActivity(), "删除中...", true, null);
        RequestParams params = new RequestParams();
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("infoid", adapter.getData().get(position).getInfoid());
        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://app.example/api.php?m=marketingInfo.delete", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", "" + content);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // Removes the row locally, then the ProductEvent also reaches this
                        // fragment's own subscriber, which clears the list and reloads page 1.
                        adapter.remove(position);
                        EventBus.getDefault().post(new ProductEvent(classid));
                    } else {
                        // The server's errmsg is shown as given.
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure shows no message; onFinish still closes the progress dialog.
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike.
                CustomProgress.hideProgress();
            }
        });
    }


    /**
     * Latest share popup, replaced on each share tap.
     */
    SharePopupWindow sharePopupWindow;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; they become null afterwards.
        ButterKnife.unbind(this);
    }

    @Override
    public void OnViewClick(View view) {
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // This and the next two callbacks report the share result from the popup built with this
        // fragment as listener.
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Same reset as pull-down, done for every ProductEvent whatever classid it carries; with
     * EventBus's default thread mode it runs on the posting thread, not necessarily the main
     * thread despite its name.
     */
    @Subscribe
    public void onEventMainThread(ProductEvent event) {
        adapter.setEnableLoadMore(false);
        adapter.getData().clear();
        page = 1;
        adapter.notifyDataSetChanged();
        getData(-2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the event delivery started in OnActCreate.
        EventBus.getDefault().unregister(this);
    }
}
