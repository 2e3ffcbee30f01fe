/*
 * Lists products for a class in a single-column list, loads numbered pages from a POST endpoint
 * and opens a detail screen on tap. Arguments read in OnActCreate supply the ids and role that are
 * sent with each request and passed on to the detail screen. Three triggers all end in getData:
 * the first load, the host's setData for refresh or load-more, and ProductEvent posts received
 * through EventBus. EventBus registration happens in onCreateView and is removed in onDestroy.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.activity.circle.adapter.ProductListAdapter;
import com.zalbero.qilv.activity.circle.bean.ProductBean;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.ProductEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends BaseFragment {

    /**
     * Page number starting at 1. After an empty page it steps back by one, so 0 means the first
     * page was empty.
     */
    private int page = 1;

    @Bind(R.id.my_dynamic_recyclerview)
    RecyclerView mRecyclerView;
    private ProductListAdapter adapter;

    /**
     * These start empty, but OnActCreate replaces them with the argument values, which are null
     * when an argument is absent.
     */
    private String classid = "";
    private String teamid = "";
    private String utid = "";
    private String role = "";
    private String isComment = "";

    private VaryViewHelper2 helper;
    /**
     * Reused on every tap; it holds the last detail intent.
     */
    Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_dynamic, null);
        ButterKnife.bind(this, view);
        // Between this call and the unregister in onDestroy, mainThread receives ProductEvent
        // posts.
        EventBus.getDefault().register(this);
        return view;
    }


    private boolean refreshByActivity = false;

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here.
        classid = getArguments().getString("classid");
        teamid = getArguments().getString("teamid");
        utid = getArguments().getString("utid");
        role = getArguments().getString("role");
        isComment = getArguments().getString("isComment");
        helper = new VaryViewHelper2(mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new ProductListAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Sends the fragment's ids, role and comment flag, a fixed sectionid of 1 and
                // syssectionid of 0, and the tapped item's infoid, share data and detail URL.
                intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("teamid", teamid);
                intent.putExtra("utid", utid);
                intent.putExtra("role",role);
                intent.putExtra("isComment", isComment);
                intent.putExtra("sectionid","1");
                intent.putExtra("classid",classid);
                intent.putExtra("syssectionid", "0");
                intent.putExtra("infoid", ((ProductBean) ProductListFragment.this.adapter.getData().get(position)).getInfoid());
                intent.putExtra("bean", ((ProductBean) ProductListFragment.this.adapter.getData().get(position)).getShareData());
                intent.putExtra("dataUrl", ((ProductBean) ProductListFragment.this.adapter.getData().get(position)).getDetailUrl());
                startActivity(intent);
                // After the detail screen is opened, records a view of this item under the
                // marketingInfoViewNum statistic.
                BaseMethod.goStatistics("marketingInfoViewNum", ((ProductBean) ProductListFragment.this.adapter.getData().get(position)).getInfoid());
            }
        });

        getData(-1);
    }

    @Subscribe
    public void mainThread(ProductEvent event) {
        // An empty or "0" classid reloads on any event; otherwise only events with the same
        // classid cause a reload. The reload starts again at page 1 without the loading view.
        if (TextUtils.isEmpty(classid) || TextUtils.equals("0", classid) || TextUtils.equals(event.getClassid(), classid)) {
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getData(-2);
        }
    }


    /**
     * Host hook for refresh (clear the list, page 1) or load-more (next page); both fetch without
     * the loading view.
     */
    public void setData(boolean isRefresh) {
        refreshByActivity = true;
        if (isRefresh) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 1;
        } else {
            page++;
        }
        getData(-2);
    }

    /**
     * show == -1 shows the loading view first; any other value fetches without it.
     */
    private void getData(final int show) {
        if (-1 == show) {
            helper.showLoadingView();
        }
        OkHttpUtils.post()
                .url("https://app.productsvc.example/api.php?m=marketingInfo.getList")
                .tag(this)
                .params(Z_RequestParams.getProductListParams(utid, teamid, classid, page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On error, shows a retry view that reloads the current page with the
                        // loading view.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-1);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================产品列表", response);
                            // errno "0" means success, with the list under rst. Any other errno
                            // shows errmsg as a toast and leaves page unchanged.
                            if ("0".equals(jsonObject.getString("errno"))) {

                                List<ProductBean> beanList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), ProductBean.class);
                                if (null != beanList && beanList.size() > 0) {
                                    helper.showDataView();
                                    adapter.addData(beanList);
                                } else {
                                    // Steps page back so the next load-more asks for the same page
                                    // again. For example, an empty page 3 becomes 2 and shows a
                                    // toast; an empty page 1 becomes 0 and shows the empty view.
                                    page--;
                                    if (page == 0) {
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Retry resets to page 1 and reloads with the
                                                        // loading view.
                                                        page = 1;
                                                        getData(-1);
                                                    }
                                                }
                                        );
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }


                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // A JSON failure is only logged; the view state stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void OnViewClick(View v) {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // helper is null if OnActCreate never ran, and then the release is skipped.
        if (helper != null) {
            helper.releaseVaryView();
        }
    }
}
