/*
 * Lets the user change their password. Tapping the submit button checks the three fields in a
 * fixed order, and the first failing check shows a toast and stops. Only when every check passes
 * does goChangePassword post the old and new passwords. errno "0" closes the screen with the
 * server's message; any other errno shows that message in a dialog with a single button.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.ValidationUtil;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    private EaseTitleBar titleBar;
    private EditText et_old, et_new, et_validate;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        et_old = (EditText) findViewById(R.id.change_pwd_et);
        et_new = (EditText) findViewById(R.id.change_pwd_et_new);
        et_validate = (EditText) findViewById(R.id.change_pwd_et_next);
        button = (Button) findViewById(R.id.exit_button);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public void initData() {
        titleBar.leftBack(this);
        titleBar.setTitle("修改密码");
    }

    @Override
    public void addListener() {
        // The activity itself handles the click; onClick filters by view id.
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // exit_button is the submit button of this form.
            case R.id.exit_button:
                // Each field is tested for empty before its format, so an empty field gets its own
                // message instead of a format error.
                if ("".equals(et_old.getText().toString())) {
                    showToast("请输入当前密码！");
                    return;
                }
                if (!ValidationUtil.isPassword(et_old.getText().toString())) {
                    showToast("当前密码格式不正确！");
                    return;
                }
                if ("".equals(et_new.getText().toString())) {
                    showToast("请输入新密码！");
                    return;
                }
                if (!ValidationUtil.isPassword(et_new.getText().toString())) {
                    showToast("新密码格式不正确！");
                    return;
                }
                // The confirmation is checked only for being empty and for matching the new
                // password; it needs no format check because it must equal a new password that has
                // already passed one.
                if ("".equals(et_validate.getText().toString())) {
                    showToast("请输入确认密码！");
                    return;
                }
                if (!et_new.getText().toString().equals(et_validate.getText().toString())) {
                    showToast("两次密码输入不统一！");
                    return;
                }
                // Rejects reuse, for example current "abc123" and new "abc123", even though both
                // pass the format check.
                if (et_new.getText().toString().equals(et_old.getText().toString())) {
                    showToast("新密码与当前密码不能一致！");
                    return;
                }
                goChangePassword();
                break;
            default:
                break;
        }
    }


    /**
     * 修改密码
     */
    private void goChangePassword() {
        // The dialog stays up until one of the two callbacks hides it.
        CustomProgress.show(this, "修改中...", true, null);
        OkHttpUtils.post()
                .url("https://app.backend.example/api.php?m=user.updatePassword")
                .tag(this)
                .params(Z_RequestParams.getUpdatePwdParams(et_old.getText().toString(), et_new.getText().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the dialog is hidden; no message is shown and
                        // the user stays on the form.
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========修改密码数据", response);
                        CustomProgress.hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On success the screen closes first and the server's message is then
                            // shown as a toast.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                finish();
                                showToast(jsonObject.getString("errmsg"));
                            } else {
                                // Both dialog handlers are empty, so the dialog only displays the
                                // server's reason and the user stays on the form to try again.
                                DialogUtil.showCustomDialog(ChangePasswordActivity.this, "提示", jsonObject.getString("errmsg"), "确定", null, new DialogUtil.MyCustomDialogListener() {
                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void no() {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
