/*
 * Shows a legal-knowledge screen with an auto-turning image banner above a paged list of "news"
 * items, all inside a pull-to-refresh scroll view. initView builds the list and banner, then fires
 * the first banner request and the page-1 request. initData wires pull-down to reload the banner
 * and restart at page 1, and pull-up to fetch the next page. Both requests post to the API and
 * parse a JSON reply in which an "errno" of "0" means success and "rst" holds the item array.
 * mPage is the page counter shared by the pull handlers, and the callbacks roll it back when a
 * page fails or comes back empty.
 */
package com.zalbero.qilv.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.bean.main.BannerBean;
import com.zalbero.qilv.holder.NetworkImageHolderView;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法律知识更多
 */
public class MoreLawInfoActivity extends BaseActivity {

    private ConvenientBanner<String> conbannerIndex;
    private PullToRefreshScrollView mPullScrollView;
    private RecyclerView mRecyclerView;
    private DynamicListAdapter adapter;
    private VaryViewHelper helper;
    /**
     * Full image URLs handed to the banner; the list is cleared and refilled on each successful
     * banner reply.
     */
    private List<String> imagesList = new ArrayList<>();
    /**
     * The last page requested, starting at 1. Pull-up increments it before requesting, and the
     * callbacks decrement it when nothing was added, so it settles on the last page that returned
     * items.
     */
    private int mPage = 1;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_law_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar mEaseTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mEaseTitleBar.setTitle("法律知识");
        mEaseTitleBar.leftBack(this);
        conbannerIndex = (ConvenientBanner<String>) findViewById(R.id.conbanner_index);
        conbannerIndex.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView_service);
        mRecyclerView = (RecyclerView) findViewById(R.id.find_bottom_rv);

        helper = new VaryViewHelper(mPullScrollView);
        adapter = new DynamicListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MoreLawInfoActivity.this));
        // Disabled so the list scrolls with the outer scroll view rather than on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked item's type from the adapter data. Only "news" opens
                // DynamicDetailsActivity with the item's dynamicid; any other type does nothing.
                String type = ((DynamicListBean) MoreLawInfoActivity.this.adapter.getData().get(position)).getType();
                switch (type) {
                    case "news"://法律知识
                        Intent intent = new Intent(MoreLawInfoActivity.this, DynamicDetailsActivity.class);
                        intent.putExtra("dynamicid", ((DynamicListBean) MoreLawInfoActivity.this.adapter.getData().get(position)).getDynamicid());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The first loads start here, using banner id 2 and page 1.
        getBanners();
        getDynamicData(mPage);
    }

    @Override
    public void initData() {
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getBanners();
                // The page is reset and the list cleared before loading, so the refreshed page 1
                // replaces the list instead of being appended to it.
                mPage = 1;
                adapter.setNewData(null);
                getDynamicData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request; if that page fails or comes back empty, the
                // callbacks step it back.
                mPage++;
                getDynamicData(mPage);
            }
        });
    }

    /**
     * getBanners calls this only with a non-empty list. A null list returns after clearing
     * imagesList and leaves the banner untouched.
     */
    private void initBanner(final List<BannerBean> imgs) {
        imagesList.clear();
        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                String banner = imgs.get(i).getImgurl();
                // BaseContent turns each imgurl into a complete image URL.
                String url = BaseContent.getCompleteImageUrl(banner);
                imagesList.add(url);
            }
        } else {
            return;
        }

        // Pages turn every 2000 ms, with a two-drawable dot indicator centred horizontally and
        // manual swiping allowed.
        conbannerIndex.setPages(new CBViewHolderCreator() {
                                    @Override
                                    public Object createHolder() {
                                        return new NetworkImageHolderView();
                                    }
                                }, imagesList)
                .setPointViewVisible(true)
                .startTurning(2000)
                .setPageIndicator(new int[]{R.drawable.point_true, R.drawable.point_normal})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setManualPageable(true);
        conbannerIndex.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //item点击事件
            }
        });
//设置循环，在调用setPages之后再禁止循环设置有效
        if (imagesList.size() > 1) {
            // Looping is on only for two or more images; a single URL leaves one static page.
            conbannerIndex.setCanLoop(true);
        } else {
            conbannerIndex.setCanLoop(false);
        }
    }

    /**
     * 获取banner的地址
     */
    private void getBanners() {
        // Posts cid 2 and tags the request with this activity. A non-zero errno shows the server's
        // errmsg as a toast, and an empty rst keeps the current banner. Network errors are
        // ignored, and JSON failures are only printed.
        OkHttpUtils.post()
                .url("https://api.example/api.php?m=data.ad")
                .tag(this)
                .addParams("cid", "2")//轮播图
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject ob = new JSONObject(response);
                            LogUtils.e("================", response);
                            String resultCode = ob.getString("errno");
                            if ("0".equals(resultCode)) {
                                List<BannerBean> bannerBeans = FastJsonUtils.getObjectsList(ob.getString("rst"), BannerBean.class);
                                if (bannerBeans != null && bannerBeans.size() > 0) {
                                    initBanner(bannerBeans);
                                }
                            } else {
                                showToast(ob.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Posts the stored uuid and member id, type "news", the page number and a page size of 15.
     * Successful items are appended to the adapter.
     */
    private void getDynamicData(int page) {
        OkHttpUtils.post()
                .url("https://api.example/api.php?m=dynamic.getList")
                .tag(this)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("t", "news")
                .addParams("page", page + "")
                .addParams("pagesize", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the pull indicator ends and the earlier increment is
                        // undone, except on page 1. Any progress dialog is hidden as well.
                        if (mPullScrollView.isRefreshing()) {
                            mPullScrollView.onRefreshComplete();
                        }
                        if (mPage > 1) {
                            mPage--;
                        }
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject ob = new JSONObject(response);
                            // Ends the pull indicator for any reply that parses as JSON, whether
                            // errno reports success or not.
                            if (mPullScrollView.isRefreshing()) {
                                mPullScrollView.onRefreshComplete();
                            }
                            LogUtils.e("================", response);
                            String resultCode = ob.getString("errno");
                            if ("0".equals(resultCode)) {
                                List<DynamicListBean> datas = FastJsonUtils.getObjectsList(ob.getString("rst"), DynamicListBean.class);
                                if (datas != null && datas.size() > 0) {
                                    // Appends the items; after a pull-down has cleared the list,
                                    // page 1 fills it fresh.
                                    adapter.addData(datas);
                                } else {
                                    // An empty page 1 drops mPage to 0, which resets it to 1 with
                                    // no toast. An empty page 4 drops it to 3 and shows "no more
                                    // data", so the next pull-up asks for page 4 again.
                                    mPage--;
                                    if (mPage == 0) {
                                        mPage = 1;
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else if (mPage > 1) {
                                // A non-zero errno undoes the pull-up increment, though page 1 is
                                // never lowered.
                                mPage--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addListener() {

    }
}
