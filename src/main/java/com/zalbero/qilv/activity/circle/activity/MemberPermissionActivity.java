/*
 * Shows three switches for a circle member's permissions and returns their states to the calling
 * activity. Each switch's starting state comes from the string extras role, isComment and
 * IsPublishDynamic, and only "1" turns a switch on. Tapping a row toggles its switch through
 * onClick. Leaving through the title bar's back area or the back key calls onBackResult, which
 * packs each switch back as "1" or "0" under the same keys and ends the activity with result code
 * 4352.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;

public class MemberPermissionActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.switch_button1)
    SwitchButton switchButton1;
    @Bind(R.id.switch_button1_ll)
    LinearLayout switchButton1Ll;
    @Bind(R.id.switch_button2)
    SwitchButton switchButton2;
    @Bind(R.id.switch_button2_ll)
    LinearLayout switchButton2Ll;
    @Bind(R.id.switch_button3)
    SwitchButton switchButton3;
    @Bind(R.id.switch_button3_ll)
    LinearLayout switchButton3Ll;

    private int flag1 = 0;
    private int flag2 = 0;
    private int flag3 = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that anything the base class does in its
        // onCreate can already find these views.
        setContentView(R.layout.activity_member_permission);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        titleBar.setTitle("权限设置");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackResult();
            }
        });

        String role = getIntent().getStringExtra("role");
        String isComment = getIntent().getStringExtra("isComment");
        String IsPublishDynamic = getIntent().getStringExtra("IsPublishDynamic");

        // A missing extra, or any value but exactly "1" (such as "0", "true" or " 1"), leaves the
        // switch off.
        if (!TextUtils.isEmpty(role) && "1".equals(role)) {
            switchButton1.setChecked(true);
            flag1 = 1;
        } else {
            switchButton1.setChecked(false);
        }

        if (!TextUtils.isEmpty(isComment) && "1".equals(isComment)) {
            switchButton2.setChecked(true);
            flag2 = 1;
        } else {
            switchButton2.setChecked(false);
        }

        if (!TextUtils.isEmpty(IsPublishDynamic) && "1".equals(IsPublishDynamic)) {
            switchButton3.setChecked(true);
            flag3 = 1;
        } else {
            switchButton3.setChecked(false);
        }

        // Whole rows are clickable, not only the switch itself, and the activity sorts the clicks
        // by view id in onClick.
        switchButton1Ll.setOnClickListener(this);
        switchButton2Ll.setOnClickListener(this);
        switchButton3Ll.setOnClickListener(this);


    }


    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes
        onBackResult();
        super.onBackPressed();

    }

    private void onBackResult() {
        Intent mIntent = new Intent();
        // Values are read from the switches' current state, so any toggle made on this page is
        // what the caller receives, in the same keys and "1"/"0" form it sent.
        mIntent.putExtra("role", switchButton1.isChecked() ? "1" : "0");
        mIntent.putExtra("isComment", switchButton2.isChecked() ? "1" : "0");
        mIntent.putExtra("IsPublishDynamic", switchButton3.isChecked() ? "1" : "0");
        // 设置结果，并进行传送
        setResult(4352, mIntent);
        finish();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_button1_ll:
                switchButton1.toggle();
                break;
            case R.id.switch_button2_ll:
                switchButton2.toggle();
                break;
            case R.id.switch_button3_ll:
                switchButton3.toggle();
                break;
        }
    }
}
