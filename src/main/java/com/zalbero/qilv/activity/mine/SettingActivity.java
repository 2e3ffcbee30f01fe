/*
 * Settings screen that wires each row to an action: privacy and about pages in CommonWebActivity,
 * a dialer for contact, the address and password screens, cache clearing, a server version check,
 * the system notification settings and logout. initView looks up the views, initData fills in the
 * cache size label, and addListener sends clicks to onClick, which picks the action by view id.
 * Clearing the cache passes through a confirmation dialog, then a delayed runnable, then message 1
 * on handler, which updates the label and hides the progress. A push alias callback and mHandler
 * together form a retry loop that re-sends the alias after a timeout result.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.main.VersionBean;
import com.zalbero.qilv.utils.ActivityUtils;
import com.zalbero.qilv.utils.CacheTools;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.NotificationsUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * 设置通知开启或关闭
     */
    private SwitchButton mActivitySettingImgMsgPush;

    /**
     * 修改密码
     */
    private LinearLayout mActivitySettingLinearLayoutChangePassword;

    /**
     * 地址管理
     */
    private LinearLayout mActivitySettingLinearLayoutAddress;

    /**
     * 联系我们
     */
    private LinearLayout mActivitySettingLinearLayoutPhone;

    /**
     * 版本信息
     */
    private TextView textVersion;
    /**
     * 清除缓存
     */
    private LinearLayout mActivitySettingLinearLayoutClear;

    /**
     * 清除缓存
     */
    private TextView mActivitySettingTvClear;

    /**
     * 退出登录
     */
    private Button mActivitySettingButtonLogout;
    /**
     * Receives message 1 only from the clear-cache runnable in onClick, after
     * CacheTools.clearAppCache has returned; it reports success, resets the size label to 0KB and
     * hides the progress shown before the delay. Other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showToast("清除缓存成功！");
                    mActivitySettingTvClear.setText("0KB");
                    CustomProgress.hideProgress();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set before super.onCreate so the layout already exists when
        // BaseActivity's creation code runs.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("设置");
        titleBar.leftBack(this);
        mActivitySettingTvClear = (TextView) findViewById(R.id.activity_setting_tv_clear);
        mActivitySettingButtonLogout = (Button) findViewById(R.id.activity_setting_button_logout);
        mActivitySettingImgMsgPush = (SwitchButton) findViewById(R.id.activity_receive_message_tb);
        mActivitySettingLinearLayoutClear = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_clear);
        mActivitySettingLinearLayoutPhone = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_phone);
        mActivitySettingLinearLayoutAddress = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_address);
        mActivitySettingLinearLayoutChangePassword = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_changePassword);
        // The privacy row opens the shared web page activity, passing the page address and the
        // screen title as the url and title extras.
        findViewById(R.id.ll_use_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, CommonWebActivity.class);
                intent.putExtra("url", "http://api-host.example/api.php?m=h5&mid=65&f=privacyPolicy&id=1");
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }
        });
        // The version row shares this activity's onClick, where its id triggers updateVersion.
        findViewById(R.id.setting_liner_version).setOnClickListener(this);
        textVersion = (TextView) findViewById(R.id.setting_txt_version);
        SystemUtil.getVersionCode(this);
        // The label shows the version name from SystemUtil.getVersion, the same string
        // updateVersion later compares with the server's clientVersion.
        String version = SystemUtil.getVersion(this);
        textVersion.setText(version);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is re-synced with the system's real notification state each time the screen
        // resumes, so it reflects any change made in the app settings page opened from the
        // notification row.
        boolean enabled = NotificationsUtils.isNotificationEnabled(this);
        mActivitySettingImgMsgPush.setChecked(enabled);
    }

    @Override
    public void initData() {
        mActivitySettingTvClear = (TextView) findViewById(R.id.activity_setting_tv_clear);
        try {
            // Shows the current HTTP cache size; if measuring it throws, the trace is printed and
            // the label keeps its layout text.
            mActivitySettingTvClear.setText(CacheTools.getHttpCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener() {
        // All these views route to this activity's onClick, which chooses the action by view id.
        mActivitySettingButtonLogout.setOnClickListener(this);
        mActivitySettingLinearLayoutClear.setOnClickListener(this);
        mActivitySettingLinearLayoutPhone.setOnClickListener(this);
        mActivitySettingLinearLayoutAddress.setOnClickListener(this);
        mActivitySettingLinearLayoutChangePassword.setOnClickListener(this);
        findViewById(R.id.activity_setting_linearLayout_about_us).setOnClickListener(this);
        findViewById(R.id.news_message_notification).setOnClickListener(this);
    }

    /**
     * 检测版本
     *
     */
    private void updateVersion() {
        // The request carries the client type, the local integer version code and the app type; a
        // LinkedHashMap keeps them in insertion order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("clientType", "2");
        params.put("version", SystemUtil.getVersionCode(this) + "");
        params.put("appType", "1");
        OkHttpUtils.post()
                .url("https://api-host.example/api.php?m=publics.checkVersion")
                .tag(this).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            // Only errno "0" carries a version record in rst; any other errno is
                            // treated as no update and shows the already-latest toast.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                final VersionBean bean = FastJsonUtils
                                        .parseObject(jsonObject.getString("rst"),
                                                VersionBean.class);
                                String serververName = bean.getClientVersion();// 服务器版本
                                String localverName = SystemUtil.getVersion(SettingActivity.this);// 当前apk版本
                                // Versions are compared as plain strings, so any difference opens
                                // the update dialog, including a server version older than the
                                // local one; e.g. server 1.0.2 against local 1.0.3 still prompts.
                                if (!serververName.equals(localverName)) {
                                    // isRequired "1" marks a forced update for DialogUtil; every
                                    // other server value falls back to "2", an optional prompt.
                                    String isRequired = "2";// 更新提示
                                    if ("1".equals(bean.getIsRequired())) {
                                        isRequired = "1";
                                    }
                                    DialogUtil.showVersionDialog(SettingActivity.this,
                                            isRequired, bean.getClientVersion(),
                                            bean.getUpdateNote(),
                                            "立即更新", "暂不更新",
                                            new DialogUtil.MyCustomDialogListener() {
                                                @Override
                                                public void ok() {
                                                    String applink = bean.getApplink();
                                                    // A null link shows a toast; a link containing
                                                    // "http" anywhere is opened in the browser, and
                                                    // anything else is reported as an invalid address.
                                                    if (applink == null) {
                                                        showToast("下载地址为空");
                                                        return;
                                                    }
                                                    if (applink.contains("http")) {
                                                        SystemUtil.openBrowser(SettingActivity.this, applink);
                                                    } else {
                                                        showToast("下载地址异常");
                                                    }

                                                }

                                                @Override
                                                public void no() {

                                                }
                                            });
                                }
                            } else {
                                showToast("当前已是最新版本");
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing errno or rst key ends here with only a
                            // printed trace and no message to the user.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 覆写视图点击事件
     */
    @Override
    public void onClick(View v) {
        // Each case matches one id registered in addListener or initView; clicks on any other id
        // do nothing.
        switch (v.getId()) {
            case R.id.activity_setting_button_logout:
                /**
                 * 退出登录
                 */
                DialogUtil.showCustomDialog(this, "提示", "是否确定退出登录", "确定", "取消",
                        new DialogUtil.MyCustomDialogListener() {

                            @Override
                            public void ok() {
                                // Logout runs only after the user confirms the dialog.
                                exitLogin();
                            }

                            @Override
                            public void no() {

                            }
                        });
                break;
            case R.id.activity_setting_linearLayout_clear:
                /**
                 * 清除缓存
                 */
                DialogUtil.showCustomDialog(this, "提示", "是否确定清空缓存", "确定", "取消",
                        new DialogUtil.MyCustomDialogListener() {

                            @Override
                            public void ok() {
                                // The progress stays up for a fixed 2500 ms before clearing
                                // starts; this Handler is created on the UI thread, so
                                // clearAppCache runs on the UI thread and then message 1 finishes
                                // the update through handler.
                                CustomProgress.show(SettingActivity.this, "清理中...", true, null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CacheTools.clearAppCache(SettingActivity.this);
                                        handler.sendEmptyMessage(1);
                                    }
                                }, 2500);

                            }

                            @Override
                            public void no() {

                            }
                        });
                break;
            case R.id.activity_setting_linearLayout_phone:
                /**
                 * 联系我们
                 */
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55500000"));
                startActivity(intent);
                break;

            case R.id.activity_setting_linearLayout_address:
                /**
                 * 地址管理
                 */
                startActivity(AddressManageActivity.class);
                break;

            case R.id.activity_setting_linearLayout_changePassword:
                /**
                 * 修改密码
                 */
                startActivity(ChangePasswordActivity.class);
                break;

            case R.id.activity_setting_linearLayout_about_us:
                /**
                 * 关于我们
                 */

                Intent intents = new Intent(this, CommonWebActivity.class);
                // Same web activity as the privacy row, given the about-us page address and title.
                intents.putExtra("url", "http://api-host.example/api.php?m=h5&mid=65&f=conaboutus&id=1");
                intents.putExtra("title", "关于我们");
                startActivity(intents);
                break;
            case R.id.setting_liner_version:
                updateVersion();
                break;
            case R.id.news_message_notification:
                // The dialog text offers to close or open notifications depending on the current
                // state, but confirming only opens the system app details page, where the user
                // changes the permission; onResume then refreshes the switch.
                DialogUtil.showCustomDialog(this, "提示", NotificationsUtils.isNotificationEnabled(this) ? "关闭通知权限" : "开启通知权限", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        // From API 9 the standard application-details settings action is used with
                        // a package URI; older releases fall back to the settings app's
                        // InstalledAppDetails screen with the package name passed as an extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void no() {

                    }
                });
                break;
        }
    }

    /**
     * 退出登录
     */
    private void exitLogin() {

        // 清空登录用户所有信息
        MyApplication.getInstance().removeUserAllinfomation("");

        // 跳回到首页，并且清空其余Activity
        Intent intent1 = new Intent(SettingActivity.this, MainActivity3.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing main activity and drops the activities above
        // it; mainIndex 3 is passed for the main screen to read, and ActivityUtils.finishAll is
        // called after the start request.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.putExtra("mainIndex", 3);
        startActivity(intent1);
        ActivityUtils.finishAll();

        showToast("退出登录成功！");
    }

    /**
     * 别名极光推送回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 needs nothing; 6002 schedules a retry by sending the same alias to mHandler
            // after 60 000 ms (1000 * 60). Every other code is dropped without action.
            switch (code) {
                case 0:
                    break;
                case 6002:// 设置超时，稍后重新设置
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

    /**
     * Message code that mHandler turns into an alias call; it differs from code 1, which belongs
     * to the separate cache handler.
     */
    private final static int MSG_SET_ALIAS = 1001;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Sets the alias carried in msg.obj with no tags and the same callback, so
                    // each further 6002 result schedules another retry a minute later, with no
                    // limit on the number of retries.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }

    };
}
