/*
 * Shows a search screen with two lists: hot-search tags fetched from the server into a wrapping
 * chip layout, and locally stored past searches in a vertical list. initView binds the views,
 * builds both lists, starts the hot-tag request and wires every handler. The history list is
 * always reloaded from SearchHistoryUtils rather than edited in place, so that store holds the
 * records and the adapter mirrors it. A typed search or a tapped history row is handed back with
 * result code 288 and the keyword under "searchkeyword", then the screen closes. A company picked
 * on the screen opened from a hot tag is forwarded with the same code.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.circle.SearchHistoryAdapter;
import com.zalbero.qilv.adapter.circle.SearchTagAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.HomeLinkageBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.SearchHistoryUtils;
import com.zalbero.qilv.utils.requestutils.RequestUtils;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorySearchActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.tv_cancal)
    TextView tvCancal;
    @Bind(R.id.rv_hotSearch)
    RecyclerView rvHotSearch;
    @Bind(R.id.rl_hotSearch)
    LinearLayout rlHotSearch;
    @Bind(R.id.iv_delSearch)
    ImageView ivDelSearch;
    @Bind(R.id.rv_historySearch)
    RecyclerView rvHistorySearch;
    @Bind(R.id.rl_historySearch)
    RelativeLayout rlHistorySearch;
    @Bind(R.id.tv_noData)
    TextView tv_noData;
    @Bind(R.id.ed_searchKeyWord)
    EditText searchKeyWord;
    private SearchTagAdapter hotAdapter;
    /**
     * Request code for the company search opened from a hot tag. onActivityResult matches on it.
     */
    private final int searchReqCode = 0x120;
    private SearchHistoryAdapter historyAdapter;
    private SearchHistoryUtils searchHistoryUtils;
    private VaryViewHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class does during creation.
        setContentView(R.layout.activity_historysearch);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binding must come first, because every view field used below is null until this call
        // fills it.
        ButterKnife.bind(this);
        llSearch.setOnClickListener(this);
        tvCancal.setOnClickListener(this);
        ivDelSearch.setOnClickListener(this);
        // 热门搜索
        rvHotSearch.setNestedScrollingEnabled(false);
        // Tags flow left to right and wrap into rows of up to 100 tags, so rows break mostly by
        // available width. With scrolling disabled, the list grows to its content instead of
        // scrolling on its own.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                //set vertical gravity for all items in a row. Default = Gravity.CENTER_VERTICAL
                .setChildGravity(Gravity.TOP)
                //whether RecyclerView can scroll. TRUE by default
                .setScrollingEnabled(false)
                //set maximum views count in a particular row
                .setMaxViewsInRow(100)
                //set gravity resolver where you can determine gravity for item in position.
                //This method have priority over previous one
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        // Every position gets the same LEFT gravity, so no tag is placed
                        // differently from the others.
                        return Gravity.LEFT;
                    }
                })
                //set orientation. DEFAULT is LEFT_TO_RIGHT
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                // row strategy for views in completed row, could be STRATEGY_DEFAULT, STRATEGY_FILL_VIEW,
                //STRATEGY_FILL_SPACE or STRATEGY_CENTER
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                // whether strategy is applied to last row. DEFAULT true
                .withLastRow(true)
                .build();
        rvHotSearch.setLayoutManager(chipsLayoutManager);
        hotAdapter = new SearchTagAdapter();
        rvHotSearch.setAdapter(hotAdapter);
        // The request is asynchronous, and hotAdapter stays empty until a successful reply fills
        // it.
        loadHotSearch();
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent(HistorySearchActivity.this, SearchCompanyActivity.class);
                // Position indexes hotAdapter's current data directly. The tapped tag's name goes
                // to the company search as its title.
                it.putExtra("title", hotAdapter.getData().get(position).getName());
                // Started for a result so that onActivityResult can either forward a picked
                // company or refresh the history on return.
                startActivityForResult(it, searchReqCode);
            }
        });
        // 搜索的记录
        searchHistoryUtils = new SearchHistoryUtils();
        rvHistorySearch.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvHistorySearch.setLayoutManager(linearLayoutManager);
        historyAdapter = new SearchHistoryAdapter();
        rvHistorySearch.setAdapter(historyAdapter);
        // 赋值缓存的搜索记录
        if (searchHistoryUtils.getSearchHistory() != null && searchHistoryUtils.getSearchHistory().size() > 0) {
            // tv_noData is hidden only when the store has at least one record. A null or empty
            // store leaves the adapter empty and the text shown.
            historyAdapter.setNewData(searchHistoryUtils.getSearchHistory());
            tv_noData.setVisibility(View.GONE);
        } else {
            tv_noData.setVisibility(View.VISIBLE);
        }
        // 删除搜索历史记录
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the per-row delete icon is handled here. Clicks on other child views fall
                // through unhandled.
                switch (view.getId()) {
                    // 删除单个搜索记录
                    case R.id.iv_clearHistory:
                        // Guards against a click arriving while the list is empty, which would
                        // make the get(position) below fail.
                        if (historyAdapter.getData().size() > 0) {
                            // 删除操作
                            searchHistoryUtils.delSearchHistory(historyAdapter.getData().get(position).getTitle());
                            if (searchHistoryUtils.getSearchHistory() != null && searchHistoryUtils.getSearchHistory().size() > 0) {
                                historyAdapter.setNewData(searchHistoryUtils.getSearchHistory());
                                tv_noData.setVisibility(View.GONE);
                            } else {
                                // Passing null empties the adapter's list when nothing is left in
                                // the store.
                                historyAdapter.setNewData(null);
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                            if (historyAdapter.getData().size() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        });
        // 点击自己，重新搜索
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the row's title back to the caller with result code 288, the same code a
                // typed search uses, and closes. The store is not changed here.
                if (historyAdapter.getData().size() > 0) {
                    Intent it = new Intent();
                    it.putExtra("searchkeyword", historyAdapter.getData().get(position).getTitle());
                    HistorySearchActivity.this.setResult(288, it);
                    finish();
                }
            }
        });
        searchKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//编辑框的搜索监听
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The input is trimmed first, so spaces alone count as empty and show a prompt
                    // toast instead of closing the screen.
                    if (!TextUtils.isEmpty(searchKeyWord.getText().toString().trim())) {
                        // The current history string is read from shared preferences and passed,
                        // with the trimmed keyword and an empty third argument, to
                        // saveSingleHistory before the result is set.
                        String searchHistory = MyApplication.getInstance().getBaseSharePreference().getSearchHistory();
                        searchHistoryUtils.saveSingleHistory(searchHistory, searchKeyWord.getText().toString().trim(), "");
                        Intent it = new Intent();
                        it.putExtra("searchkeyword", searchKeyWord.getText().toString().trim());
                        HistorySearchActivity.this.setResult(288, it);
                        finish();
                        // Returning true marks the search action as consumed.
                        return true;
                    } else {
                        showToast("请输入搜索内容");
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                break;
            case R.id.tv_cancal:
                // Cancel closes without calling setResult, so the caller receives the default
                // canceled result.
                finish();
                break;
            case R.id.iv_delSearch:
                // Empties the store, then the adapter's list, then reloads from the now-cleared
                // store, so both agree. The empty-state text is then shown without checking.
                searchHistoryUtils.clearSearchHistory();
                historyAdapter.getData().clear();
                historyAdapter.setNewData(searchHistoryUtils.getSearchHistory());
                tv_noData.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the company search opened from a hot tag are acted on.
        if (requestCode == searchReqCode) {
            // A company picked in the search closes this screen too, handing its name back as the
            // keyword, so going back skips the search page.
            if (resultCode == RESULT_OK) {
                setResult(288, data);
                finish();
            } else {
                // 重新加载搜索记录
                historyAdapter.getData().clear();
                if (searchHistoryUtils != null && searchHistoryUtils.getSearchHistory() != null) {
                    historyAdapter.setNewData(searchHistoryUtils.getSearchHistory());
                    // Here tv_noData is only ever hidden. If the store is empty, the text keeps
                    // whatever visibility it already had.
                    if (historyAdapter.getData().size() > 0) {
                        tv_noData.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void addListener() {

    }

    /**
     * Posts the tag request and fills hotAdapter only when errno is "0" and rst parses to a bean
     * with a non-empty data list. Any other reply, a failure or no network leaves the current tags
     * as they are.
     */
    private void loadHotSearch() {
        RequestUtils.sendPostRequest(this, "https://app.example/api.php?m=linkage.all", Z_RequestParams.getSearchTag(), new ResultCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("搜索数据", ":::" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if ("0".equals(jsonObject.getString("errno"))) {
                            HomeLinkageBean bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), HomeLinkageBean.class);
                            if (bean != null && bean.getData() != null) {
                                if (bean.getData().size() > 0) {
                                    hotAdapter.setNewData(bean.getData());
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks errno or rst, ends here and is only
                    // printed as a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onNetWorkNo() {

            }
        });
    }
}
