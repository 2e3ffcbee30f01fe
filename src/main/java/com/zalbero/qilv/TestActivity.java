/*
 * A bare activity that only inflates the test layout and leaves every BaseActivity hook (view
 * setup, data, listeners, clicks) empty, setting the layout before the parent's onCreate runs.
 */
package com.zalbero.qilv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalbero.qilv.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.test_activity);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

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
