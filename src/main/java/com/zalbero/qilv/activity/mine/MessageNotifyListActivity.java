/*
 * Shows one type of notification messages, with the type and title taken from the launching
 * Intent, as a list loaded page by page from the server into a RecyclerView inside a
 * pull-to-refresh scroll view. initView wires the title bar, the adapter listeners and the refresh
 * listener, and initData then makes the first load. Every later load reuses the shared mPage
 * counter and the type. Tapping an item marks it read, long-pressing deletes one message after a
 * confirm dialog, and the title bar's right text deletes all; both deletions reset to page 1 and
 * reload from scratch. VaryViewHelper switches the container between loading, error, empty and
 * data views.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.adapter.MessageSystemNotifyAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifyListActivity extends BaseActivity {


    /**
     * The title bar's right-hand delete-all text is made visible when a page with data arrives,
     * and hidden when the very first page comes back empty.
     */
    EaseTitleBar titleBar;

    private PullToRefreshScrollView scrollView;
    private MessageSystemNotifyAdapter adapter;
    /**
     * 1-based page sent with each list request. Pull-down resets it to 1 and pull-up increments it
     * before the request. An empty response decrements it again, so a pull-up that finds nothing
     * leaves it on the last page that had data.
     */
    private int mPage = 1;
    private VaryViewHelper helper;

    /**
     * Message type read from the Intent; it is sent with the list request and with both delete
     * requests.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_subject);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        // Title comes from the "title" Intent extra; the message type is read a few lines below
        // from the "type" extra.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        titleBar.setRightText("全部删除");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delAllMsg();
            }
        });
        type = getIntent().getStringExtra("type");


        RecyclerView recyclerSubjectList = findViewById(R.id.recycler_subject_list);
        adapter = new MessageSystemNotifyAdapter();
        recyclerSubjectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerSubjectList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The read request is sent, and the item's msgnum is set to "0" locally without
                // waiting for the server's reply. Then the whole list is redrawn.
                setRead(MessageNotifyListActivity.this.adapter.getData().get(position).getMid());
                MessageNotifyListActivity.this.adapter.getData().get(position).setMsgnum("0");
                MessageNotifyListActivity.this.adapter.notifyDataSetChanged();
                // Only type "6" opens a detail screen, passing the dynamicid from the item's
                // params; every other type is only marked read.
                switch (MessageNotifyListActivity.this.adapter.getData().get(position).getType()) {
                    case "6":
                        Intent intent = new Intent(MessageNotifyListActivity.this, QuizDetailsActivity.class);
                        intent.putExtra("dynamicid", MessageNotifyListActivity.this.adapter.getData().get(position).getParams().getDynamicid());
                        MessageNotifyListActivity.this.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                DialogUtil.showTitleCustomDialog(MessageNotifyListActivity.this, "提醒", "是否要删除?", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        // Here adapter is the listener's parameter, so its item is cast to
                        // MessageListBean; a delete request is sent only for a non-null item.
                        MessageListBean item = (MessageListBean) adapter.getData().get(position);
                        if (item != null) {
                            delMsg(item.getMid());
                        }
                    }

                    @Override
                    public void no() {

                    }
                });
                // Returning true reports the long press as handled.
                return true;
            }
        });

        scrollView = findViewById(R.id.pull_scrollView_subject_list);
        helper = new VaryViewHelper(scrollView);
        // Mode.BOTH enables both pull-down (refresh from page 1) and pull-up (next page).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                // Data is cleared before page 1 is requested because onResponse always appends
                // with addData; without this, fresh results would follow the old ones.
                adapter.setNewData(null);
                // -2 skips the full-screen loading view; only -1 shows it.
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: after page 2 has loaded, a pull-up sends page=3; if that page is empty,
                // onResponse sets mPage back to 2.
                mPage++;
                getData(-2);
            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        getData(-1);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * first == -1 shows the full-screen loading view; any other value skips it. The progress
     * dialog is shown in every case.
     */
    private void getData(final int first) {
        if (-1 == first) {
            helper.showLoadingView();
        }
        CustomProgress.show(this, "请等待...", true, null);

        Map<String, String> map = new HashMap<>();
        // Request fields: the stored member id, the page as a string, a fixed port of "1", and the
        // message type.
        String readUserId = MyApplication.getInstance().getBaseSharePreference().readUserId();
        map.put("memberid", readUserId);
        map.put("page", mPage + "");
        map.put("port", "1");
        map.put("type", type);

        LogUtils.e("==msg" , map.toString());

        PostFormBuilder addParams = OkHttpUtils
                .post()
                .url("https://app.api-host.example/api.php?m=get.msgTypeList")
                .tag(this)
                .params(map);

        addParams.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure, the error view's retry calls getData(-2) with the current
                // mPage. The progress dialog is hidden and any pull indicator is stopped.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-2);
                    }
                });
                CustomProgress.hideProgress();
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                LogUtils.e("==========消息中心", response);
                CustomProgress.hideProgress();
                // The data view is shown and refreshing is stopped before the body is parsed, so a
                // response with a non-zero errno or bad JSON still ends in the data view.
                helper.showDataView();
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
                // Parsing and adapter updates are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // errno "0" means success, and "rst" holds the JSON array of messages.
                            if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                                List<MessageListBean> datas = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), MessageListBean.class);
                                if (datas != null && datas.size() > 0) {
                                    titleBar.setRightTextVisibility(View.VISIBLE);
                                    // New items are appended after those already shown, which is
                                    // how pages accumulate.
                                    adapter.addData(datas);
                                } else {
                                    // Empty page. Example: on the first load mPage goes from 1 to
                                    // 0, which shows the empty view and hides delete-all. On a
                                    // pull-up to page 2 that finds nothing, mPage goes back to 1
                                    // and only a toast appears.
                                    mPage--;
                                    if (mPage == 0) {
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // mPage was left at 0 by the empty case, so it must
                                                // be reset to 1 before retrying.
                                                mPage = 1;
                                                getData(-2);
                                            }
                                        });
                                        titleBar.setRightTextVisibility(View.GONE);
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else {
                                // For a non-zero errno, the server's errmsg is shown as a toast
                                // and the list is unchanged.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the views stay as set above.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }


    /**
     * Sends the message id with the member id and port "1". The reply is only logged and parsed,
     * so neither outcome changes the UI; the caller has already cleared msgnum locally.
     */
    private void setRead(String id) {
        Map<String, String> params = new HashMap<>();
        String readUserId = MyApplication.getInstance().getBaseSharePreference().readUserId();
        params.put("memberid", readUserId);
        params.put("port", "1");
        params.put("mid", id);

        LogUtils.e("==========", params.toString());

        PostFormBuilder addParams = OkHttpUtils
                .post()
                .url("https://app.api-host.example/api.php?m=user.readMsg")
                .tag(this)
                .params(params);

        addParams.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("==========消息已读", response);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes one message, identified by mid, within the current type. Any reply, whatever its
     * errno, resets to page 1, clears the list and reloads with the loading view. A network
     * failure only hides the progress dialog and leaves the list as it was.
     */
    private void delMsg(String mid) {
        CustomProgress.show(this, "正在删除...", true, null);
        Map<String, String> params = new HashMap<>();
        String readUserId = MyApplication.getInstance().getBaseSharePreference().readUserId();
        params.put("memberid", readUserId);
        params.put("type", type);
        params.put("mid", mid);

        LogUtils.e("==========", params.toString());

        PostFormBuilder addParams = OkHttpUtils
                .post()
                .url("https://app.api-host.example/api.php?m=get.delMsg")
                .tag(this)
                .params(params);

        addParams.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(final String response, int id) {
                CustomProgress.hideProgress();
                LogUtils.e("==========删除消息", response);

                // The list is rebuilt from page 1 because the remaining items shift after a
                // deletion and the loaded pages would no longer line up.
                mPage = 1;
                adapter.setNewData(null);
                getData(-1);
            }
        });

    }

    /**
     * Deletes every message of the current type for the stored member. Like delMsg, any reply
     * triggers a full reload, and a failure only hides the progress dialog.
     */
    private void delAllMsg() {
        CustomProgress.show(this, "正在删除...", true, null);
        Map<String, String> params = new HashMap<>();
        String readUserId = MyApplication.getInstance().getBaseSharePreference().readUserId();
        params.put("memberid", readUserId);
        params.put("type", type);

        LogUtils.e("==========", params.toString());

        PostFormBuilder addParams = OkHttpUtils
                .post()
                .url("https://app.api-host.example/api.php?m=get.delAllMsg")
                .tag(this)
                .params(params);

        addParams.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(final String response, int id) {
                CustomProgress.hideProgress();
                LogUtils.e("==========删除全部消息", response);

                mPage = 1;
                adapter.setNewData(null);
                getData(-1);
            }
        });

    }


}
