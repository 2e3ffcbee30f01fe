/*
 * Shows a scrollable list of team entries received from the launching screen, and opens the quiz
 * screen when one is tapped. initView reads the serialized list under the key "list" and renders
 * each entry's name as a single text row. On a tap, it forwards the tapped entry's name as the
 * title, together with the whole list, to ServiceQuizActivity. addListener, initData and onClick
 * are left empty.
 */
package com.zalbero.qilv.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.bean.work.WorkTeamBean;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

public class ServiceSupportMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_support_more);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar easeTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        easeTitleBar.setTitle("获得支持");
        easeTitleBar.leftBack(this);

        RecyclerView serviceSupportMoreList = (RecyclerView) findViewById(R.id.service_support_more_list);
        serviceSupportMoreList.setLayoutManager(new LinearLayoutManager(this));
        // The cast is unchecked: the sender must put a List of WorkTeamBean under "list". That
        // list object must also be Serializable, because it is passed on again when a row is
        // tapped.
        final List<WorkTeamBean> list = (List<WorkTeamBean>) getIntent().getSerializableExtra("list");
        BaseQuickAdapter<WorkTeamBean, BaseViewHolder> workTeamAdapter = new BaseQuickAdapter<WorkTeamBean, BaseViewHolder>(android.R.layout.simple_list_item_1, list) {
            @Override
            protected void convert(BaseViewHolder holder, WorkTeamBean bean) {
                // android.R.id.text1 is the single TextView in the platform's simple_list_item_1
                // row layout.
                holder.setText(android.R.id.text1, bean.getName());
            }
        };
        serviceSupportMoreList.setAdapter(workTeamAdapter);
        workTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(ServiceSupportMoreActivity.this,ServiceQuizActivity.class);
                intent.putExtra("title",list.get(position).getName());
                intent.putExtra("list", (Serializable) list);
                // The position extra is 0 whichever row was tapped; only the title depends on the
                // tapped row.
                intent.putExtra("position",0);
                startActivity(intent);
            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
