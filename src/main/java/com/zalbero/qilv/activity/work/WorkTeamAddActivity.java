/*
 * Screen for adding one member to the current circle: name and phone are required, job and email
 * are optional, and a switch picks the role. The title bar's right text and the confirm button
 * both run the same check and then post the form. They differ only in what a successful reply
 * does: the title bar path closes the screen, while the button path clears the fields so another
 * member can be entered. The user id, circle id and inviter id are read from the application's
 * shared preferences each time a request is built.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkTeamAddActivity extends BaseActivity {
    /**
     * Assigned in initView; checkData and addMember read these views, so neither may run before
     * initView has found them.
     */
    private EditText edtName, edtPhone, edtJob, edtEmail;
    private SwitchButton switchButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_team_add);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("添加成员");
        titleBar.setRightText("完成");
        titleBar.setLeftText("取消");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes true, so a successful add closes this screen instead of clearing the form.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    addMember(true);
                }
            }
        });
        edtName = findViewById(R.id.edt_name);
        edtPhone = findViewById(R.id.edt_phone);
        edtJob = findViewById(R.id.edt_job);
        edtEmail = findViewById(R.id.edt_email);
        switchButton = findViewById(R.id.activity_receive_message_tb);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        // Routed to this activity's onClick, which passes false so the form stays open for the
        // next entry.
        findViewById(R.id.btn_insure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insure:
                if (checkData()) {
                    addMember(false);
                }
                break;
        }
    }

    /**
     * Only name and phone are checked, and only for being empty, so text made of spaces passes. It
     * returns at the first failure, so at most one toast appears per tap.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * isFinish only chooses the success action; the request is the same on both paths. The request
     * is tagged with this activity, and the role is sent as "1" when the switch is on and "0"
     * otherwise.
     */
    private void addMember(final boolean isFinish) {
        OkHttpUtils.post()
                .url("https://app.teamcircle.example/api.php?m=circle.addEmployee")
                .tag(this)
                .addParams("utid", MyApplication.getInstance().getBaseSharePreference().readUtid())
                .addParams("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId())
                .addParams("fullName", edtName.getText().toString())
                .addParams("mobile", edtPhone.getText().toString())
                .addParams("job", TextUtils.isEmpty(edtJob.getText().toString()) ? "" : edtJob.getText().toString())
                .addParams("email", TextUtils.isEmpty(edtEmail.getText().toString()) ? "" : edtEmail.getText().toString())
                .addParams("inviter_uuid",MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("role", switchButton.isChecked() ? "1" : "0")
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
                            // Success is only the errno string "0"; any other code leaves the form
                            // untouched so the user can correct it and retry.
                            if ("0".equals(code)) {
                                if (isFinish) {
                                    finish();
                                } else {
                                    // The switch is not reset, so the next member entered keeps
                                    // the role chosen for this one.
                                    edtEmail.setText("");
                                    edtName.setText("");
                                    edtJob.setText("");
                                    edtPhone.setText("");
                                }
                            }
                            // The server's errmsg is shown for success and failure alike. If errno
                            // or errmsg is absent, the JSONException is caught and only a stack
                            // trace is printed, so no toast appears.
                            showToast(json.getString("errmsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

}
