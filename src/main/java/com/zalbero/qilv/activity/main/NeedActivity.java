/*
 * Offers a choice of what to publish. initView registers the activity as the click listener on
 * four publish options and a close button, and onClick routes each click by view id. All four
 * publish options start QuizActivity, while the close button finishes this activity.
 */
package com.zalbero.qilv.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;
import com.zalbero.qilv.base.BaseActivity;

/**
 * 需求发布选择
 */
public class NeedActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_need_select);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Only these five views report clicks here; onClick matches them by id, and any other id
        // falls through the switch and does nothing.
        findViewById(R.id.tv_publish_dynamic).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_publish_business).setOnClickListener(this);
        findViewById(R.id.tv_publish_book).setOnClickListener(this);
        findViewById(R.id.tv_publish_service).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish_dynamic:
                startActivity(QuizActivity.class);
                break;
            case R.id.img_close:
                // Closing only finishes this screen and starts nothing.
                finish();
                break;
            case R.id.tv_publish_business:
                startActivity(QuizActivity.class);
                break;
            case R.id.tv_publish_book:
                startActivity(QuizActivity.class);
                break;
            case R.id.tv_publish_service:
                startActivity(QuizActivity.class);
                break;
        }
    }
}
