/*
 * Lists the members of the current circle and, when the stored circle type is "1", lets the user
 * open a member's details or add a new member. Each onResume reloads the list from the server, so
 * returning from the add screen shows the new member. A successful reply replaces the adapter's
 * data and updates the member-count heading. The circle type read from shared preferences controls
 * both the add button and whether item taps open anything.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.work.WorkTeamAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkTeamManageActivity extends BaseActivity {
    private TextView teamPeopleNum;
    /**
     * Created in initView and holding the beans shown in the list; the item click handler reads
     * rows from it, and every successful load replaces its data as a whole.
     */
    private WorkTeamAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_member_manage);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar easeTitleBar = findViewById(R.id.title_bar);
        easeTitleBar.setTitle("成员管理");
        easeTitleBar.leftBack(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.work_team_list);
        mAdapter = new WorkTeamAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFocusable(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The circle type is read again on every tap, so a change in preferences takes
                // effect without rebuilding the list; any type other than "1" only shows a toast.
                if(TextUtils.equals("1",MyApplication.getInstance().getBaseSharePreference().readCircleType())){
                    // A memberid of "0" keeps that row from opening the detail screen; only rows
                    // with another id reach the Intent below.
                    if (TextUtils.equals("0",mAdapter.getData().get(position).getMemberid())) {
                        showToast("这个用户没有注册呢");
                    } else {
                        Intent intent = new Intent(WorkTeamManageActivity.this, TeamMemberDetailActivity.class);
                        // The detail screen receives the tapped bean together with its index in
                        // the adapter's current data.
                        intent.putExtra("bean", (Serializable) mAdapter.getData().get(position));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }else{
                    showToast("没有查看权限");
                }

            }
        });
        teamPeopleNum = findViewById(R.id.team_people_num);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume, not addListener, so the button follows the stored type every time
        // the screen returns. A listener, once set, is not removed, and setting it does not undo
        // an earlier GONE; a button hidden once stays hidden while this activity lives.
        if(TextUtils.equals("1",MyApplication.getInstance().getBaseSharePreference().readCircleType())){
            findViewById(R.id.work_team_member_add).setOnClickListener(this);
        }else{
            findViewById(R.id.work_team_member_add).setVisibility(View.GONE);
        }
        // onResume also follows onCreate, so this single call covers both the first load and every
        // reload after the add screen closes.
        getLawyer();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_team_member_add:
                startActivity(WorkTeamAddActivity.class);
                break;
        }
    }

    /**
     * Posts the user and circle ids. On errno "0", the rst field is parsed into a bean list. A
     * network error reaches the empty onError, so the list keeps whatever it showed before.
     */
    private void getLawyer() {
        OkHttpUtils.post()
                .url("https://app.teamcircle.example/api.php?m=circle.insideEmployees")
                .tag(this)
                .addParams("utid", MyApplication.getInstance().getBaseSharePreference().readUtid())
                .addParams("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            LogUtils.e("=============lvshi", response);
                            String code = json.getString("errno");
                            if ("0".equals(code)) {
                                // The heading uses this list's size; for example, a reply with
                                // three members shows 3 inside the parentheses.
                                List<MembersDetailBean> membersDetailBeans = FastJsonUtils.getObjectsList(json.getString("rst"), MembersDetailBean.class);
                                mAdapter.setNewData(membersDetailBeans);
                                teamPeopleNum.setText("团队成员（" + membersDetailBeans.size() + "人）");
                            } else {
                                // On a non-zero errno only the message is shown; the adapter and
                                // the count keep their previous values.
                                showToast(json.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
