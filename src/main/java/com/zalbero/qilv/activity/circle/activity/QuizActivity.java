/*
 * Publishes a question to the circle. The user types text, and the publish button on the title bar
 * leads to onClick. onClick checks the text, adds the stored user and circle identity and posts a
 * form to BaseContent.RELEASE_QUIZ. A reply whose errno is "0" broadcasts an AnswerEvent and
 * closes the screen. Any other reply only shows the server's message. Requests carry this activity
 * as their tag, so onDestroy can cancel any that are still running. Subclasses can send a
 * different optional field by changing extraKey and extraValue.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseSharePreference;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.AnswerEvent;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 提问: asks the user's circle a question (a consultation). The optional extra "classify" is the
 * product class the question is about. On success the quiz lists are told to reload.
 * ServiceQuizActivity asks the service desk the same way.
 */
public class QuizActivity extends BaseActivity {

    protected EaseTitleBar titleBar;
    private EditText etContent;
    /** The optional field sent with the question, and its value (null: not sent). */
    protected String extraKey = "classify";
    /**
     * Filled in initData from the intent. It stays null when the extra is absent, and onClick then
     * leaves the field out of the form.
     */
    protected String extraValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so view lookups made during the base
        // class's onCreate find this layout's views.
        setContentView(R.layout.activity_quiz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("提问");
        titleBar.leftBack(this);
        titleBar.setRightText("发布");
        // Clicks on the right-hand text go to onClick below. onClick does not check which view was
        // clicked, so any view given this listener publishes.
        titleBar.setRightTextClickListener(this);
        etContent = (EditText) findViewById(R.id.activity_quiz_et_content);
    }

    @Override
    public void initData() {
        // This reads the literal key "classify", not extraKey. A subclass that changes extraKey
        // still reads this same extra unless it overrides initData.
        extraValue = getIntent().getStringExtra("classify");
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input of only spaces or newlines counts as empty and is
        // refused.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入问题内容");
            return;
        }
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        Map<String, String> map = new HashMap<>();
        // The identity values are read from preferences on each click, so a change of user or
        // circle takes effect on the next publish.
        map.put("memberid", pref.readUserId());
        map.put("uuid", pref.readUuId());
        map.put("nickname", pref.readNickName());
        map.put("avatar", pref.readAvatar());
        map.put("circleid", pref.readCircleId());
        map.put("utid", pref.readUtid());
        map.put("t", "Consultation");
        map.put("content", content);
        // Only a non-null value is sent. An empty string from the intent is still sent.
        if (extraValue != null) {
            map.put(extraKey, extraValue);
        }
        // The dialog cannot be cancelled by the user. Both onError and onResponse hide it before
        // doing anything else, so it never outlives the request.
        CustomProgress.show(this, "发布中...", false, null);
        // The tag(this) on this request lets onDestroy's cancelTag drop it if the screen closes
        // before the reply arrives.
        OkHttpUtils.post()
                .url(BaseContent.RELEASE_QUIZ)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgress.hideProgress();
                        try {
                            JSONObject json = new JSONObject(response);
                            // The server's errmsg is shown for success and failure alike. A
                            // missing key throws JSONException and skips the rest of the block.
                            showToast(json.getString("errmsg"));
                            // errno is compared as the string "0". On any other value the screen
                            // stays open with the text still typed, so the user can try again.
                            if ("0".equals(json.getString("errno"))) {
                                EventBus.getDefault().post(new AnswerEvent("1", null));
                                finish();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged. The dialog is already hidden and
                            // the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this activity are cancelled before the base teardown, so
        // their callbacks do not touch a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
