/*
 * Shows the signed-in user's profile header and a menu of entries that open other screens.
 * onResume, and onHiddenChanged when the fragment is shown, call getInfo if a user id is stored.
 * Its response is parsed inside runOnUiThread, and setInfo fills the name, company, avatar and VIP
 * badge and writes the same values to the shared preferences. With no stored id, onHiddenChanged
 * resets the header to a logged-out state. Clicks are switched by view id in OnViewClick, and the
 * company-info and service-record entries pass through chuLiJump, which checks the stored circle
 * id and perfect-data flag first.
 */
package com.zalbero.qilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.common.LoginActivity;
import com.zalbero.qilv.activity.main.CompanyInquiryActivity;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.activity.mine.InviteFriendActivity;
import com.zalbero.qilv.activity.mine.MessageListActivity;
import com.zalbero.qilv.activity.mine.MyActivitiesActivity;
import com.zalbero.qilv.activity.mine.MyCollectNewActivity;
import com.zalbero.qilv.activity.mine.OperativeCenterActivity;
import com.zalbero.qilv.activity.mine.PersonalInfoActivity;
import com.zalbero.qilv.activity.mine.SettingActivity;
import com.zalbero.qilv.activity.mine.SuggestionActivity;
import com.zalbero.qilv.activity.service.ServiceRecordActivity;
import com.zalbero.qilv.activity.work.WorkTeamManageActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.PersonalInfoBean;
import com.zalbero.qilv.event.UpdateMineEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener so it can be handed to SharePopupWindow; the three platform
 * callbacks at the end of the class do nothing.
 */
public class MineFragment extends BaseFragment implements PlatformActionListener {
    private LinearLayout mLlPersonalCenter;
    private LinearLayout mLlMineMessageCenter;
    private LinearLayout mLlMineCompanyInfo;
    private LinearLayout mLlMineFeedback;
    private LinearLayout mLlMineSetting;
    private LinearLayout mLlMyCollection;
    private LinearLayout mLlInvite;
    private CircleImageView mCivHead;
    private TextView mTvName;
    private TextView mTvCompany;
    /**
     * 消息数
     */
    private TextView mTvMessageNum;
    private SharePopupWindow sharePopupWindow;
    /**
     * vip标记
     */
    private ImageView vipType;
    /**
     * Request code passed when the message list is opened with startActivityForResult.
     */
    private int requestMessageCode = 2001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * This fragment is the click listener for each entry; OnViewClick tells them apart by view id.
     * SharePopupWindow also receives this fragment as its PlatformActionListener.
     */
    private void initData() {
        mLlMineCompanyInfo.setOnClickListener(this);
        mLlMineSetting.setOnClickListener(this);
        mLlMineMessageCenter.setOnClickListener(this);
        mLlMineFeedback.setOnClickListener(this);
        mLlPersonalCenter.setOnClickListener(this);
        mLlMyCollection.setOnClickListener(this);
        mLlInvite.setOnClickListener(this);

        sharePopupWindow = new SharePopupWindow(getActivity(), this);

    }

    private void initView(View view) {
        // The fragment is registered here during view creation and unregistered in onDestroy.
        // mainThread receives UpdateMineEvent only while it is registered.
        EventBus.getDefault().register(this);

        mCivHead = (CircleImageView) view.findViewById(R.id.civ_head);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvCompany = (TextView) view.findViewById(R.id.tv_company);

        mLlPersonalCenter = (LinearLayout) view.findViewById(R.id.ll_personal_center);
        mLlMineMessageCenter = (LinearLayout) view.findViewById(R.id.ll_mine_message_center);
        mLlMineCompanyInfo = (LinearLayout) view.findViewById(R.id.ll_mine_company_info);
        mLlMyCollection = (LinearLayout) view.findViewById(R.id.ll_my_collection);

        mLlMineFeedback = (LinearLayout) view.findViewById(R.id.ll_mine_feedback);
        mLlMineSetting = (LinearLayout) view.findViewById(R.id.ll_mine_setting);
        mLlInvite = (LinearLayout) view.findViewById(R.id.ll_mine_invite);

        //消息数
        mTvMessageNum = (TextView) view.findViewById(R.id.tv_comment_number);
        //vip标记
        vipType = (ImageView) view.findViewById(R.id.info_vip);

        // These entries are wired by id without keeping a field, since only their ids are used, in
        // OnViewClick.
        view.findViewById(R.id.layout_my_collect).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_help).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_order_buy).setOnClickListener(this);
        view.findViewById(R.id.mine_invite_friend).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_con).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_card).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_operative).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_activities).setOnClickListener(this);
    }

    //请求数据
    private void getInfo() {
        // Sends the stored user id and uuid as memberid and uuid. The request is tagged with this
        // fragment, so cancelTag in onDestroyView can cancel it.
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=my").tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("=====个人资料", response);
                        // Parsing and view updates run through runOnUiThread so that setInfo can
                        // touch views. errno "0" means success and rst holds the profile JSON; for
                        // example {"errno":"0","rst":{...}} leads to setInfo, while any other
                        // errno shows errmsg as a toast.
                        mActivity.runOnUiThread(new Runnable() {
                            private PersonalInfoBean bean;
                            JSONObject obj;
                            @Override
                            public void run() {
                                try {
                                    obj = new JSONObject(response);
                                    if ("0".equals(obj.getString("errno"))) {
                                        bean = FastJsonUtils.parseObject(obj.getString("rst"), PersonalInfoBean.class);
                                        if (bean != null) {
                                            setInfo(bean);
                                        }

                                    } else {
                                        showToast(obj.getString("errmsg"));

                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or that lacks errno, rst or errmsg,
                                    // ends here with only a stack trace, and the header is left
                                    // unchanged.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // Network failures are ignored, so the header keeps whatever it showed before.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    //设置信息
    private void setInfo(PersonalInfoBean bean) {
        MyApplication.getInstance().getBaseSharePreference().saveUtid(bean.getUtid());
        // An empty company name shows as blank text. An empty nickname shows the edit-profile
        // prompt in its place.
        mTvCompany.setText(TextUtils.isEmpty(bean.getCircleName()) ? "" : bean.getCircleName());
        mTvName.setText(TextUtils.isEmpty(bean.getNickname()) ? "编辑资料" : bean.getNickname());

        if (!TextUtils.isEmpty(bean.getAvatar())) {
            // The avatar loads only when a path is present. BaseContent builds the full URL, the
            // gray color shows while loading and the default head on failure. With no avatar, the
            // previous image stays.
            Glide.with(this).load(BaseContent.getCompleteImageUrl(bean.getAvatar())).apply(GlideUtils.defOptions()
                    .placeholder(R.color.bacground_gray)
                    .error(R.drawable.no_info_head).dontAnimate())
                    .into(mCivHead);
        }
        //vip标记
        if (!TextUtils.equals("0",bean.getViptype())){
            // Any viptype other than "0", including null, shows the badge; for example "1" shows
            // it and "0" hides it.
            vipType.setVisibility(View.VISIBLE);
        }else {
            vipType.setVisibility(View.GONE);
        }

        // The profile is also kept in the shared preferences. chuLiJump, getPerfect and mainThread
        // later read the circle id and circle type from there.
        MyApplication.getInstance().getBaseSharePreference().saveVipType(bean.getViptype());
        MyApplication.getInstance().getBaseSharePreference().saveAvatar(bean.getAvatar());
        MyApplication.getInstance().getBaseSharePreference().saveNickName(bean.getNickname());
        //行业类别
        MyApplication.getInstance().getBaseSharePreference().saveCircleType(bean.getCircleType());
        //圈ID
        MyApplication.getInstance().getBaseSharePreference().saveCircleId(bean.getCircleid());
        //工作组id
        MyApplication.getInstance().getBaseSharePreference().saveUtid(bean.getUtid());
    }

    @Override
    public void OnViewClick(View v) {
        // The personal-center entry sends users with no stored id to login instead of the edit
        // screen. Company info and service records go through chuLiJump with 0 and 1.
        switch (v.getId()) {
            case R.id.layout_my_collect:
                //我的收藏
                startActivity(MyCollectNewActivity.class);
                break;
            case R.id.ll_personal_center:
                //个人中心
                if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getActivity(), EditPersonalInfoActivity.class));
                }
                break;

            case R.id.ll_mine_card:
                //我的名片
                startActivity(PersonalInfoActivity.class);
                break;
            case R.id.ll_mine_operative:
                //运营中心
                startActivity(OperativeCenterActivity.class);
                break;
            case R.id.ll_mine_activities:
                //我的活动
                startActivity(MyActivitiesActivity.class);
                break;

            case R.id.ll_mine_message_center:
                //消息中心
                startActivityForResult(new Intent(mActivity, MessageListActivity.class), requestMessageCode);
                break;

            case R.id.ll_mine_company_info:
                //公司信息
                chuLiJump(0);
                break;
            case R.id.ll_my_collection:
                //我的服务记录
                chuLiJump(1);
                break;
            case R.id.ll_mine_setting:
                //设置
                startActivity(SettingActivity.class);
                break;

            case R.id.ll_mine_feedback:
                //意见反馈
                startActivity(SuggestionActivity.class);
                break;
            case R.id.ll_mine_help:
                //帮助
                DialogUtil.showCustomDialog(getActivity(), "010-55501234", "在线专职律师为您解疑答惑", "呼叫", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        SystemUtil.callPhone(getActivity(), "01055501234");
                    }

                    @Override
                    public void no() {

                    }
                });
                break;
            case R.id.ll_mine_order_buy:
                startActivity(MyCollectNewActivity.class);
                break;
            // Both invite ids fall through to the same screen.
            case R.id.ll_mine_invite:
            case R.id.mine_invite_friend:
                //邀请好友
                startActivity(InviteFriendActivity.class);
                break;
            case R.id.ll_mine_con:
                // CommonWebActivity receives the page address and its title as the url and title
                // extras.
                Intent intent = new Intent(getContext(), CommonWebActivity.class);
                intent.putExtra("url", "http://app.lawapp.example/index.php?m=help.help_list&type=2");
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.e("-----", "MineFragment--onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.e("-----", "MineFragment--onCreate");
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.e("-----", "MineFragment--onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogUtils.e("-----", "MineFragment--onResume");
        super.onResume();
        // The profile is refreshed on every resume, but only for a logged-in user. With no stored
        // id, the header keeps its current content.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
            getInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes the profile when logged in. Otherwise it clears the
        // header to the login text, default head and hidden badge, a reset that onResume does not
        // do.
        if (!hidden) {
            if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                getInfo();
            } else {
                mTvCompany.setText("");
                mTvName.setText("点击登录");
                mCivHead.setImageResource(R.drawable.no_info_head);
                vipType.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onPause() {
        LogUtils.e("-----", "MineFragment--onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.e("-----", "MineFragment--onStop");
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        LogUtils.e("-----", "MineFragment--onDestroyView");
        // Cancels any getInfo request tagged with this fragment, tying the request to the view's
        // lifetime.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        LogUtils.e("-----", "MineFragment--onStart");
        super.onStart();
    }

    @Subscribe
    public void mainThread(UpdateMineEvent updateMineEvent) {
        // Circle type "1" hides the company-info entry and "2" shows it. Any other value leaves
        // its visibility as it was. The type comes from the preferences that setInfo writes.
        if (TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readCircleType(), "1")) {
            mLlMineCompanyInfo.setVisibility(View.GONE);
        } else if (TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readCircleType(), "2")) {
            mLlMineCompanyInfo.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true when the stored perfect-data flag is "0", or when the stored circle id is
     * neither empty nor "0". For example, flag "1" with circle id "12" gives true, and flag "1"
     * with circle id "0" gives false. readPerfectData must not return null, since equals is called
     * on it.
     */
    private boolean getPerfect() {
        String s = MyApplication.getInstance().getBaseSharePreference().readPerfectData();
        boolean perfect = s.equals("0");
        if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readCircleId()) && !TextUtils.equals("0", MyApplication.getInstance().getBaseSharePreference().readCircleId())){
            perfect =  true;
        }
        return perfect;
    }

    /**
     * Share results from the platform SDK are not acted on.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * The argument in selects the target: 0 opens work team management and 1 the service record.
     * The circle id is checked again inside, so a user who passes getPerfect on the flag alone
     * (flag "0", circle id empty) gets the call dialog instead of a screen. When getPerfect is
     * false, the user is offered CompanyInquiryActivity.
     */
    private void chuLiJump(int in) {
        if (getPerfect()) {
            if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readCircleId()) && !TextUtils.equals("0", MyApplication.getInstance().getBaseSharePreference().readCircleId())) {
                if (in == 0) {
                    //工作组管理
                    startActivity(WorkTeamManageActivity.class);
                } else if (in == 1) {
                    //我的服务记录
                    startActivity(ServiceRecordActivity.class);
                }
            } else {
                DialogUtil.showCustomDialog(getContext(), "010-55501234", "在线专职律师为您解疑答惑", "呼叫", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        SystemUtil.callPhone(getContext(), "01055501234");
                    }

                    @Override
                    public void no() {

                    }
                });
            }
        } else {
            DialogUtil.showCustomDialog(getActivity(), "完善公司信息后可以使用", "是否完善公司信息", "去完善", "算了", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {
                    startActivity(CompanyInquiryActivity.class);
                }

                @Override
                public void no() {
                }
            });
        }
    }
}
