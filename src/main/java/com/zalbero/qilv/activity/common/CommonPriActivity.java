/*
 * Shows a static privacy policy screen: it inflates its layout, titles the bar, and hands this
 * activity to the bar through leftBack. The data, listener and click hooks stay empty.
 */
package com.zalbero.qilv.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

//隐私政策
public class CommonPriActivity extends BaseActivity {

    private EaseTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist for any lookups the
        // base class makes.
        setContentView(R.layout.activity_common_pri);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("隐私政策");
        titleBar.leftBack(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

}
