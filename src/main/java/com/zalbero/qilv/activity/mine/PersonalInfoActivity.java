/*
 * Shows the signed-in user's own card. On every resume it sends two POST requests, one for the
 * profile detail and one for the joined circles, each keyed by the stored member id and uuid, and
 * rebuilds the screen from their replies. The profile reply fills the header text and avatar
 * through setInfo. The circle reply becomes one inflated row per circle, appended to the circle
 * container, and the circle marked as main is saved to shared preferences and announced on the
 * EventBus. The cached profile bean and circle list are the state handed to the edit and
 * change-main-circle screens.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.LookCardFromWebActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.PersonalDetailBean;
import com.zalbero.qilv.bean.mine.PersonalCircleBean;
import com.zalbero.qilv.event.UpdateMineEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的个人名片
 */
public class PersonalInfoActivity extends BaseActivity {
    private EaseTitleBar mTitleBar;
    private TextView mTvName;//姓名
    private TextView mTvPlace;//职位
    private CircleImageView mCivHead;

    private LinearLayout mLlCenter;

    private TextView mTvPhone;//电话
    private TextView mTvCompany;//公司名称
    private TextView mTvEmail;//邮箱
    private TextView mTvId;//身份标识
    private TextView mTvAddress;//公司地址
    private TextView mTvChangeCircle;//更换主圈
    private LinearLayout mLlCircle;//圈子栏

    /**
     * Starts as an empty bean from initData and is replaced only when the detail request answers
     * with errno "0", so until then the edit screen receives the empty one.
     */
    private PersonalDetailBean mPersonalBean;
    /**
     * Cleared on each resume and then replaced by the parsed circle reply; while it is empty, the
     * change-circle button shows a toast instead of opening the next screen.
     */
    private List<PersonalCircleBean> mCircleList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the view hierarchy already exists when the
        // superclass's onCreate runs.
        setContentView(R.layout.activity_personal_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Both the row container and the list are emptied before refetching because getMyListData
        // only appends rows; without this, each return to the screen would duplicate every circle.
        // This needs initView and initData to have run, since they create the container reference
        // and the list.
        mLlCircle.removeAllViews();
        mCircleList.clear();
        getData();
        getMyListData();
        super.onResume();
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPlace = (TextView) findViewById(R.id.tv_place);
        mCivHead = (CircleImageView) findViewById(R.id.civ_head);
        mLlCenter = (LinearLayout) findViewById(R.id.ll_personal_center);
        mTvPhone = (TextView) findViewById(R.id.tv_personal_card_phone);
        mTvCompany = (TextView) findViewById(R.id.tv_personal_card_company);
        mTvEmail = (TextView) findViewById(R.id.tv_personal_card_email);
        mTvId = (TextView) findViewById(R.id.tv_personal_card_id);
        mTvAddress = (TextView) findViewById(R.id.tv_personal_card_address);
        mTvChangeCircle = (TextView) findViewById(R.id.tv_personal_card_change_circle);
        mLlCircle = (LinearLayout) findViewById(R.id.ll_personal_card_circle);
    }

    @Override
    public void initData() {
        mTitleBar.leftBack(this);
        mTitleBar.setTitle("我的名片");
        mTitleBar.setRightText("编辑");
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever bean is cached at the moment of the tap, which is the empty one
                // created below if the detail request has not yet succeeded.
                Intent intent = new Intent(PersonalInfoActivity.this, EditPersonalInfoActivity.class);
                intent.putExtra("bean", mPersonalBean);
                startActivity(intent);
            }
        });

        mCircleList = new ArrayList<>();
        mPersonalBean = new PersonalDetailBean();
    }

    private void getData() {
        // The progress dialog is shared with getMyListData, so whichever reply arrives first hides
        // it; on error this request only hides it and shows no message.
        CustomProgress.show(PersonalInfoActivity.this, "请等待...", true, null);
        OkHttpUtils.post().url("https://app.example/api.php?m=visitingcard.detail").tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(final String response, int id) {
                LogUtils.e("==========我的名片", response);
                CustomProgress.hideProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only the string "0" counts as success; any other errno shows errmsg
                            // in a toast and keeps the previously cached bean and screen contents.
                            if (TextUtils.equals(obj.getString("errno"), "0")) {
                                mPersonalBean = FastJsonUtils.parseObject(obj.getString("rst"), PersonalDetailBean.class);
                                setInfo(mPersonalBean);
                            } else {
                                showToast(obj.getString("errmsg"));
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged, leaving the screen and the cached
                            // bean unchanged.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    private void setInfo(PersonalDetailBean bean) {
        mTvAddress.setText(bean.getAddress());
        mTvCompany.setText(bean.getCompanyName());
        mTvEmail.setText(bean.getEmail());
        mTvName.setText(bean.getFullname());
        mTvPhone.setText(bean.getMobile());
        mTvPlace.setText(bean.getJob());
        // The avatar path is completed into a full URL; a gray placeholder shows while loading and
        // the default head image shows if loading fails.
        Glide.with(this).load(BaseContent.getCompleteImageUrl(bean.getAvatar()))
                .apply(GlideUtils.defOptions().placeholder(R.color.bacground_gray).error(R.drawable.default_head_img).dontAnimate())
                .into(mCivHead);
    }

    private void getMyListData() {
        // LinkedHashMap keeps the form fields in insertion order, memberid then uuid.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.example/api.php?m=circle.getMyJoin");
        postFormBuilder.params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure this only logs and hides the dialog, so the row container stays empty
                // after onResume cleared it.
                LogUtils.log("团队列表：" + e.toString());
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                LogUtils.log("团队列表：" + response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            mCircleList = FastJsonUtils.getObjectsList(object.getString("rst"), PersonalCircleBean.class);
                            // A null parse result becomes an empty list so the later size checks,
                            // including the one in onClick, work on it.
                            if (mCircleList == null) {
                                mCircleList = new ArrayList<>();
                            }
                            if (mCircleList != null && mCircleList.size() > 0) {
                                for (int i = 0; i < mCircleList.size(); i++) {
                                    PersonalCircleBean bean = mCircleList.get(i);
                                    // Inflated with no parent, so the row is attached only by
                                    // addView at the end of this iteration.
                                    final View convertView = LayoutInflater.from(PersonalInfoActivity.this)
                                            .inflate(R.layout.item_personal_circle_list, null);
                                    // For the circle whose main_team is "1", its utid and type are
                                    // saved as the current circle and an UpdateMineEvent carrying
                                    // the type is posted; if several rows are marked main, the
                                    // last one in the list is what stays saved.
                                    if (bean.getMain_team().equals("1")) {
                                        MyApplication.getInstance().getBaseSharePreference().saveUtid(bean.getUtid());
                                        MyApplication.getInstance().getBaseSharePreference().saveCircleType(bean.getType());
                                        EventBus.getDefault().post(new UpdateMineEvent(bean.getType()));
                                    }
                                    convertView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens LookCardFromWebActivity with the card page URL
                                            // built from the base URL and this row's utid, and
                                            // also passes the utid, the teamid and role "1".
                                            startActivity(new Intent(PersonalInfoActivity.this, LookCardFromWebActivity.class)
                                                    .putExtra("url", BaseContent.mBaseUrl + "index.php?m=h5.card&utid=" + bean.getUtid())
                                                    .putExtra("utid", bean.getUtid()).putExtra("teamid", bean.getTeamid()).putExtra("role", "1"));
                                        }
                                    });
                                    // Badges are decided only for type "2": authentication "0"
                                    // shows the unverified badge and hides the verified one, "1"
                                    // does the reverse, and any other value leaves both as the
                                    // layout defines them. Rows of other types only hide the
                                    // verified badge.
                                    if (bean.getType().equals("2")) {
                                        if (bean.getAuthentication().equals("0")) {
                                            convertView.findViewById(R.id.img_personal_no_auth).setVisibility(View.VISIBLE);
                                            convertView.findViewById(R.id.img_personal_auth).setVisibility(View.GONE);
                                        } else if (bean.getAuthentication().equals("1")) {
                                            convertView.findViewById(R.id.img_personal_no_auth).setVisibility(View.GONE);
                                            convertView.findViewById(R.id.img_personal_auth).setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        convertView.findViewById(R.id.img_personal_auth).setVisibility(View.GONE);
                                    }
                                    TextView tvTeamName = (TextView) convertView.findViewById(R.id.personal_circle_name);
                                    TextView tvMainTeam = (TextView) convertView.findViewById(R.id.tv_main_circle_tag);

                                    // The main-circle tag is visible only on the row whose
                                    // main_team is "1" and hidden on every other row.
                                    if (TextUtils.equals("1", bean.getMain_team())) {
                                        tvMainTeam.setVisibility(View.VISIBLE);
                                    } else {
                                        tvMainTeam.setVisibility(View.GONE);
                                    }
                                    // A null team name is shown as empty text.
                                    tvTeamName.setText(bean.getTeamName() == null ? "" : bean.getTeamName());
                                    ImageView logoImg = (ImageView) convertView.findViewById(R.id.img_circle_logo);
                                    // Each row's logo is loaded through the application instance
                                    // rather than the activity, with a gray placeholder and a
                                    // generic icon if loading fails.
                                    Glide.with(MyApplication.getInstance())
                                            .load(BaseContent.getCompleteImageUrl(bean.getLogoUrl()))
                                            .apply(GlideUtils.defOptions().placeholder(R.color.bacground_gray)
                                                    .error(R.drawable.icon_image).dontAnimate())
                                            .into(logoImg);
                                    mLlCircle.addView(convertView);
                                }

                            }
                        } catch (JSONException e) {
                            // A parse failure stops adding rows; rows already appended stay, and
                            // the dialog is still hidden below.
                            e.printStackTrace();
                        }
                        // Checked before hiding because getData may already have hidden the shared
                        // dialog.
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void addListener() {
        // Routes taps on the change-circle text to onClick below.
        mTvChangeCircle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_personal_card_change_circle://更换主圈
                // The list is empty from onResume until the circle reply arrives, so an early tap
                // also shows the not-joined toast.
                if (mCircleList.size() > 0) {
                    Intent intent = new Intent(PersonalInfoActivity.this, ChangeMainCircleActivity.class);
                    // The whole circle list goes to the next screen as a single serializable extra
                    // under the key "bean".
                    intent.putExtra("bean", (Serializable) mCircleList);
                    startActivity(intent);
                } else {
                    showToast("您还未加入圈子");
                }
                break;
        }
    }
}
