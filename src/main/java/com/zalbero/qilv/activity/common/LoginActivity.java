/*
 * Signs a user in either with a phone number and password or through a third-party platform, and
 * stores the server's reply in the app's shared preferences. onClick dispatches by view id. The
 * password path validates input in doLogin and posts a form through OkHttpUtils. The platform path
 * sets the shared fields name, loginType and key, asks LoginApi to authorize, and its listener
 * calls thirdlogin, which posts the platform user id to the same login endpoint. A success in
 * thirdlogin restarts MainActivity3. When the server reports an unbound phone, thirdlogin opens
 * RegisterActivity in binding mode with the platform profile.
 */
package com.zalbero.qilv.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.bean.UserInfo;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.LoginApi;
import com.zalbero.qilv.utils.MD5Util;
import com.zalbero.qilv.utils.OnLoginListener;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.utils.requestutils.NetworkUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 登录
 */
public class LoginActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    private EditText edtUserName;
    private EditText edtPassword;
    private ImageView mActivityRegisterImgDelete;
    private EditText mActivityRegisterEditTextValidate;
    private Button mActivityRegisterButtonGetValidate;
    private Button mActivityLoginButtonLogin;
    private TextView mActivityLoginTextViewGoRegister;
    private TextView mActivityLoginTextViewGoPassword;
    /**
     * Platform looked up by name in thirdlogin; its stored user id, icon and name are read again
     * inside the response handler.
     */
    private Platform pf;
    /**
     * Login type sent to the server for third-party login: "qq", "sina" or "wx", set in onClick.
     */
    private String loginType;
    private ImageView mIvWechatLogin;
    private ImageView mIvQqLogin;
    private ImageView mIvSinaLogin;
    private Platform pfQQ;
    private Platform pfSina;
    private Platform pfWX;
    /**
     * Name of the platform chosen in onClick, passed to LoginApi to pick which platform
     * authorizes.
     */
    private String name;
    /**
     * Parameter name for the platform uid ("qqUid", "sinaUid" or "wxUid"), sent in the third-party
     * login request and forwarded to RegisterActivity for binding.
     */
    private String key;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set ahead of super.onCreate; the findViewById calls in initView return
        // null unless this layout is already in place.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        edtUserName = (EditText) findViewById(R.id.activity_login_editText_username);
        edtPassword = (EditText) findViewById(R.id.activity_login_editText_password);
        mActivityRegisterImgDelete = (ImageView) findViewById(R.id.activity_register_img_delete);
        mActivityRegisterEditTextValidate = (EditText) findViewById(R.id.activity_register_editText_validate);
        mActivityRegisterButtonGetValidate = (Button) findViewById(R.id.activity_register_button_getValidate);
        mActivityLoginButtonLogin = (Button) findViewById(R.id.activity_login_button_login);
        mActivityLoginTextViewGoRegister = (TextView) findViewById(R.id.activity_login_textView_goRegister);
        mActivityLoginTextViewGoPassword = (TextView) findViewById(R.id.activity_login_textView_goPassword);
        mIvWechatLogin = (ImageView) findViewById(R.id.iv_wechat_login);
        mIvQqLogin = (ImageView) findViewById(R.id.iv_qq_login);
        mIvSinaLogin = (ImageView) findViewById(R.id.iv_sina_login);
        // Prefills the phone field with the username that doLogin saves after a successful
        // password login.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUsername())){
            edtUserName.setText(MyApplication.getInstance().getBaseSharePreference().readUsername());
        }
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("登录");
        mTitleBar.leftBack(this);
        // These platform objects are only used to read their names in onClick.
        pfQQ = new QQ();
        pfSina = new SinaWeibo();
        pfWX = new Wechat();

    }

    @Override
    public void addListener() {
        mActivityRegisterButtonGetValidate.setOnClickListener(this);
        mActivityLoginButtonLogin.setOnClickListener(this);
        mActivityLoginTextViewGoRegister.setOnClickListener(this);
        mActivityLoginTextViewGoPassword.setOnClickListener(this);
        mIvQqLogin.setOnClickListener(this);
        mIvSinaLogin.setOnClickListener(this);
        mIvWechatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_button_login://登录
                // Both inputs are trimmed before doLogin validates them, so a phone typed with
                // surrounding spaces still passes the 11-character check.
                doLogin(edtUserName.getText().toString().trim(), edtPassword.getText().toString().trim());
                break;
            case R.id.activity_login_textView_goRegister://去注册
                Intent intent = new Intent(this, RegisterActivity.class);
                // The "title" extra is required by RegisterActivity; this value keeps it in plain
                // registration mode rather than phone binding.
                intent.putExtra("title", "注册");
                startActivity(intent);
                break;
            case R.id.activity_login_textView_goPassword://去找回密码

                startActivity(FindPasswordActivity.class);

                break;
            case R.id.iv_qq_login://QQ登录
                // Each platform branch sets loginType and key, which thirdlogin reads when
                // building and handling its request.
                name = pfQQ.getName();
                loginType = "qq";
                login(name);
                key = "qqUid";
                break;
            case R.id.iv_sina_login://sina微博登录
                name = pfSina.getName();
                loginType = "sina";
                key = "sinaUid";
                login(name);
                break;
            case R.id.iv_wechat_login://微信登录
                name = pfWX.getName();
                loginType = "wx";
                key = "wxUid";
                login(name);
                break;
        }
    }

    /**
     * Builds a device id from two random UUIDs with dashes removed and lowercased, joined by "-",
     * e.g. 32 hex chars + "-" + 32 hex chars = 65 chars. It is saved so later logins reuse it
     * through readUdID.
     */
    public String getUdid() {
        String udid1;
        String udid2;
        udid1 = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        udid2 = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        MyApplication.getInstance().getBaseSharePreference().saveUdid(udid1 + "-" + udid2);
        return udid1 + "-" + udid2;
    }

    /**
     * Checks run in order: network, empty phone, length, empty password. The first failure shows a
     * toast and sends nothing.
     */
    private void doLogin(String name, String password) {
        // 判断网络是否可用
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            showToast("手机号不能为空");
            return;
        }
        // Only the length is checked: exactly 11 characters, so a 10-digit entry is rejected.
        if (name.length() != 11){
            showToast("手机号格式不正确");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码!");
            return;
        }
        CustomProgress.show(this, "登录中...", true, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        // The password goes out as its 32-character MD5 hash, not as typed.
        params.put("password", MD5Util.toMD5_32(password));
        params.put("clientType", "2");//客户端类型
        // Reuses the stored device id, or creates and saves one with getUdid when none exists yet.
        params.put("udid", TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUdID()) ? getUdid() : MyApplication.getInstance().getBaseSharePreference().readUdID());
        params.put("userType", "1");//用户类型
        params.put("version", SystemUtil.getVersion(this));//版本
        LogUtils.e("====login", name);
        PostFormBuilder payAddress = OkHttpUtils.post().url("https://app.travel-service.example/api.php?m=login");
        // Tagging the request with this activity lets OkHttpUtils cancel it by tag.
        payAddress.tag(this).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only hides the progress dialog; the user gets no message.
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("==========注册", response);
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // errno "0" marks success. Whatever the result, errmsg from the reply is
                    // toasted afterwards.
                    if (TextUtils.equals(jsonObject.getString("errno"), "0")){
                        LoginBean loginBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), LoginBean.class);
                        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(loginBean);//保存登录信息
                        MyApplication.getInstance().getBaseSharePreference().savePerfectData(loginBean.getPerfectData());//保存是否完善资料
                        MyApplication.getInstance().getBaseSharePreference().saveUsername(edtUserName.getText().toString());
                        // Registers the user's uuid as the push alias, with the app version code
                        // as the call's sequence number.
                        JPushInterface.setAlias(MyApplication.getInstance(), SystemUtil.getVersionCode(LoginActivity.this), loginBean.getUuid());
                        finish();
                    }
                    showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    // Malformed JSON or a missing key only prints the trace; the dialog is already
                    // hidden above.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Starts platform authorization through LoginApi. Only onLogin acts, passing the platform type
     * on to thirdlogin; the error and cancel callbacks leave the screen as it is.
     */
    private void login(final String name) {
        LoginApi api = new LoginApi();
        api.setPlatform(name);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String type, HashMap<String, Object> res) {
                thirdlogin(type);
                return true;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                return true;
            }

            @Override
            public void Error(String str) {
            }

            @Override
            public void isCancel() {
            }

        });
        api.login(this);
    }

    /**
     * 第三方登录
     */
    private void thirdlogin(String name) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        // Looks up the platform by the type string LoginApi reported, so pf matches the platform
        // that just authorized.
        pf = ShareSDK.getPlatform(name);
        CustomProgress.show(this, "登录中...", true, null);
        String url = "https://app.travel-service.example/api.php?m=login";
        // The request params are built from loginType, the platform user id and key, which names
        // the uid parameter.
        AsyncHttpUtil.post(url, SGQ_RequestParams.getThirdLoginParams(loginType, pf.getDb().getUserId(), key), new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.d("thirdlogin", "onSuccess: " + SGQ_RequestParams.getThirdLoginParams(loginType,pf.getDb().getUserId(), LoginActivity.this.name).toString());
                LogUtils.d("thirdlogin", "onSuccess: " + content);
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")){
                        LoginBean loginBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), LoginBean.class);
                        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(loginBean);
                        MyApplication.getInstance().getBaseSharePreference().saveIsObt(loginBean.getIsOBT());
                        MyApplication.getInstance().getBaseSharePreference().saveUserId(loginBean.getUid());
                        MyApplication.getInstance().getBaseSharePreference().saveAvatar(loginBean.getAvatar());
                        MyApplication.getInstance().getBaseSharePreference().saveRealname(loginBean.getNickname());
                        // The platform user id is stored as the third-party nickname.
                        MyApplication.getInstance().getBaseSharePreference().saveThirdNickname(pf.getDb().getUserId());
                        JPushInterface.setAlias(LoginActivity.this, loginBean.getUuid(), new TagAliasCallback() {

                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                            }
                        });

                        // The dialog was already hidden above; this check avoids hiding it twice.
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        Intent intent1 = new Intent(LoginActivity.this, MainActivity3.class);
                        // Clear-top and clear-task flags are set so MainActivity3 opens without
                        // the login screens behind it; this screen then finishes.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        showToast("登录成功");
                        finish();
                    } else if ("4".equals(jsonObject.getString("errno"))){ // 未绑定手机
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("pfUid", pf.getDb().getUserId());
                        intent.putExtra("pfAvatar", pf.getDb().getUserIcon());
                        intent.putExtra("pfNickName", pf.getDb().getUserName());
                        intent.putExtra("key", key);
                        intent.putExtra("title", "手机绑定");
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request only hides the progress dialog.
                CustomProgress.hideProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
