/*
 * Menu screen of four rows that open related pages. initView looks up the title bar and the rows,
 * and initData sets the title and the back action. addListener routes every row's click to this
 * activity's onClick, which picks the action by the clicked view's id.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

public class OperativeCenterActivity extends BaseActivity {
    private EaseTitleBar mTitleBar;
    private RelativeLayout mRlOperativeIdentify;
    private RelativeLayout mRlOperativeOrder;
    private RelativeLayout mRlOperativeQuiz;
    private RelativeLayout mRlOperativeDynamic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_operative_center);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mRlOperativeIdentify = (RelativeLayout) findViewById(R.id.rl_operative_identify);
        mRlOperativeOrder = (RelativeLayout) findViewById(R.id.rl_operative_order);
        mRlOperativeQuiz = (RelativeLayout) findViewById(R.id.rl_operative_quiz);
        mRlOperativeDynamic = (RelativeLayout) findViewById(R.id.rl_operative_dynamic);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("运营中心");
        mTitleBar.leftBack(this);

    }

    @Override
    public void addListener() {
        // Each row shares this one listener. A row left out here gets no click handling, even if
        // onClick has a case for it.
        mRlOperativeIdentify.setOnClickListener(this);
        mRlOperativeOrder.setOnClickListener(this);
        mRlOperativeQuiz.setOnClickListener(this);
        mRlOperativeDynamic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The identity row opens EditCompanyInfoActivity and the help row opens
        // MineGetSupportActivity. The order and news rows have cases that only break, so tapping
        // them does nothing. Ids not listed fall through the switch with no action.
        switch (v.getId()){
            case R.id.rl_operative_identify://我的身份标识
                startActivity(EditCompanyInfoActivity.class);
                break;
            case R.id.rl_operative_order://我的订单
                break;
            case R.id.rl_operative_quiz://我的求助
                startActivity(MineGetSupportActivity.class);
                break;
            case R.id.rl_operative_dynamic://行业资讯
                break;
        }
    }
}
