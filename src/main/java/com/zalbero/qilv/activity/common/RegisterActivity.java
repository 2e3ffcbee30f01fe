/*
 * Registers a new account, or binds a phone number to a third-party account; the mode is chosen by
 * the "title" extra. With "手机绑定" it posts to the binding URL and sends the "pfUid" extra under the
 * parameter name in "key". The user first requests an SMS code through sendSms, which starts a
 * 60-second countdown on the code button through MyCount. The user then submits phone, MD5-hashed
 * password and code in doRegister. On success, registration saves the RegisterBean and phone and
 * closes, while binding goes on to doLogin, which signs in and restarts MainActivity3.
 */
package com.zalbero.qilv.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.bean.RegisterBean;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.MD5Util;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.utils.requestutils.NetworkUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 注册
 */
public class RegisterActivity extends BaseActivity {

    private String mTitle;
    private EaseTitleBar mTitleBar;
    private EditText registerPhone;
    private ImageView mActivityRegisterImgDelete;
    private EditText registerCode;
    private TextView tvGetcode;
    private EditText registerPassword;
    private CheckBox mActivityRegisterImageViewAgree;
    private TextView mActivityRegisterTextViewAgreement;
    private Button mActivityRegisterButtonRegister;
    private TextView mActivityRegisterTextViewGoLogin;
    /**
     * Countdown for the code button: 60000 ms in total, ticking every 1000 ms.
     */
    private MyCount mc = new MyCount(60000, 1000);
    /**
     * Target of doRegister; initData sets it to the register URL or, in binding mode, the binding
     * URL.
     */
    private String mUrl;
    /**
     * Name of the parameter that carries the platform uid, e.g. "qqUid", taken from the launching
     * intent; null for plain registration.
     */
    private String key;
    /**
     * Third-party user id from the launching intent. When it is null, doRegister sends no platform
     * parameter.
     */
    private String pfUid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be in place before initView runs its findViewById calls.
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        registerPhone = (EditText) findViewById(R.id.activity_register_editText_username);
        mActivityRegisterImgDelete = (ImageView) findViewById(R.id.activity_register_img_delete);
        registerCode = (EditText) findViewById(R.id.activity_register_editText_validate);
        tvGetcode = (TextView) findViewById(R.id.activity_register_button_getCode);
        registerPassword = (EditText) findViewById(R.id.activity_register_editText_password);
        mActivityRegisterImageViewAgree = (CheckBox) findViewById(R.id.activity_register_imageView_agree);
        mActivityRegisterTextViewAgreement = (TextView) findViewById(R.id.activity_register_textView_agreement);
        mActivityRegisterButtonRegister = (Button) findViewById(R.id.activity_register_button_register);
        mActivityRegisterTextViewGoLogin = (TextView) findViewById(R.id.activity_register_textView_goLogin);
    }

    @Override
    public void initData() {
        mUrl = "https://app.travel-service.example/api.php?m=login.register";
        // Every caller must pass a "title" extra, because mTitle.equals is called on it directly
        // here and in the response handler.
        mTitle = getIntent().getStringExtra("title");
        key = getIntent().getStringExtra("key");
        pfUid = getIntent().getStringExtra("pfUid");
        if (mTitle.equals("手机绑定")){
            mUrl = "https://app.travel-service.example/api.php?m=login.third_bundling";
        }
        mTitleBar.setTitle(mTitle);
        mTitleBar.setLeftImageResource(R.drawable.login_close);
        mTitleBar.leftBack(this);
        // The agreement box starts checked; doRegister is only reached while it stays checked.
        mActivityRegisterImageViewAgree.setChecked(true);
    }

    /**
     * 点击事件
     */
    @Override
    public void addListener() {
        tvGetcode.setOnClickListener(this);
        mActivityRegisterButtonRegister.setOnClickListener(this);
        mActivityRegisterTextViewGoLogin.setOnClickListener(this);
        mActivityRegisterTextViewAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_button_getCode: //获取验证码
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast("网络不可用！");
                    return;
                }
                if (TextUtils.isEmpty(registerPhone.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                // The phone must be exactly 11 characters after trimming before a code is
                // requested.
                if (registerPhone.getText().toString().trim().length() != 11) {
                    showToast("手机号格式不正确");
                    return;
                }
                // The countdown starts before the request is sent, and it runs whatever the
                // request returns.
                timer();
                sendSms();
                break;
            case R.id.activity_register_button_register://注册
                // Registration is blocked unless the agreement box is checked.
                if (!mActivityRegisterImageViewAgree.isChecked()){
                    showToast("请先阅读用户协议并同意");
                    return;
                }
                doRegister();
                break;
            case R.id.activity_register_textView_agreement://用户协议
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", "http://app.travel-service.example/api.php?m=h5&mid=65&f=conprotocol&id=1");//用户协议
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.activity_register_textView_goLogin://去登录
                finish();
                break;
        }
    }

    /**
     * Validation mirrors the code request: network, non-empty phone, 11 characters, non-empty
     * password. The SMS code is not checked here; it goes to the server as typed.
     */
    private void doRegister() {
        // 判断网络是否可用
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        if (TextUtils.isEmpty(registerPhone.getText().toString())) {
            showToast("请输入手机号");
            return;
        }
        if (registerPhone.getText().toString().trim().length() != 11) {
            showToast("手机号格式不正确");
            return;
        }
        if (StringUtils.isEmpty(registerPassword.getText().toString())) {
            showToast("密码不能为空！");
            return;
        }
        CustomProgress.show(this, "请稍后...", true, null);
        PostFormBuilder builder = OkHttpUtils.post().url(mUrl);
        if (pfUid != null) {
            // In binding mode the platform uid is sent under the key's name, e.g. qqUid=<uid>.
            builder.addParams(key, pfUid);// 绑定的第三方账号
        }
        builder.tag(this).addParams("username", registerPhone.getText().toString())
                .addParams("password", MD5Util.toMD5_32(registerPassword.getText().toString()))
                .addParams("smsCode", registerCode.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("==========注册", response);
                // The dialog is hidden as soon as any reply arrives, so doLogin's own dialog check
                // finds it already gone.
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                        // Registration mode stores the result and closes. Binding mode instead
                        // signs in with the same phone and password through doLogin. Both toast
                        // errmsg afterwards.
                        if (!mTitle.equals("手机绑定")) {
                            RegisterBean httpRegisterBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), RegisterBean.class);
                            MyApplication.getInstance().getBaseSharePreference().saveRegisterInfo(httpRegisterBean);//保存注册信息
                            MyApplication.getInstance().getBaseSharePreference().saveUsername(registerPhone.getText().toString());
                            finish();
                        } else {
                            doLogin();
                        }
                        showToast(jsonObject.getString("errmsg"));
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON only prints the trace, and the user stays on the form.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Signs in right after a successful binding, with the phone, the typed password, the key and
     * pfUid, and the fixed values "2" and "1.0". On errno "0" it saves the login info and phone
     * and restarts MainActivity3 in a cleared task. Otherwise it toasts errmsg.
     */
    private void doLogin() {
        String url = "https://app.travel-service.example/api.php?m=login";
        AsyncHttpUtil.post(url, SGQ_RequestParams.getThirdLoginParams(registerPhone.getText().toString(), registerPassword.getText().toString(), key, pfUid, "2", "1.0"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("AsyncHttpUtil", content);
                // The progress dialog may already be hidden by doRegister; the check keeps this
                // from hiding it twice.
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        LoginBean loginBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), LoginBean.class);
                        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(loginBean);
                        MyApplication.getInstance().getBaseSharePreference().saveUsername(registerPhone.getText().toString());

                        Intent intent1 = new Intent(RegisterActivity.this, MainActivity3.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        showToast(jsonObject.getString("errmsg"));
                        finish();
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed sign-in request shows no message and leaves the binding screen open.
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        // Posts the phone number for an SMS code. The progress dialog is hidden on error or reply,
        // and errmsg is toasted for both success and failure.
        CustomProgress.show(this, "发送中...", true, null);
        PostFormBuilder builder = OkHttpUtils.post().url("https://app.travel-service.example/api.php?m=login.send_pcode");
        builder.tag(this).params(Z_RequestParams.getSendCode(registerPhone.getText().toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("==========获取验证码", response);
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                        showToast(jsonObject.getString("errmsg"));
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 发送验证码，倒计时
     */
    private void timer() {
        // Starts the shared MyCount instance. onTick makes the button unclickable, so further taps
        // are ignored until onFinish restores it.
        mc.start();
    }

    /**
     * 倒计时设置
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the code button's label and makes it clickable and enabled again once the
            // 60 seconds run out.
            tvGetcode.setSelected(false);
            tvGetcode.setText("发送验证码");
            tvGetcode.setClickable(true);
            tvGetcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetcode.setClickable(false);
            // Shows the whole seconds left; e.g. 45300 ms remaining becomes "45S".
            tvGetcode.setText((millisUntilFinished / 1000) + "S");
        }

    }
}
