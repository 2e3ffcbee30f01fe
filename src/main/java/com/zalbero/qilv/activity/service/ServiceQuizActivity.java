package com.zalbero.qilv.activity.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseSharePreference;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 在线咨询: sends a consultation to the service desk. The optional extra "title" is the support
 * category picked before; it names the screen and goes with the consultation as its title.
 */
public class ServiceQuizActivity extends BaseActivity {

    private EditText etContent;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_quiz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        title = getIntent().getStringExtra("title");
        titleBar.setTitle(title != null ? title : "在线咨询");
        titleBar.leftBack(this);
        titleBar.setRightText("提交");
        titleBar.setRightTextClickListener(this);
        etContent = (EditText) findViewById(R.id.activity_service_quiz_et_content);
    }

    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入咨询内容");
            return;
        }
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        Map<String, String> map = new HashMap<>();
        map.put("memberid", pref.readUserId());
        map.put("uuid", pref.readUuId());
        map.put("nickname", pref.readNickName());
        map.put("avatar", pref.readAvatar());
        map.put("circleid", pref.readCircleId());
        map.put("utid", pref.readUtid());
        map.put("t", "Consultation");
        map.put("content", content);
        if (title != null) {
            map.put("consult_title", title);
        }
        CustomProgress.show(this, "提交中...", false, null);
        OkHttpUtils.post()
                .url(BaseContent.RELEASE_QUIZ)
                .params(map)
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
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
