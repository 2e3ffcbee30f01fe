/*
 * Shows one month of service records as a paged list, fetched from the server and appended to a
 * RecyclerView inside a pull-to-refresh scroll view. initView wires up the list, the month
 * selector and the refresh listeners, builds the month picker and loads the first page. Each
 * request depends on three pieces of shared state: mTime (the month sent to the server), page, and
 * the adapter's current items. Pull-down, choosing a month and the empty-view retry all set page
 * back to 1, and pull-down and choosing a month also clear the adapter; pull-up increments page so
 * the next response is appended. getInfo's callbacks roll page back when a page comes back empty
 * or the request fails.
 */
package com.zalbero.qilv.activity.service;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.service.ServiceRecordAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.bigkoo.pickerview.TimePickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务记录
 */
public class ServiceRecordActivity extends BaseActivity {

    private ServiceRecordAdapter mAdapter;
    private TimePickerView pvTime;
    private TextView serviceTimeSel;
    /**
     * Month sent as serverTime, always in getTime2's "yyyy-MM" form; it changes only when the
     * picker is first built or a month is selected.
     */
    private String mTime;
    /**
     * Page number of the most recent request, starting at 1; it can drop to 0 for a moment when
     * the first page comes back empty.
     */
    private int page = 1;
    private PullToRefreshScrollView scrollView;
    private VaryViewHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar easeTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        easeTitleBar.setTitle("服务记录");
        easeTitleBar.leftBack(this);

        RecyclerView inciteFellowList = (RecyclerView) findViewById(R.id.incite_fellow_list);
        mAdapter = new ServiceRecordAdapter();
        inciteFellowList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        inciteFellowList.setAdapter(mAdapter);
        inciteFellowList.setFocusable(false);

        serviceTimeSel = (TextView) findViewById(R.id.service_time_sel);
        serviceTimeSel.setOnClickListener(this);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);
        helper = new VaryViewHelper(scrollView);
        // BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉刷新
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                // The adapter is cleared before the request so that the reloaded first page
                // replaces the old rows instead of being appended after them.
                mAdapter.setNewData(null);
                mAdapter.notifyDataSetChanged();
                getInfo();
                // The refresh indicator is dismissed right after the request is sent, not when its
                // response arrives.
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request; getInfo's callbacks step it back if
                // this page fails or turns out to be empty.
                page++;
                getInfo();
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }
        });

        initTimePicker();
        getInfo();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Sets the initial month to the current one, both as the label and as mTime, and limits the
     * picker to the months from the saved register time up to today.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//选择日期
        Calendar startDate = Calendar.getInstance();//起始日期
        Date date = new Date();
        mTime = getTime2(date);
        serviceTimeSel.setText(getTime(date));
        String registerTime = MyApplication.getInstance().getBaseSharePreference().readRegisterTime();
        Date toDate = StringUtils.toDate(registerTime);
        if (toDate == null) {// no register time saved: any month up to now
            // Date(0) is the epoch, so the picker's lower bound becomes the epoch's day.
            toDate = new Date(0);
        }

        LogUtils.e("++++++", "" + toDate.getTime());

        // Date.getYear counts years from 1900, hence the +1900; getMonth is 0-based like Calendar
        // months, so it is passed unchanged.
        startDate.set(toDate.getYear() + 1900, toDate.getMonth(), toDate.getDate());
        Calendar endDate = Calendar.getInstance();
        // The upper bound is today's date, so no month in the future can be chosen.
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        pvTime = new TimePickerView.Builder(ServiceRecordActivity.this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调

                // A new month invalidates the loaded pages, so the label, mTime, the adapter and
                // page are all reset before reloading.
                serviceTimeSel.setText(getTime(date));
                mTime = getTime2(date);
                mAdapter.setNewData(null);
                mAdapter.notifyDataSetChanged();
                page = 1;

                getInfo();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setLabel("年", "月", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(16)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        hideInputMethod();
    }

    /**
     * Display form for the selector label: four-digit year, then 年, then a two-digit month and 月.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * Server form used for the serverTime parameter, for example a four-digit year, a hyphen and a
     * two-digit month.
     */
    public static String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_time_sel:
                pvTime.show();
                break;
        }
    }

    /**
     * Posts one page request (10 rows) for the current month and the stored user ids, and shows a
     * progress dialog that either callback hides.
     */
    private void getInfo() {
        CustomProgress.show(this, "请稍候", true, null);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("serverStatus", "1");
        params.put("serverTime", mTime);
        // The page captured at send time lets onError tell whether another refresh has changed
        // page in the meantime.
        final int requestPage = page;
        params.put("page", page + "");
        params.put("pagesize", "10");
        OkHttpUtils.post().url("https://api.service.example/api.php?m=dynamic.getList").tag(this).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                // A failed load-more is undone only when page is still the one that was requested
                // and above 1, so page 1 never drops to 0 here; for example, a failed pull-up from
                // 2 to 3 returns page to 2.
                if (page == requestPage && page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                CustomProgress.hideProgress();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    LogUtils.e("=============editinfo", response);
                    // An errno of "0" marks success; any other value shows the server's errmsg and
                    // leaves the list and page as they are.
                    if ("0".equals(jsonObject.getString("errno"))) {
                        if (jsonObject.has("rst")) {
                            List<DynamicListBean> objectsList = (List<DynamicListBean>) FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                            if (objectsList != null && objectsList.size() > 0) {
                                helper.showDataView();
                                mAdapter.addData(objectsList);
                            } else {
                                // An empty page undoes its own increment: an empty first page
                                // gives 0 and the empty view, while an empty page 3 returns page
                                // to 2 and shows a "no more data" toast.
                                page--;
                                if (page == 0) {
                                    helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The retry restarts from the first page.
                                            page = 1;
                                            getInfo();
                                        }
                                    });
                                } else {
                                    showToast("没有更多数据了！");
                                }
                            }
                        } else {
                            // A successful reply with no rst field shows the empty view without
                            // changing page.
                            helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    page = 1;
                                    getInfo();
                                }
                            });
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

}
