/*
 * Shows the user's collected items of one kind as a paged list inside a pull-to-refresh scroll
 * view. Each page comes from dynamic.getList with act=collect. initView builds the list and its
 * listeners, then requests page 1. Pulling down clears the adapter and restarts at page 1; pulling
 * up asks for the next page. The listeners and the callbacks in getDynamicData share mPage: the
 * pull-up moves it forward first, and the callbacks step it back when the request fails or returns
 * nothing. Tapping an entry opens a news detail or file detail screen, depending on its type.
 */
package com.zalbero.qilv.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.work.FileDetailActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的新闻
 */
@SuppressLint("ValidFragment")
public class CollectNewsFragment extends BaseFragment {

    private View view;
    private DynamicListAdapter adapter;
    /**
     * Page last requested, starting at 1. Pull-up advances it before the request, and the
     * callbacks undo that step on failure or an empty page, so it tracks the last page that
     * actually held data.
     */
    private int mPage = 1;
    private PullToRefreshScrollView mPullScrollView;
    /**
     * Kind of collection to list, sent as the t parameter of every request.
     */
    private String type;

    private VaryViewHelper helper;

    public CollectNewsFragment() {
    }

    /**
     * Stores type both in the field and in the arguments bundle, because a fragment recreated by
     * the system goes through the no-argument constructor and only its arguments survive.
     */
    public CollectNewsFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores type from the arguments when the no-argument constructor was used; an arguments
        // bundle must exist at this point.
        if (type == null) {
            type = getArguments().getString("type");
        }
        view = inflater.inflate(R.layout.fragment_order_buy, null);
        initView();
        return view;
    }

    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.order_buy_lv);
        recyclerView.setLayoutManager(layoutManager);
        mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_scrollView);
        helper = new VaryViewHelper(mPullScrollView);
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restarting at page 1 with the adapter emptied makes the fresh first page replace
                // the list instead of being appended to it.
                mPage = 1;
                adapter.setNewData(null);
                getDynamicData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances first; if that page turns out empty or the request fails, the callback
                // steps mPage back, so the next pull asks for the same page again.
                mPage++;
                getDynamicData(mPage);
            }
        });
        adapter = new DynamicListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries of type news open the dynamic detail screen by dynamicid. Entries of
                // type files open the file detail screen with the file's id, name, URL, releasing
                // member and uuid. Any other type does nothing.
                switch (((DynamicListBean)adapter.getData().get(position)).getType()) {
                    case "news":
                        Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                        intent.putExtra("dynamicid", ((DynamicListBean) adapter.getData().get(position)).getDynamicid());
                        startActivity(intent);
                        break;

                    case "files":
                        Intent fileIntent = new Intent(getActivity(), FileDetailActivity.class);
                        fileIntent.putExtra("id", ((DynamicListBean) adapter.getData().get(position)).getDataid());
                        fileIntent.putExtra("fileName", ((DynamicListBean) adapter.getData().get(position)).getExtData().getFileName());
                        fileIntent.putExtra("fileUrl", ((DynamicListBean) adapter.getData().get(position)).getExtData().getFileUrl());
                        fileIntent.putExtra("iscollect", "1");

                        fileIntent.putExtra("memberid", ((DynamicListBean) adapter.getData().get(position)).getExtData().getReleaseUid());
                        fileIntent.putExtra("uuid", ((DynamicListBean) adapter.getData().get(position)).getExtData().getUuid());
                        startActivity(fileIntent);
                        break;
                }
            }
        });
        getDynamicData(mPage);
    }

    /**
     * Posts the paging request tagged with this fragment, using the uuid and memberid read from
     * shared preferences. Results are appended to the adapter, so a caller that wants a fresh list
     * must clear it first.
     */
    private void getDynamicData(final int page) {
        OkHttpUtils.post().url("https://app.sample-api.example/api.php?m=dynamic.getList")
                .tag(this)
                .addParams("act", "collect")
                .addParams("t", type)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes the pull-up increment so the failed page is requested again next time;
                // page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                if (mPullScrollView.isRefreshing()) {
                    mPullScrollView.onRefreshComplete();
                }
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (mPullScrollView.isRefreshing()) {
                        mPullScrollView.onRefreshComplete();
                    }
                    LogUtils.e("================", response);
                    // errno 0 means success, with the entries under rst.
                    if ("0".equals(jsonObject.getString("errno"))) {
                        List<DynamicListBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                        if (list != null && list.size() > 0) {
                            helper.showDataView();
                            // Appends rather than replaces; pull-down has already emptied the
                            // adapter when starting over.
                            adapter.addData(list);

                        } else {
                            // An empty page means nothing exists at mPage. A first load at page 1
                            // drops to 0, is reset to 1 and shows the empty view with a retry. A
                            // pull-up to page 3 drops back to 2 and only shows the no-more-data
                            // toast.
                            mPage --;
                            if (mPage == 0) {
                                mPage = 1;
                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPage = 1;
                                        getDynamicData(mPage);
                                    }
                                });
                            } else {
                                showToast("没有更多数据了！");
                            }

                        }

                    } else if (mPage > 1) {
                        // A server-side error also rolls back a pull-up, so the same page is tried
                        // again.
                        mPage--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }
}
