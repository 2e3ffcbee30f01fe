/*
 * Lists question entries (QuizBean) fetched page by page for the stored member id and uuid, inside
 * a pull-to-refresh scroll view with loading, error and empty states from VaryViewHelper2. Every
 * onResume clears the list and reloads page 1, so returning from a detail or answer screen shows
 * current data. Tapping an item opens QuizDetailsActivity with team values from shared preferences
 * and records a view statistic. Tapping the solve view opens AnswerActivity. The page counter is
 * shared by onResume, the refresh listener and the response handler.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.circle.adapter.QuizAdapter;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineGetSupportActivity extends BaseActivity {


    private RecyclerView mRecyclerView;

    private PullToRefreshScrollView scrollView;

    /**
     * 1-based page. Pull-down and onResume reset it to 1 and pull-up increments it; an empty
     * response steps it back by one.
     */
    private int page = 1;

    private QuizAdapter adapter;

    private VaryViewHelper2 helper;

    private String role;
    private String teamid;
    private String isComment;
    private String utid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_get_support);
        super.onCreate(savedInstanceState);
    }

    /**
     * first == -1 shows the full-screen loading view, as used by onResume, pull-down and the retry
     * buttons; pull-up passes -2 and keeps the current list on screen.
     */
    private void getData(final int first){
        if(first == -1){
            helper.showLoadingView();
        }
        OkHttpUtils.post()
                .url("https://app.api-host.example/api.php?m=circle.questionList")
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("page",page+"")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, refreshing is stopped and the error view is shown;
                        // its retry reloads the current page with the loading view.
                        if (scrollView.isRefreshing())
                        {
                            scrollView.onRefreshComplete();
                        }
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
                            LogUtils.e("问答列表的数据",response);


                            //停止刷新
                            helper.showDataView();
                            // refreshing is stopped before errno is checked, so it ends even when
                            // the server reports an error.
                            if (scrollView.isRefreshing()){
                                scrollView.onRefreshComplete();
                            }


                            String errno = jsonObject.getString("errno");
                            // errno "0" means success, and "rst" holds the JSON array parsed into
                            // QuizBean items.
                            if (TextUtils.equals("0",errno)){//成功
                                String string = jsonObject.getString("rst");
                               List<QuizBean> quizBean = FastJsonUtils.getObjectsList(string, QuizBean.class);
                                if (quizBean!=null&&quizBean.size()>0){
                                    // Items are appended because a pull-down or onResume has
                                    // already emptied the adapter before page 1 is requested.
                                    adapter.addData(quizBean);
                                }else {
                                    // Example: if page 1 is empty, page becomes 0 and the empty
                                    // view appears. If a pull-up to page 3 is empty, page returns
                                    // to 2 and only a toast is shown.
                                    page--;
                                    if (page==0){
                                        helper.showEmptyView("暂无问答数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // page is 0 at this point, so it is reset to 1
                                                // before retrying.
                                                page = 1;
                                                getData(-1);
                                            }
                                        });
                                    }else{
                                        showToast("没有更多数据了！");
                                    }
                                }
                            }else {
                                // For a non-zero errno, the server's errmsg is shown; the list
                                // keeps its current items.
                                String errmsg = jsonObject.getString("errmsg");
                                showToast(errmsg);
                            }


                        } catch (JSONException e) {
                            // Malformed JSON is only printed; by this point the data view may
                            // already be showing.
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void initView() {
        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("我的支持");
        title_bar.leftBack(this);


        scrollView = findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);
        helper = new VaryViewHelper2(scrollView);

        mRecyclerView = findViewById(R.id.mine_get_support);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView sits inside a ScrollView, so nested scrolling is turned off and the
        // outer pull-to-refresh view does the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets a bottom gap of 10 dp.
                outRect.bottom = UIUtils.dp2px(10);
            }
        });

        adapter = new QuizAdapter();
        adapter.openLoadAnimation(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MineGetSupportActivity.this, QuizDetailsActivity.class);
                // teamid, utid and role come from shared preferences, not from the tapped item;
                // only dynamicid is taken from the item.
                intent.putExtra("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
                intent.putExtra("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
                intent.putExtra("dynamicid", MineGetSupportActivity.this.adapter.getData().get(position).getDynamicid());
                intent.putExtra("role", MyApplication.getInstance().getBaseSharePreference().readTeamrole());
                startActivity(intent);
                // The statistics event is sent after the detail screen is started, keyed by the
                // item's dynamicid.
                BaseMethod.goStatistics("circleQuestionViewNum", MineGetSupportActivity.this.adapter.getData().get(position).getDynamicid());
            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the solve child view is handled; clicks on other child views are ignored.
                switch (view.getId()) {
                    case R.id.item_quiz_ll_solve:
                        Intent intent = new Intent(MineGetSupportActivity.this, AnswerActivity.class);
                        intent.putExtra("dynamicid", MineGetSupportActivity.this.adapter.getData().get(position).getDynamicid());
                        startActivity(intent);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Nothing is loaded here; the first load happens in onResume.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume uses adapter and helper, so initView must have run before it. Each resume
        // discards loaded pages and starts over from page 1.
        page=1;
        adapter.setNewData(null);
        getData(-1);
    }

    @Override
    public void addListener() {
        //下拉的监听
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode.BOTH enables pull-down refresh and pull-up loading of the next page.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                // Data is cleared first because onResponse always appends.
                adapter.setNewData(null);
                getData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is incremented before the request; if that page comes back empty,
                // onResponse decrements it again.
                page++;
                getData(-2);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }



}
