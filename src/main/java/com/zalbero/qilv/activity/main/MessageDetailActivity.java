/*
 * Displays a message detail screen. initView looks up the title bar and three text views, and
 * initData gives the title bar its fixed heading and a back action, so initView must run before
 * initData.
 */
package com.zalbero.qilv.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    private TextView mTvMessageDetailTitle, mTvMessageDetailTime, mTvMessageDetailDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, ahead of any view lookup.
        setContentView(R.layout.activity_message_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mTvMessageDetailTitle = (TextView) findViewById(R.id.tv_message_detail_title);
        mTvMessageDetailTime = (TextView) findViewById(R.id.tv_message_detail_time);
        mTvMessageDetailDetail = (TextView) findViewById(R.id.tv_message_detail_detail);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("消息详情");
        mTitleBar.leftBack(this);
    }

    @Override
    public void addListener() {

    }
}
