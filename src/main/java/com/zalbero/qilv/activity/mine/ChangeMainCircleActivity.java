/*
 * Shows the circles the user has joined, passed in under the "bean" extra, with a count header,
 * and lets the user choose one as the main circle. A row tap in ChangeMainCircleAdapter reaches
 * setMainCircle, which posts the user id, uuid and chosen team id. An errno of "0" closes the
 * screen. The server's errmsg is toasted whether or not the change succeeded.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.ChangeMainCircleAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.PersonalCircleBean;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMainCircleActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    private TextView mTvMainCircleNum;
    private RecyclerView mRecyclerCircleList;
    private ChangeMainCircleAdapter mAdapter;
    private List<PersonalCircleBean> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_circle);
        initView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mTvMainCircleNum = (TextView) findViewById(R.id.tv_main_circle_num);
        mRecyclerCircleList = (RecyclerView) findViewById(R.id.recycler_circle_list);
        mRecyclerCircleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ChangeMainCircleAdapter(this);
        mRecyclerCircleList.setAdapter(mAdapter);

        // Row taps arrive with the team id and name; only the id is sent in the request.
        mAdapter.setOnClickCallBack(new ChangeMainCircleAdapter.OnClickCallBack() {
            @Override
            public void onHotActItemClick(String teamId, String name) {
                setMainCircle(teamId, name);
            }
        });
    }

    @Override
    public void initData() {
        mTitleBar.leftBack(this);
        mTitleBar.setTitle("主圈子");
        // The caller must supply the list under "bean", because its size is read straight away to
        // fill the count text, for example "你的账号加入了3个圈子" for three circles.
        mList = (List<PersonalCircleBean>) getIntent().getSerializableExtra("bean");
        int size = mList.size();
        mTvMainCircleNum.setText( "你的账号加入了" + size + "个圈子");
        mAdapter.setList(mList);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

// 请求参数
// memberid（用户id）、uuid、teamid（圈id）

    private void setMainCircle(String teamId, String teamName){
        // LinkedHashMap keeps the form fields in insertion order: memberid, uuid, then teamid.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("teamid", teamId);
        OkHttpUtils.post().url("https://app.backend.example/api.php?m=user.update_main_tem").params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log("团队列表：" + e.toString());
                // The dialog is hidden only if one is showing, since this method does not open one
                // itself.
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.log("设为主圈子：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // errno "0" means success and closes the screen; any other value leaves the
                    // user on the list with the server's message.
                    if("0".equals(json.getString("errno"))){
                        finish();
                    }
                    showToast(json.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog is also cleared when the response cannot
                // be parsed.
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
            }
        });
    }
}
