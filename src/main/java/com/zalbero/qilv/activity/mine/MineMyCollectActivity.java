/*
 * Sets up a collection screen. The title bar is set, and a RecyclerView is filled through
 * MyCollectAdapter with five default-constructed MyCollectBean rows. Then the collect list is
 * requested for the stored member id and uuid. On a reply with a non-zero errno, the server's
 * errmsg is shown as a toast, and the rows already shown are left as they are.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.mine.MyCollectAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.MyCollectBean;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMyCollectActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EaseTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_my_collect);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("我的收藏");
        titleBar.leftBack(this);


        RecyclerView collectRvlist = findViewById(R.id.my_collect_rvlist);
        collectRvlist.setLayoutManager(new LinearLayoutManager(this));
        List<MyCollectBean> strings = new ArrayList<>();
        // Five rows are built from default-constructed beans, independent of any server data.
        for (int i = 0; i < 5; i++) {
            strings.add(new MyCollectBean());
        }
        collectRvlist.setAdapter(new MyCollectAdapter(strings));


        // The request is sent from initView after the adapter is attached, so it goes out once per
        // creation of this screen.
        getCollectList();

    }

    @Override
    public void initData() {

    }


    /**
     * Posts the member id and uuid. The progress dialog is hidden whichever way the call ends.
     */
    public void getCollectList() {

        OkHttpUtils.post()
                .url("https://app.api-host.example/api.php?m=user.collectList")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("推荐服务数据", response);
                        CustomProgress.hideProgress();
                        // The response is parsed inside runOnUiThread so the toast is shown from
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {


                                    } else {
                                        // For a non-zero errno, the server's errmsg is shown as a
                                        // toast.
                                        showToast(jsonObject.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });
    }

}
