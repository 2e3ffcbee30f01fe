/*
 * Loads and shows one category's content: a rotating image banner on top and a pull-to-refresh,
 * page-by-page list of news items below. Both are fetched by POST requests that send the category
 * id. onCreateView binds the views and fires the first banner and page-1 requests, then wires
 * pull-down (reload the banner and restart at page 1) and pull-up (fetch the next page). The page
 * counter mPage is shared by those gestures and by the list callbacks, which step it back when a
 * page fails or comes back empty so the next pull-up asks for that page again.
 */
package com.zalbero.qilv.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.service.ServiceQuizActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.bean.main.BannerBean;
import com.zalbero.qilv.holder.NetworkImageHolderView;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.VaryViewHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ServiceFragment extends BaseFragment implements MultiDelegateAdapter.onDynamicClickListener, AdapterView.OnItemClickListener {
    private static ServiceFragment instance;
    private ConvenientBanner<String> conbannerIndex;//导航banner
    /**
     * Full image URLs for the banner pages, rebuilt on each banner load; its order matches the
     * banner list, so a clicked position indexes both.
     */
    private List<String> imagesList = new ArrayList<>();
    private PullToRefreshScrollView mPullScrollView;
    private VaryViewHelper helper;
    private RecyclerView mRecyclerView;
    private DynamicListAdapter adapter;
    /**
     * Page number of the list last requested, starting at 1; pull-up raises it before the request,
     * and failure or an empty page lowers it again.
     */
    private int mPage = 1;
    /**
     * Category id sent with both requests; set by the one-argument constructor or, after the
     * system recreates the fragment with the empty constructor, read back from the arguments in
     * onCreateView.
     */
    private String catid;

    public ServiceFragment() {
    }

    /**
     * The id is also stored in the arguments bundle because a system-recreated fragment loses its
     * field values but keeps its arguments.
     */
    @SuppressLint("ValidFragment")
    public ServiceFragment(String catid) {
        this.catid = catid;
        Bundle args = new Bundle();
        args.putString("catid", catid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a fragment built with the empty constructor reaches here with catid null, so the
        // value comes from the saved arguments.
        if (catid == null) {
            catid = getArguments().getString("catid");
        }
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        // initView must run before initData, since initData configures mPullScrollView, which
        // initView binds.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        conbannerIndex = view.findViewById(R.id.conbanner_index);
        conbannerIndex.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        //banner结束
        mPullScrollView = view.findViewById(R.id.pull_scrollView_service);
        mRecyclerView = view.findViewById(R.id.find_bottom_rv);
        helper = new VaryViewHelper(mPullScrollView);

        adapter = new DynamicListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning off nested scrolling lets the outer pull-to-refresh scroll view do all the
        // scrolling of the list inside it.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only items of type "news" lead anywhere: their dynamicid is passed to the detail
                // screen, and the switch ignores every other type.
                String type = adapter.getData().get(i).getType();
                switch (type) {
                    case "news":
                        Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                        intent.putExtra("dynamicid", adapter.getData().get(i).getDynamicid());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The first banner and page-1 requests start here, when the view is created, not in
        // lazyLoad.
        getBanners();
        getDynamicData(mPage);
    }

    private void initData() {
        // BOTH enables pull-down to refresh and pull-up to load more.
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                getBanners();
                mPage = 1;
                // Clearing the list before the page-1 request keeps the new first page from being
                // appended under the old items.
                adapter.setNewData(null);
                getDynamicData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // The counter is raised before the request; the callbacks in getDynamicData lower
                // it if the page fails or is empty.
                mPage++;
                getDynamicData(mPage);
            }
        });
    }

    @Override
    public void OnViewClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        if (conbannerIndex != null) {
            conbannerIndex.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (conbannerIndex != null) {
            conbannerIndex.startTurning(2000);
        }
    }

    @Override
    public void onPriseClick(int pos, boolean prise, BaseViewHolder baseViewHolder) {

    }

    @Override
    public void onPictureClick(int pos, int index) {

    }

    @Override
    public void onTextClick(int pos) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The toast shows the clicked position, then ServiceQuizActivity opens through
        // BaseFragment's class-based startActivity.
        Toast.makeText(mActivity, "第" + position + "个", Toast.LENGTH_SHORT).show();
        startActivity(ServiceQuizActivity.class);
    }

    /**
     * 显示轮播图
     */
    private void initBanner(List<BannerBean> banners) {
        // Emptied first so a reload replaces the old image URLs instead of adding to them.
        imagesList.clear();
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                // Each image path is turned into a full URL by BaseContent, one entry per banner,
                // so positions line up with banners.
                String url = BaseContent.getCompleteImageUrl(banners.get(i).getImgurl());
                imagesList.add(url);
            }
            // Each page is drawn by a NetworkImageHolderView from imagesList; pages auto-flip
            // every 2000 ms, show centred dot indicators, and can also be swiped by hand.
            conbannerIndex.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new NetworkImageHolderView();
                }
            }, imagesList)
                    //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                    .setPointViewVisible(true)//是否显示点指示器，默认显示
                    .startTurning(2000)    //设置自动切换（同时设置了切换时间间隔）
                    .setPageIndicator(new int[]{R.drawable.point_true, R.drawable.point_normal})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setManualPageable(true);
            // Replaces the no-op listener set in initView; the position indexes the banners list
            // captured here, which matches imagesList one to one.
            conbannerIndex.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Only type "1" banners, marked as external links, open CommonWebActivity, and
                    // only when the link is non-empty; the link and the banner title are passed
                    // along, and other clicks do nothing.
                    if (banners.get(position).getType().equals("1")) { //外链
                        if (!TextUtils.isEmpty(banners.get(position).getHttp())) {
                            Intent intent = new Intent(mActivity, CommonWebActivity.class);
                            intent.putExtra("url", banners.get(position).getHttp());
                            intent.putExtra("title", banners.get(position).getTitle());
                            startActivity(intent);
                        }
                    }
                }
            });
            // Looping is on only with two or more images, so a single image stays fixed. Example:
            // 3 banners loop, 1 does not.
            if (imagesList.size() > 1) {//设置翻页的效果，不需要翻页效果可用不设
                conbannerIndex.setCanLoop(true);
            } else {
                conbannerIndex.setCanLoop(false);
            }
        }
    }

    /**
     * 获取首页轮播图数据
     */
    private void getBanners() {
        // Requests the banners for catid; network errors are ignored, leaving the current banner
        // as it was.
        OkHttpUtils.post()
                .url("https://app.lawdesk.example/api.php?m=data.ad")
                .tag(this)
                .addParams("cid", catid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            // An errno of "0" means success and the banner list is parsed from the
                            // "rst" string; any other errno shows the server's errmsg as a toast.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                List<BannerBean> banners = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), BannerBean.class);
                                // A null or empty list leaves the banner untouched, so it is only
                                // rebuilt when there is something to show.
                                if (banners != null && banners.size() > 0) {
                                    initBanner(banners);
                                }
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getDynamicData(int page) {
        // Requests one page of 15 "news" items for catid, sending the stored uuid and member id;
        // results are appended to the adapter.
        OkHttpUtils.post()
                .url("https://app.lawdesk.example/api.php?m=dynamic.getList")
                .tag(this)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("t", "news")
                .addParams("page", page + "")
                .addParams("catid", catid)
                .addParams("pagesize", "15")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Steps the page back so the next pull-up retries it; page 1 is never
                        // lowered. Example: a failed pull-up from page 2 to 3 sets mPage back to
                        // 2.
                        if (mPage > 1) {
                            mPage--;
                        }
                        // Ends the pull indicator, which would otherwise keep spinning after a
                        // failed request.
                        if (mPullScrollView.isRefreshing()) {
                            mPullScrollView.onRefreshComplete();
                        }
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The refresh indicator ends as soon as the body parses as JSON,
                            // whatever errno says.
                            if (mPullScrollView.isRefreshing()) {
                                mPullScrollView.onRefreshComplete();
                            }
                            LogUtils.e("================", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                List<DynamicListBean> dynamicListBeans = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                                if (dynamicListBeans != null && dynamicListBeans.size() > 0) {
                                    // New items go after the existing ones; pull-down has already
                                    // cleared the list, so page 1 starts fresh.
                                    adapter.addData(dynamicListBeans);
                                } else {
                                    // An empty page means no more data, so the counter goes back
                                    // one. Example: an empty page 3 sets mPage to 2 and shows the
                                    // no-more-data toast, while an empty page 1 drops it to 0,
                                    // which is reset to 1 with no toast.
                                    mPage--;
                                    if (mPage == 0) {
                                        mPage = 1;
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else if (mPage > 1) {
                                mPage--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
