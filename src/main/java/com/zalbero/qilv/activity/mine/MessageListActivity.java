package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.LoginActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;

    private TextView mTvSystemMessageContent;
    private TextView mTvSystemMessageTime;
    private TextView mTvSystemNumber;

    private TextView mTvCommentMessageContent;
    private TextView mTvCommentTime;
    private TextView mTvCommentNumber;

    private boolean systemCanRead = false;
    private boolean quizCanRead = false;

    private TextView mTvPriseMessageContent;
    private TextView mTvPriseNumber;

    private TextView mTvFansMessageContent;
    private TextView mTvFansNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        initView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);

        findViewById(R.id.message_system_notify).setOnClickListener(this);
        findViewById(R.id.message_comment).setOnClickListener(this);
        findViewById(R.id.message_love).setOnClickListener(this);
        findViewById(R.id.message_store).setOnClickListener(this);

        mTvSystemMessageContent = (TextView) findViewById(R.id.tv_system_message_content);
        mTvSystemMessageTime = (TextView) findViewById(R.id.tv_system_message_time);
        mTvSystemNumber = (TextView) findViewById(R.id.tv_system_number);

        mTvCommentMessageContent = (TextView) findViewById(R.id.tv_comment_message_content);
        mTvCommentTime = (TextView) findViewById(R.id.tv_comment_time);
        mTvCommentNumber = (TextView) findViewById(R.id.tv_comment_number);

        mTvPriseMessageContent = (TextView) findViewById(R.id.tv_prise_message_content);
        mTvPriseNumber = (TextView) findViewById(R.id.tv_prise_number);

        mTvFansMessageContent = (TextView) findViewById(R.id.tv_fans_message_content);
        mTvFansNumber = (TextView) findViewById(R.id.tv_fans_number);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("消息中心");
        mTitleBar.leftBack(this);
        mTitleBar.setRightText("全部已读");
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                    startActivity(LoginActivity.class);
                } else {
                    setRead();
                }
            }
        });
    }

    //退出时，设置结果码
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }


    private void setRead() {
        OkHttpUtils.post()
                .url("https://app.service-host.example/api.php?m=user.readAllMsg")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("port", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========消息已读", response);
                        mTvSystemNumber.setVisibility(View.GONE);
                        mTvCommentNumber.setVisibility(View.GONE);
                        mTvPriseNumber.setVisibility(View.GONE);
                        mTvFansNumber.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    @Override
    protected void onResume() {
        mTvSystemMessageContent.setText("暂无消息");
        mTvSystemNumber.setVisibility(View.GONE);
        mTvCommentMessageContent.setText("暂无消息");
        mTvCommentNumber.setVisibility(View.GONE);
        mTvPriseMessageContent.setText("暂无消息");
        mTvPriseNumber.setVisibility(View.GONE);
        mTvFansMessageContent.setText("暂无消息");
        mTvFansNumber.setVisibility(View.GONE);
        getData();
        super.onResume();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_system_notify:
                Intent intent1 = new Intent(this, MessageNotifyListActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("title", "系统通知");
                startActivity(intent1);
                break;
            case R.id.message_comment:
                Intent intent2 = new Intent(this, MessageNotifyListActivity.class);
                intent2.putExtra("type", "6");
                intent2.putExtra("title", "咨询通知");
                startActivity(intent2);
                break;
            case R.id.message_love:
                Intent intent3 = new Intent(this, MessageDetailInfoActivity.class);
                intent3.putExtra("type", "3");
                intent3.putExtra("title", "点赞");
                startActivity(intent3);
                break;
            case R.id.message_store:
                Intent intent4 = new Intent(this, MyFansActivity.class);
                intent4.putExtra("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
                intent4.putExtra("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
                intent4.putExtra("message", true);
                startActivity(intent4);
                break;

        }
    }

    private void getData() {
        CustomProgress.show(MessageListActivity.this, "请等待...", true, null);
        OkHttpUtils.post()
                .url("https://app.service-host.example/api.php?m=get.msgList")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("port", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();

                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        LogUtils.e("==========消息中心", response);
                        CustomProgress.hideProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    if (TextUtils.equals(object.getString("errno"), "0")) {
                                        List<MessageListBean> list = FastJsonUtils.getObjectsList(object.getString("rst"), MessageListBean.class);
                                        if (list.size() > 0) {
                                            setData(list);
                                        }
                                    } else {
                                        showToast(object.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void setData(List<MessageListBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MessageListBean bean = list.get(i);
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("1")) {
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        mTvSystemMessageContent.setText(bean.getContent());
                    } else {
                        mTvSystemMessageContent.setText("暂无消息");
                    }

                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount()) > 0) {
                        mTvSystemNumber.setVisibility(View.VISIBLE);
                        mTvSystemNumber.setText(bean.getMessagecount());
                        systemCanRead = true;
                    } else {
                        systemCanRead = false;
                    }

                    mTvSystemMessageTime.setText(TextUtils.isEmpty(bean.getAddtime()) ? ""
                            : BaseMethod.getStandardDate2(bean.getAddtime() + "000"));
                }
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("6")) {
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        mTvCommentMessageContent.setText(bean.getContent());
                    }

                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount()) > 0) {
                        mTvCommentNumber.setVisibility(View.VISIBLE);
                        mTvCommentNumber.setText(bean.getMessagecount());
                        quizCanRead = true;
                    } else {
                        quizCanRead = false;
                    }

                    mTvCommentTime.setText(TextUtils.isEmpty(bean.getAddtime()) ? ""
                            : BaseMethod.getStandardDate2(bean.getAddtime() + "000"));
                }
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("3")) {
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        mTvPriseMessageContent.setText(bean.getContent());
                    }

                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount()) > 0) {
                        mTvPriseNumber.setVisibility(View.VISIBLE);
                        mTvPriseNumber.setText(bean.getMessagecount());
                    }
                }
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("4")) {
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        mTvFansMessageContent.setText(bean.getContent());
                    }

                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount()) > 0) {
                        mTvFansNumber.setVisibility(View.VISIBLE);
                        mTvFansNumber.setText(bean.getMessagecount());
                    }
                }
            }
        }
    }
}
