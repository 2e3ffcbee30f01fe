/*
 * Feedback screen: ButterKnife binds the title bar, content field, contact field and submit
 * button, and the contact field is prefilled with the stored username. A tap on submit checks both
 * fields, then goSuggestion posts them to the server. The server's errmsg is shown as a toast, and
 * the screen closes on any response that parses.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 *
 */
public class SuggestionActivity extends BaseActivity {

    /**
     * 标题
     */
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;

    /**
     * 意见反馈内容
     */
    @Bind(R.id.activity_suggestion_editText_content)
    EditText et_content;

    /**
     * 联系电话
     */
    @Bind(R.id.edt_contact)
    EditText et_mobile;

    /**
     * 提交按钮
     */
    @Bind(R.id.activity_suggestion_button_commit)
    Button bt_commit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout first, then super.onCreate, so the views exist when the base class's setup runs.
        setContentView(R.layout.activity_suggestion);
        super.onCreate(savedInstanceState);
    }

    /**
     * 提交意见
     *
     */
    public void goSuggestion() {

        // The form body comes from Z_RequestParams.getSuggestionParams, built from the content
        // text and the contact text in that order.
        OkHttpUtils.post()
                .url("https://api-host.example/api.php?m=my.app_feedback").tag(this)
                .params(Z_RequestParams.getSuggestionParams(et_content.getText().toString(),et_mobile.getText().toString()))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure the screen stays open with the typed text, so the
                        // user can resubmit.
                        showToast("提交失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            LogUtils.e("=============lvshi", response);
                            // The errmsg is shown and the screen closes whatever errno says, so a
                            // server-side rejection also ends the page; only unparseable JSON or a
                            // missing errmsg keeps it open.
                            showToast(jsonObject.getString("errmsg"));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initView() {

        // Must run before any bound field is used; until then titleBar, both fields and the button
        // are null.
        ButterKnife.bind(this);
        titleBar.setTitle("意见反馈");
        titleBar.leftBack(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefills the contact field with the stored username, which the form then sends as the
        // contact unless the user edits it.
        et_mobile.setText(MyApplication.getInstance().getBaseSharePreference().readUsername());
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        bt_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_suggestion_button_commit:
                // Only an exactly empty string is rejected, so whitespace-only input passes;
                // content is checked before contact, giving at most one toast per tap.
                if ("".equals(et_content.getText().toString())) {
                    showToast("请填写您的建议");
                } else if ("".equals(et_mobile.getText().toString())) {
                    showToast("请填写联系方式");
                } else {
                    goSuggestion();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
