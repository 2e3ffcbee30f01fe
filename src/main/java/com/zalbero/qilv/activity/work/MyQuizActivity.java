/*
 * Sets up a plain title bar and, only when its container is empty, adds a MyFollowFragment whose
 * arguments memberid2 and uuid2 carry the stored user id and uuid.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.zalbero.qilv.view.EaseTitleBar;

/**
 * 我的咨询: the user's own consultations, shown by MyFollowFragment as the consultations of
 * one member (memberid2, uuid2): the signed-in user.
 */
public class MyQuizActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout goes in before super.onCreate because BaseActivity.onCreate runs initView at
        // once.
        setContentView(R.layout.activity_my_quiz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我的咨询");
        titleBar.leftBack(this);
    }

    @Override
    public void initData() {
        // After a recreation the fragment manager puts back the fragment added earlier. A new one
        // is added only into an empty container, so two lists are never stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_my_quiz_container) == null) {
            MyFollowFragment fragment = new MyFollowFragment();
            Bundle args = new Bundle();
            // Both ids come from the preferences, so an unset value is passed as an empty string.
            args.putString("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
            args.putString("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_my_quiz_container, fragment).commit();
        }
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
