/*
 * Password-reset screen: the user enters an 11-character phone number, requests a verification
 * code, then submits the code with a new password, which is MD5-hashed before being posted.
 * initView must fill the view fields and initData must set imm before addListener, onClick or
 * onTouchEvent run, since those dereference them without null checks. The code button's clickable
 * flag is the shared guard against duplicate code requests: sendValidate clears it, and a network
 * error, a non-zero errno or the end of the 60-second countdown sets it again. Both server replies
 * count as success only when errno equals "0", and errmsg is shown either way.
 */
package com.zalbero.qilv.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.MD5Util;
import com.zalbero.qilv.utils.ValidationUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private EditText et_username;
    private ImageView img_delete;
    private EditText et_validate;
    private TextView tv_validate;
    private EditText et_password;
    private Button bt_commit;

    /**
     * Set in initData and used by onClick and onTouchEvent to dismiss the soft keyboard.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate runs, so the views already exist when that
        // call executes.
        setContentView(R.layout.activity_find_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        et_username = (EditText) findViewById(R.id.activity_find_password_editText_username);
        img_delete = (ImageView) findViewById(R.id.activity_find_password_img_delete);
        et_validate = (EditText) findViewById(R.id.activity_find_password_editText_validate);
        tv_validate = (TextView) findViewById(R.id.activity_find_password_button_getValidate);
        et_password = (EditText) findViewById(R.id.activity_find_password_editText_password);
        bt_commit = (Button) findViewById(R.id.activity_find_password_button_commit);
    }

    @Override
    public void initData() {
        titleBar.setTitle("找回密码");
        titleBar.setLeftImageResource(R.drawable.login_close);
        titleBar.leftBack(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void addListener() {
        img_delete.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        tv_validate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the phone number also hides the delete icon and greys the code button's
            // text.
            case R.id.activity_find_password_img_delete:
                et_username.setText("");
                img_delete.setVisibility(View.GONE);
                tv_validate.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case R.id.activity_find_password_button_getValidate:
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                // This checks the untrimmed text, so input made only of spaces gets past it; the
                // trimmed-length check below then rejects it, because trimming "   " leaves length
                // 0.
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                    return;
                }
                // Length is measured after trimming, so " 13800000000 " passes (11 characters once
                // trimmed), but the untrimmed text is what sendValidate sends.
                if (!(et_username.getText().toString().trim().length() == 11)) {
                    showToast("手机号格式不正确！");
                    return;
                }
                sendValidate();
                break;
            case R.id.activity_find_password_button_commit:
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                // The submit path repeats the phone checks in the same order, then requires a
                // non-empty code and a password accepted by ValidationUtil.isPassword.
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                    return;
                }
                if (!(et_username.getText().toString().trim().length() == 11)) {
                    showToast("手机号格式不正确！");
                    return;
                }
                if ("".equals(et_validate.getText().toString())) {
                    showToast("请输入验证码！");
                    return;
                }
                if ("".equals(et_password.getText().toString())) {
                    showToast("请输入密码！");
                    return;
                }
                if (!ValidationUtil.isPassword(et_password.getText().toString())) {
                    showToast("密码格式不正确！");
                    return;
                }
                goFindPassword();
                break;
        }
    }

    private void sendValidate() {
        // Disabled before the request so repeated taps cannot start a second code request while
        // one is pending or while the countdown runs.
        tv_validate.setClickable(false);
        CustomProgress.show(FindPasswordActivity.this, "获取中...", true, null);
        OkHttpUtils.post().url("https://api.service.example/api.php?m=login.send_pcode")
                .tag(this)
                .params(Z_RequestParams.getSendCode(et_username.getText().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        tv_validate.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========获取验证码", response);
                        CustomProgress.hideProgress();
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString returns the errno value as text, so the comparison holds
                            // whether the server sends 0 or "0".
                            if (TextUtils.equals(object.getString("errno"), "0")) {
                                // On success the button stays unclickable; only the countdown's
                                // onFinish makes it clickable again.
                                timer();
                                showToast(object.getString("errmsg"));
                            } else {
                                tv_validate.setClickable(true);
                                showToast(object.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //计时器
    private void timer() {
        // Counts down 60 seconds in 1-second ticks; each tick shows the remaining whole seconds.
        MyCount mc = new MyCount(60000, 1000);
        // The selected state is set for the countdown and cleared again in onFinish.
        tv_validate.setSelected(true);
        mc.start();
    }

    //计时器
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button to its idle state and relabels it for a resend; et_username is
            // also re-enabled.
            tv_validate.setSelected(false);
            tv_validate.setText("重发验证码");
            tv_validate.setClickable(true);
            et_username.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms remaining shows as "59s".
            tv_validate.setText(millisUntilFinished / 1000 + "s");
        }
    }

    private void goFindPassword() {
        CustomProgress.show(FindPasswordActivity.this, "找回中...", true, null);
        // Only the password is hashed; the phone number and verification code are sent exactly as
        // typed, without trimming.
        OkHttpUtils.post().url("https://api.service.example/api.php?m=user.resetPassword")
                .tag(this)
                .params(Z_RequestParams.getFindPwd(et_username.getText().toString(),
                        MD5Util.toMD5_32(et_password.getText().toString()), et_validate.getText().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========找回密码", response);
                        CustomProgress.hideProgress();
                        try {
                            JSONObject object = new JSONObject(response);
                            // On success the toast is shown and the activity closes; on failure
                            // the screen stays so the user can correct the input.
                            if (TextUtils.equals(object.getString("errno"), "0")) {
                                showToast(object.getString("errmsg"));
                                finish();
                            } else {
                                showToast(object.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //点击空白处关闭键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent only gets touches that no child view consumed, so this fires
        // on taps over empty space.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus can be null when no view has focus, hence the check before reading
            // its window token.
            if (FindPasswordActivity.this.getCurrentFocus() != null && FindPasswordActivity.this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(FindPasswordActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The touch is consumed only when a keyboard-hide was requested; otherwise it is
                // reported as unhandled.
                return true;
            }
        }
        return false;
    }
}
