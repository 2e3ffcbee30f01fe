/*
 * Searches teams by keyword on a remote endpoint and shows the paged results in a RecyclerView
 * inside a pull-to-refresh scroll view; tapping a row returns its team name to the caller. A
 * search can start from the "title" extra, from the keyboard's search action, or from a pull
 * gesture, and each one goes through getCompanyList. That method posts the keyword with the page
 * number and a page size of 15, then appends the rows it gets back to hotCircleList. The callers
 * share mPage and hotCircleList: a new search resets the page to 1 and clears the list first, a
 * pull-up moves to the next page, and a failed or empty page moves mPage back again.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.adapter.circle.SearchCompanyListAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.SearchHistoryUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.VaryViewHelper;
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
 * 搜索企业
 */
public class SearchCompanyActivity extends BaseActivity implements SearchCompanyListAdapter.OnClickCallBack {

    private EditText mEtSearchKeyword;
    private ImageView mIvSearchClear;
    private LinearLayout mLlSearch;
    private TextView mTvCancal;
    private RecyclerView mRecyclerSearch;
    private SearchCompanyListAdapter mAdapter;
    private SearchHistoryUtils searchHistoryUtils;
    private String searchTag;
    private PullToRefreshScrollView mSearchRefreshScroll;
    /**
     * Page sent with each request, starting at 1. Only a pull-up raises it, and the error and
     * empty-page branches lower it again, so a failed next-page load leaves it on the last page
     * that loaded.
     */
    private int mPage = 1;
    /**
     * Rows collected for the current keyword across every loaded page. The same list is handed to
     * the adapter again after each change, and onItemClick indexes into it, so its positions must
     * match the adapter's.
     */
    private List<CircleListBean> hotCircleList;
    private VaryViewHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout has to be set before initView so that findViewById can find the views.
        setContentView(R.layout.activity_search_company);
        initView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mEtSearchKeyword = ((EditText) findViewById(R.id.et_searchKeyword));
        mIvSearchClear = ((ImageView) findViewById(R.id.iv_searchClear));
        mLlSearch = ((LinearLayout) findViewById(R.id.ll_search));
        mTvCancal = ((TextView) findViewById(R.id.tv_cancal));
        mRecyclerSearch = ((RecyclerView) findViewById(R.id.recycler_search));
        mSearchRefreshScroll = ((PullToRefreshScrollView) findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView));
    }

    @Override
    public void initData() {
        hotCircleList = new ArrayList<>();
        searchHistoryUtils = new SearchHistoryUtils();
        // When the caller passes a "title" extra, it fills the search box and a search starts
        // right away.
        searchTag = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(searchTag)) {
            mEtSearchKeyword.setText(searchTag);
            mEtSearchKeyword.requestFocus(searchTag.length());
            getCompanyList(searchTag);
        }
        mEtSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                // Only the keyboard's search action is handled here; returning false for any other
                // action leaves it to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so a keyword made only of spaces counts as empty
                    // and shows the prompt toast.
                    if (!TextUtils.isEmpty(mEtSearchKeyword.getText().toString().trim())) {
                        String searchHistory = MyApplication.getInstance().getBaseSharePreference().getSearchHistory();
                        // A new keyword starts again at page 1 with an empty list, so its results
                        // are not appended to the rows of the previous search.
                        mPage = 1;
                        hotCircleList.clear();
                        mAdapter.setList(hotCircleList);
                        getCompanyList(mEtSearchKeyword.getText().toString().trim());
                        searchHistoryUtils.saveSingleHistory(searchHistory, mEtSearchKeyword.getText().toString().trim(), "");
                    } else {
                        showToast("请输入搜索内容");
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        mAdapter = new SearchCompanyListAdapter(this);
        mAdapter.setOnClickCallBack(this);
        // With nested scrolling off, the list moves with the outer pull-to-refresh scroll view
        // rather than scrolling on its own.
        mRecyclerSearch.setNestedScrollingEnabled(false);
        mRecyclerSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerSearch.setAdapter(mAdapter);

        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        mSearchRefreshScroll.setMode(PullToRefreshBase.Mode.BOTH);

        // The helper switches the scroll view between the data view and the "no data" view with
        // its retry action.
        helper = new VaryViewHelper(mSearchRefreshScroll);

        mSearchRefreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!TextUtils.isEmpty(mEtSearchKeyword.getText().toString().trim())) {
                    mPage = 1;
                    // As with an IME search, the shown list is cleared before the request so no
                    // row outlives the data behind it.
                    hotCircleList.clear();
                    mAdapter.setList(hotCircleList);
                    getCompanyList(mEtSearchKeyword.getText().toString().trim());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!TextUtils.isEmpty(mEtSearchKeyword.getText().toString().trim())) {
                    // The page goes up before the request. If that page fails or comes back empty,
                    // the callbacks move it back. Example: showing page 3, a pull-up sends page=4;
                    // an empty reply sets mPage to 3 and shows "no more data".
                    mPage++;
                    getCompanyList(mEtSearchKeyword.getText().toString().trim());
                }
            }
        });
    }



    /**
     * Saves the keyword to search history, shows a progress dialog, and posts keywords, page=mPage
     * and pagesize=15, tagged with this activity. Results are appended and never replace what is
     * shown, so a caller that wants a fresh result set must clear hotCircleList and reset mPage
     * first.
     */
    private void getCompanyList(final String keyword) {
        String searchHistory = MyApplication.getInstance().getBaseSharePreference().getSearchHistory();
        searchHistoryUtils.saveSingleHistory(searchHistory, keyword.trim(), "");

        // Both callbacks hide this dialog, so it does not stay on screen after a reply or a
        // failure.
        CustomProgress.show(this, "请等待...", true, null);
        OkHttpUtils
                .post()
                .url("https://api.example/api.php?m=team.search_team")
                .addParams("keywords", keyword)
                .addParams("page", mPage + "")
                .addParams("pagesize", "15")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log("企业列表：" + e.toString());
                        // Takes back the increment from a pull-up; a failed first page stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        // The refresh indicator is finished in every outcome, so the user can pull
                        // again.
                        if (mSearchRefreshScroll.isRefreshing()) {
                            mSearchRefreshScroll.onRefreshComplete();
                        }
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.log("企业列表：" + response);
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        if (mSearchRefreshScroll.isRefreshing()) {
                            mSearchRefreshScroll.onRefreshComplete();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An "errno" of "0" means success; any other value shows the server's
                            // "errmsg" as a toast.
                            if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                                List<CircleListBean> circleList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), CircleListBean.class);
                                if (circleList != null && circleList.size() > 0) {
                                    helper.showDataView();
                                    hotCircleList.addAll(circleList);
                                    mAdapter.setList(hotCircleList);
                                } else {
                                    // An empty page moves mPage back one. Reaching 0 means page 1
                                    // itself had no rows. Example: mPage 1 becomes 0, is reset to
                                    // 1, and the empty view with retry is shown. With mPage 4, it
                                    // becomes 3 and only a toast appears.
                                    mPage -= 1;
                                    if(mPage == 0){
                                        mPage = 1;
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Retry runs the same keyword again with mPage,
                                                // which has just been reset to 1.
                                                getCompanyList(keyword);
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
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

    @Override
    public void addListener() {
        mTvCancal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancal:
                hideKeyboard(true);
                Intent intent = new Intent();
                // Result code 51 with an empty intent tells the caller that the search was
                // cancelled.
                setResult(51, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Returns RESULT_OK with the chosen row's team name under "searchkeyword". The position
        // indexes hotCircleList, the same list the adapter shows.
        setResult(RESULT_OK, new Intent().putExtra("searchkeyword", hotCircleList.get(position).getTeamName()));
        finish();
    }

    /**
     * Clicks on the add button from the adapter have no effect on this screen.
     */
    @Override
    public void onAddClick(int position) {

    }
}
