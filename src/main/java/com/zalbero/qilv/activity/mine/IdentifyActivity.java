/*
 * Shows an identity check form with name, ID number and profession fields plus a submit button,
 * and puts a back-enabled title bar on top. onCreate sets the layout, initView looks up the form
 * views, initData sets up the title bar, and addListener routes the submit button's clicks to this
 * activity's onClick.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

//身份验证
public class IdentifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdtIdentifyName;
    private EditText mEdtIdentifyId;
    private EditText mEdtIdentifyProfession;
    private Button mBtnIdentifySubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate runs, so any view lookups made from
        // there resolve against activity_identify.
        setContentView(R.layout.activity_identify);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // These fields stay null until initView runs, and addListener dereferences
        // mBtnIdentifySubmit, so initView must run before addListener.
        mEdtIdentifyName = (EditText) findViewById(R.id.edt_identify_name);
        mEdtIdentifyId = (EditText) findViewById(R.id.edt_identify_id);
        mEdtIdentifyProfession = (EditText) findViewById(R.id.edt_identify_profession);
        mBtnIdentifySubmit = (Button) findViewById(R.id.btn_identify_submit);
    }

    @Override
    public void initData() {
        EaseTitleBar easeTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        easeTitleBar.leftBack(this);
        easeTitleBar.setTitle("身份验证");
    }

    @Override
    public void addListener() {
        // The activity itself is the listener, so every click goes through onClick and is told
        // apart by view id.
        mBtnIdentifySubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button's id is matched here, and any other id falls through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.btn_identify_submit:
                break;
        }
    }
}
