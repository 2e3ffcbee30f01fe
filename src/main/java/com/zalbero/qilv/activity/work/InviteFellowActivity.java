/*
 * Loads the circle's members into a checkable list when the screen opens. A tap on a row flips
 * that member's flag, and the title bar's "邀请" collects the flagged members into two parallel
 * comma-joined strings and posts them with the question id. The ticked state lives in the member
 * beans themselves, which both the row taps and onClick use. Success closes the screen with
 * RESULT_OK, and onDestroy cancels any request still tagged with the activity.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.work.WorkInviteAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseSharePreference;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 邀请同事: lists the members of the user's circle, lets the user tick some and invites them to
 * the question given as "dynamicid", so they may see and answer it.
 */
public class InviteFellowActivity extends BaseActivity {

    /**
     * Read from the intent in initData and sent with the invitation; it is null when the extra is
     * missing.
     */
    private String dynamicid;
    /**
     * Created with the activity, so initView can attach it before any data arrives.
     */
    private final WorkInviteAdapter adapter = new WorkInviteAdapter(new ArrayList<MembersDetailBean>());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_fellow);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("邀请同事");
        titleBar.leftBack(this);
        titleBar.setRightText("邀请");
        titleBar.setRightTextClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.activity_invite_fellow_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A tap flips the check flag in the member bean itself and redraws only that row. That
        // flag is what onClick reads later.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                MembersDetailBean member = adapter.getItem(position);
                member.setCheck(!member.isCheck());
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void initData() {
        dynamicid = getIntent().getStringExtra("dynamicid");
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        // Members are looked up by the stored utid and circle id, and the answer replaces the
        // adapter data in one step.
        OkHttpUtils.post()
                .url(BaseContent.circleInsideEmployees)
                .addParams("utid", pref.readUtid())
                .addParams("circleid", pref.readCircleId())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // On errno "0" the whole "rst" array becomes the list. Otherwise the
                            // list stays empty and the server message is shown.
                            if ("0".equals(json.getString("errno"))) {
                                adapter.setNewData(FastJsonUtils.getObjectsList(json.getString("rst"), MembersDetailBean.class));
                            } else {
                                showToast(json.getString("errmsg"));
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

    /**
     * The title bar's "邀请": sends the ticked members (comma-separated memberids and uuids).
     */
    @Override
    public void onClick(View v) {
        // The two lists are filled in step, so the i-th memberid and the i-th uuid belong to the
        // same member. Example: ticking members 5 (uuid u5) and 7 (uuid u7) sends memberids "5,7"
        // and uuids "u5,u7".
        List<String> memberids = new ArrayList<>();
        List<String> uuids = new ArrayList<>();
        for (MembersDetailBean member : adapter.getData()) {
            if (member.isCheck()) {
                memberids.add(member.getMemberid());
                uuids.add(member.getUuid());
            }
        }
        // With nothing ticked, no request is made.
        if (memberids.isEmpty()) {
            showToast("请选择要邀请的同事");
            return;
        }
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        // Both callbacks hide this progress before doing anything else.
        CustomProgress.show(this, "邀请中...", false, null);
        OkHttpUtils.post()
                .url(BaseContent.INVITE_FELLOW)
                .addParams("dynamicid", dynamicid)
                .addParams("memberid", pref.readUserId())
                .addParams("uuid", pref.readUuId())
                .addParams("memberids", TextUtils.join(",", memberids))
                .addParams("uuids", TextUtils.join(",", uuids))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgress.hideProgress();
                        try {
                            JSONObject json = new JSONObject(response);
                            showToast(json.getString("errmsg"));
                            if ("0".equals(json.getString("errno"))) {
                                // RESULT_OK lets the caller tell a sent invitation from a plain
                                // back press, which leaves the result as cancelled.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels any member or invite request still running that was tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
