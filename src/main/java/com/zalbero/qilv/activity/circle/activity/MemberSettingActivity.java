/*
 * Shows and edits one circle member's settings. initView reads the member and team ids from the
 * launching Intent, then getData posts them to the employeeSetting endpoint and fills the avatar,
 * counts, remark name, group, three permission switches, inviter and join time, while
 * VaryViewHelper2 switches between loading, error and data views over the scroll view. Edits come
 * back through onActivityResult into currentRemarkName, currentGroupId and the switches.
 * saveMemberInfo (from saveInfo2) or saveMemberInfo2 (from saveInfo) posts them to
 * updateEmployeeSetting and closes the screen on success. deleMember removes the member through
 * team.delEmployee. isMyself locks the switches and blocks deletion when the member shown is the
 * logged-in user.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.GroupingBean;
import com.zalbero.qilv.activity.circle.bean.MemberSettingsBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 圈子成员，添加或者从团队删除操作详情,页面，
 */

public class MemberSettingActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;

    @Bind(R.id.image_default)
    CircleImageView imageDefault;
    @Bind(R.id.member_name)
    TextView memberName;
    @Bind(R.id.member_cared)
    TextView memberCared;

    @Bind(R.id.tv_circle)
    TextView tvCircle;
    @Bind(R.id.layout_circle)
    LinearLayout layoutCircle;
    @Bind(R.id.tv_dynamic)
    TextView tvDynamic;
    @Bind(R.id.layout_dynamic)
    LinearLayout layoutDynamic;
    @Bind(R.id.tv_praise)
    TextView tvPraise;
    @Bind(R.id.layout_praise)
    LinearLayout layoutPraise;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.layout_comment)
    LinearLayout layoutComment;

    @Bind(R.id.remark_name)
    TextView remarkName;
    @Bind(R.id.remark_layout)
    LinearLayout remarkLayout;
    @Bind(R.id.divide_name)
    TextView divideName;
    @Bind(R.id.divide_layout)
    LinearLayout divideLayout;
    @Bind(R.id.tv_from)
    TextView tvFrom;
    @Bind(R.id.from_layout)
    LinearLayout fromLayout;

    /**
     * Switch 1 is sent as role, switch 2 as isComment and switch 3 as isPublishDynamic. Each is
     * "1" when checked and "0" when not.
     */
    @Bind(R.id.switch_button1)
    SwitchButton switchButton1;
    @Bind(R.id.switch_button2)
    SwitchButton switchButton2;
    @Bind(R.id.switch_button3)
    SwitchButton switchButton3;

    @Bind(R.id.delete_button)
    Button deleteButton;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Rows around the three switches. A tap anywhere on a row toggles its switch through onClick.
     */
    @Bind(R.id.switch_button1_ll)
    LinearLayout sbutton1_ll;
    @Bind(R.id.switch_button2_ll)
    LinearLayout sbutton2_ll;
    @Bind(R.id.switch_button3_ll)
    LinearLayout sbutton3_ll;

    @Bind(R.id.ll_bottom)//底部布局
            LinearLayout ll_bottom;
    @Bind(R.id.saveInfo_button)//保存按钮
            Button saveInfo;

    /**
     * Second save button. It is made visible only when roleType is "2", and it saves just the
     * remark name through saveMemberInfo type 4.
     */
    @Bind(R.id.saveInfo_btn2)
    Button saveInfo2;

    @Bind(R.id.ll_personal)
    LinearLayout ll_personal;

    @Bind(R.id.permission_name)
    TextView permissionName;//权限名称
    @Bind(R.id.permission_layout)
    LinearLayout permissionLayout;


    private VaryViewHelper2 helper;

    /**
     * Member data from the last successful getData. It is null before that, and the code that uses
     * it checks for null or relies on fields that are set only alongside it.
     */
    private MemberSettingsBean bean;
    /**
     * Request codes 0x100 (256) and 0x101 (257). They are matched in onActivityResult;
     * groupReqCode is also passed there directly by chooseGroup.
     */
    private final int groupReqCode = 0x100;
    private final int nameReqCode = 0x101;
    /**
     * Both names are set together from the server's fullName, so they start out equal. The
     * saveInfo2 path compares them to skip an unchanged save.
     */
    private String currentRemarkName;//当前的备注名称
    private String oleRemarkName;//成员之前的名称
    /**
     * Group id sent on save: "-1" for role types 1, 2 and 3 or when switch 1 is on, the server's
     * id otherwise, and null when the server gave none.
     */
    private String currentGroupId;
    private String currentGroupName;
    private String employeeid, employeeuuid;//被设置成员的用户id，uuid
    private String teamid, utid;
    private String uuid;//当前登录用户的uuid
    /**
     * Role type from the Intent. The values "1", "2" and "3" make the member an inner member with
     * group "-1"; "2" also picks the single-save-button layout.
     */
    private String roleType;
    /**
     * Last role, comment and publish values as strings, taken from the server or from the
     * permission screen's result.
     */
    private String mRole;
    private String mIsComment;
    private String mIsPublishDynmic;
    private int flag1 = 0;
    private int flag2 = 0;
    private int flag3 = 0;

    /**
     * Starts empty, so a tap on the inviter row does nothing until getData receives a non-empty
     * inviter uuid.
     */
    private String invitor_uuid = "";//邀请者的uuid

    @Bind(R.id.divide_joinTime)//加入时间
    TextView divideJoinTime;

    @Bind(R.id.ll_joinTime_layout)//加入时间整个布局
    LinearLayout llJoinTimeLayout;


    /**
     * The content view is set before super.onCreate. That way the layout's views already exist
     * when the base class's onCreate runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_setting);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void addListener() {
        layoutCircle.setOnClickListener(this);
        layoutDynamic.setOnClickListener(this);
        layoutPraise.setOnClickListener(this);
        layoutComment.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        divideLayout.setOnClickListener(this);
        fromLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        sbutton1_ll.setOnClickListener(this);
        sbutton2_ll.setOnClickListener(this);
        sbutton3_ll.setOnClickListener(this);
        saveInfo.setOnClickListener(this);
        saveInfo2.setOnClickListener(this);
        ll_personal.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Must come before any access to the bound fields below.
        ButterKnife.bind(this);
        titleBar.setTitle("设置成员");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All identifiers come from the launching Intent. A missing extra leaves the field null,
        // and loopj then leaves that parameter out of the request.
        employeeid = getIntent().getStringExtra("employeeid");
        employeeuuid = getIntent().getStringExtra("employeeuuid");
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        roleType = getIntent().getStringExtra("roleType");//成员角色类型
        // uuid of the logged-in user. isMyself compares it with employeeuuid.
        uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
        // Created before getData, which calls helper.showLoadingView straight away.
        helper = new VaryViewHelper2(scrollView);

        // With roleType "2" the bottom bar is hidden and only saveInfo2 shows. Any other non-empty
        // value shows the bar and hides saveInfo2. An empty roleType leaves the layout as
        // inflated.
        if (!TextUtils.isEmpty(roleType)) {
            if ("2".equals(roleType)) {
                ll_bottom.setVisibility(View.GONE);//隐藏底部布局
                saveInfo2.setVisibility(View.VISIBLE);//显示保存按钮
            } else {
                ll_bottom.setVisibility(View.VISIBLE);

                saveInfo2.setVisibility(View.GONE);
            }
        }

        // These listeners do nothing. The switch states are read only when saving in
        // saveMemberInfo2.
        switchButton1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });

        switchButton2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });

        switchButton3.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });
        // Runs last, after the ids and the helper it depends on are in place.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveInfo_btn2:
                // No request is sent when the name has not changed. For example, old "Li" and
                // current "Li" only shows a toast. If the old name is empty the check is skipped
                // and the save always goes ahead.
                if (!TextUtils.isEmpty(oleRemarkName) && oleRemarkName.equals(currentRemarkName)) {
                    showToast("您没有修改信息,不需要保存");
                    return;
                }
                // Type 4 sends fullName, and groupid "-1" for inner role types. isChecked is not
                // used for this type.
                saveMemberInfo(4, false);
                break;
            case R.id.saveInfo_button:
                saveMemberInfo2();
                break;
            case R.id.permission_layout:
                // Passes the current role and flags so the permission screen can show them. Its
                // answer comes back under permissionCode.
                Intent intent = new Intent(MemberSettingActivity.this, MemberPermissionActivity.class);
                intent.putExtra("teamid", teamid);
                intent.putExtra("memberId2", employeeid);//成员id
                intent.putExtra("uuid2", employeeuuid);//用户uuid
                // When bean is still null the three permission extras are simply absent.
                if (bean != null) {
                    intent.putExtra("role", bean.getRole());
                    intent.putExtra("isComment", bean.getIsComment());
                    intent.putExtra("IsPublishDynamic", bean.getIsPublishDynamic());
                }
                startActivityForResult(intent, permissionCode);
                break;
            case R.id.delete_button:
                // Uses the same uuid comparison that disables the switches for one's own entry.
                if (isMyself()) {
                    showToast("自己不能删除自己");
                    break;
                }
                // deleMember runs from the listener's no() callback, and ok() does nothing. Which
                // button fires which callback is decided inside DialogUtil.
                DialogUtil.showTitleCustomDialog(this, "确定删除该成员？", "删除后无法回复，请谨慎删除", "暂不删除", "确认删除", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                    }

                    @Override
                    public void no() {
                        deleMember();
                    }
                });
                break;
            case R.id.remark_layout:
                Intent intent2 = new Intent(this, NickNameActivity.class);
                // Sends the text currently shown. When there is no name this is the placeholder
                // "去填写".
                intent2.putExtra("primary_name", remarkName.getText().toString());
                intent2.putExtra("type", 8);//备注名
                startActivityForResult(intent2, nameReqCode);
                break;
            // A tap on a switch's row flips the switch, unless it is locked (one's own entry).
            case R.id.switch_button1_ll:
                if (switchButton1.isEnabled()) switchButton1.toggle();
                break;
            case R.id.switch_button2_ll:
                if (switchButton2.isEnabled()) switchButton2.toggle();
                break;
            case R.id.switch_button3_ll:
                if (switchButton3.isEnabled()) switchButton3.toggle();
                break;
            case R.id.ll_personal:
                startActivity(new Intent(this, PersonInfosActivity.class).putExtra("memberid2", employeeid).putExtra("uuid2", employeeuuid));
                break;
            case R.id.layout_dynamic:
                startActivity(new Intent(this, DynamicActivity.class).putExtra("memberid2", employeeid).putExtra("uuid2", employeeuuid));
                break;
            case R.id.from_layout:
                // invitor_uuid becomes non-empty only in the same block that sets bean, so bean is
                // non-null whenever this branch runs.
                if (!TextUtils.isEmpty(invitor_uuid)) {
                    startActivity(new Intent(this, PersonInfosActivity.class).putExtra("memberid2", bean.getInviter_memberid()).putExtra("uuid2", invitor_uuid));
                }
                break;
            case R.id.divide_layout:
                chooseGroup();
                break;
            default:
        }
    }

    /**
     * 0x102 (258). It is declared down here, but as a constant field it can still serve as a case
     * label in onActivityResult.
     */
    private final int permissionCode = 0x102;

    /**
     * 选择分组: the circle's groups, loaded as GroupingActivity loads them; the one chosen is handed to the
     * groupReqCode handler as a picker's result would be.
     */
    private void chooseGroup() {
        // Same teamid and utid as the settings request. The group list belongs to that circle.
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        AsyncHttpUtil.post("https://backend.example/api.php?m=circle.getEmployeeGroup", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Any errno other than "0" shows nothing. A missing errno or rst key throws
                    // JSONException, which is only printed.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        final List<GroupingBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), GroupingBean.class);
                        // names is parallel to list, so the index the dialog reports picks the
                        // matching GroupingBean.
                        String[] names = new String[list.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = list.get(i).getGroupName();
                        }
                        new AlertDialog.Builder(MemberSettingActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen group goes through the groupReqCode branch of
                                // onActivityResult, so a picked group is stored and displayed in
                                // exactly one place.
                                onActivityResult(groupReqCode, RESULT_OK, new Intent().putExtra("GroupName", list.get(which).getGroupName())
                                        .putExtra("GroupId", list.get(which).getGroupid()));
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on requestCode alone. resultCode is not checked, so any returned Intent with
        // extras is applied.
        switch (requestCode) {
            case groupReqCode:
                if (data != null) {
                    String groupName = data.getStringExtra("GroupName");
                    // Empty or missing extras keep the previous group name and id.
                    if (!TextUtils.isEmpty(groupName)) {
                        currentGroupName = groupName;
                        divideName.setText(currentGroupName);
                    }
                    String groupId = data.getStringExtra("GroupId");
                    if (!TextUtils.isEmpty(groupId)) {
                        currentGroupId = groupId;
                    }
                }
                break;
            case nameReqCode:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(name)) {
                        currentRemarkName = name;
                        remarkName.setText(currentRemarkName);
                    }
                }
                break;
            case permissionCode:
                // A permission screen closed without data leaves the switches unchanged.
                if (data == null) return;
                mRole = data.getStringExtra("role");
                // Only the exact string "1" turns a switch on. For example, "0", an empty string
                // or a missing extra all turn it off.
                if (!TextUtils.isEmpty(mRole) && "1".equals(mRole)) {
                    switchButton1.setChecked(true);
                    flag1 = 1;
                } else {
                    switchButton1.setChecked(false);
                }
                mIsComment = data.getStringExtra("isComment");
                if (!TextUtils.isEmpty(mIsComment) && "1".equals(mIsComment)) {
                    switchButton2.setChecked(true);
                    flag2 = 1;
                } else {
                    switchButton2.setChecked(false);
                }
                mIsPublishDynmic = data.getStringExtra("IsPublishDynamic");
                if (!TextUtils.isEmpty(mIsPublishDynmic) && "1".equals(mIsPublishDynmic)) {
                    switchButton3.setChecked(true);
                    flag3 = 1;
                } else {
                    switchButton3.setChecked(false);
                }
                break;

            default:
        }
    }

    public void getData() {
        // The loading view covers the scroll view until onSuccess or onFailure replaces it.
        helper.showLoadingView();
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        // The logged-in user's id and uuid are read fresh here. This local uuid hides the field of
        // the same name.
        String uid = MyApplication.getInstance().getBaseSharePreference().readUserId();
        String uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
        params.put("memberid", uid);
        params.put("uuid", uuid);
        params.put("employeeid", employeeid);
        params.put("employeeuuid", employeeuuid);
        LogUtils.log("参数：：" + params.toString());
        AsyncHttpUtil.post("https://app.example/api.php?m=circle.employeeSetting", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                LogUtils.log("成员信息......................................：" + response);
                try {

                    JSONObject object = new JSONObject(response);
                    // A missing errno key throws JSONException and leads to the error view in the
                    // catch block.
                    if (object.getString("errno").equals("0")) {
                        // The data view is shown before the parse. If rst parses to null, the
                        // screen stays visible with the layout's defaults.
                        helper.showDataView();
                        bean = FastJsonUtils.parseObject(object.getString("rst"), MemberSettingsBean.class);
                        if (bean != null) {

                            Glide.with(getApplicationContext()).load("http://oss.example/static" + bean.getAvatar()).into(imageDefault);
                            memberName.setText(bean.getNickname());
                            // Empty counts show "--". For example, fansNum "12" gives "12人关注", and
                            // an empty value gives "--人关注".
                            memberCared.setText((TextUtils.isEmpty(bean.getFansNum()) ? "--" : bean.getFansNum()) + "人关注");
                            tvCircle.setText((TextUtils.isEmpty(bean.getCircleNum()) ? "--" : bean.getCircleNum()) + "");
                            tvDynamic.setText((TextUtils.isEmpty(bean.getDynamicNum()) ? "--" : bean.getDynamicNum()) + "");
                            tvPraise.setText((TextUtils.isEmpty(bean.getFavourNum()) ? "--" : bean.getFavourNum()) + "");
                            tvComment.setText((TextUtils.isEmpty(bean.getCommentNum()) ? "--" : bean.getCommentNum()) + "");

                            // Both names are set only from a non-empty fullName. Otherwise they
                            // keep their earlier values, null on first load.
                            if (!TextUtils.isEmpty(bean.getFullName())) {
                                currentRemarkName = bean.getFullName();
                                oleRemarkName = bean.getFullName();//成员之前的名称
                            }
                            remarkName.setText((TextUtils.isEmpty(bean.getFullName()) ? "去填写" : bean.getFullName()) + "");
                            divideName.setText((TextUtils.isEmpty(bean.getGroupName()) ? "去填写" : bean.getGroupName()) + "");

                            // A server group id is overridden by "-1" and the label 内部成员 for role
                            // types 1 to 3. Otherwise it is kept, with "0" shown as 未分组. With no
                            // group id at all, currentGroupId becomes null and saveMemberInfo2
                            // omits groupid.
                            if (!TextUtils.isEmpty(bean.getGroupid())) {
                                if (!TextUtils.isEmpty(roleType) && ("1".equals(roleType) || "2".equals(roleType) || "3".equals(roleType))) {//权限type = 1，2，/3 ，组id设置为默认值-1
                                    currentGroupId = "-1";
                                    divideName.setText("内部成员");//修改当前界面显示
                                } else {
                                    currentGroupId = bean.getGroupid();
                                    if ("0".equals(bean.getGroupid())) {
                                        divideName.setText("未分组");
                                    } else {
                                        divideName.setText((TextUtils.isEmpty(bean.getGroupName()) ? "去填写" : bean.getGroupName()) + "");
                                    }
                                }
                            } else {

                                currentGroupId = null;
                            }

                            mRole = bean.getRole();
                            // Same rule as the permission result: only "1" checks the switch.
                            if (!TextUtils.isEmpty(bean.getRole()) && "1".equals(bean.getRole())) {
                                switchButton1.setChecked(true);
                                flag1 = 1;//权限开关
                            } else {

                                switchButton1.setChecked(false);
                            }
                            mIsComment = bean.getIsComment();
                            if (!TextUtils.isEmpty(bean.getIsComment()) && "1".equals(bean.getIsComment())) {

                                switchButton2.setChecked(true);
                                flag2 = 1;
                            } else {
                                switchButton2.setChecked(false);
                            }
                            mIsPublishDynmic = bean.getIsPublishDynamic();//是否可以发布动态
                            if (!TextUtils.isEmpty(bean.getIsPublishDynamic()) && "1".equals(bean.getIsPublishDynamic())) {
                                switchButton3.setChecked(true);
                                flag3 = 1;
                            } else {
                                switchButton3.setChecked(false);
                            }
                            // An empty inviter leaves tvFrom with its layout text.
                            if (!TextUtils.isEmpty(bean.getInviter())) {//邀请来源
                                tvFrom.setText(bean.getInviter());
                            }

                            if (!TextUtils.isEmpty(bean.getInviter_uuid())) {
                                invitor_uuid = bean.getInviter_uuid();
                            }

                            //当查看是自己的时候，开关不可以点击
                            if (isMyself()) {
                                switchButton1.setEnabled(false);
                                switchButton2.setEnabled(false);
                                switchButton3.setEnabled(false);
                            } else {//成员

                                switchButton1.setEnabled(true);
                                switchButton2.setEnabled(true);
                                switchButton3.setEnabled(true);
                            }

                            // Appends three zeros before formatting, scaling the value by 1000.
                            // For example, "1234" becomes "1234000". An empty value leaves
                            // divideJoinTime as inflated.
                            if (!TextUtils.isEmpty(bean.getInputtime())) {
                                //加入时间的设置
                                String t1 = bean.getInputtime() + "000";
                                String timeFormat = BaseMethod.getStandardDate2(t1);
                                divideJoinTime.setText(timeFormat);
                            }

                        }
                    } else {
                        // Any errno other than "0" shows the error view, and a tap on it runs
                        // getData again from the start.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    helper.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // Network or HTTP failure. It gets the same retrying error view as a bad response.
                super.onFailure(e, errorResponse);
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 保存成员信息
     */
    private void saveMemberInfo(final int type, boolean isChecked) {

        // Shared reply handling for every type. On errno "0" it shows a toast, updates the label
        // for types 4 and 5, then closes the screen. Any other errno shows the server's errmsg and
        // stays open.
        AsyncHttpUtil asyncHttpUtil = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String response) {
                LogUtils.log("保存信息：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.getString("errno"))) {
                        showToast("设置成功");
                        if (type == 1 || type == 2 || type == 3) {
                            // 权限开关类型无需更新界面
                        } else if (type == 4) {
                            if (!TextUtils.isEmpty(currentRemarkName)) {
                                remarkName.setText(currentRemarkName);//更新修改昵称
                            }

                        } else if (type == 5) {
                            if (!TextUtils.isEmpty(currentGroupId) && !TextUtils.isEmpty(currentGroupName)) {
                                divideName.setText(currentGroupName);//设置组
                            }
                        }
                        MemberSettingActivity.this.finish();
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType type) {

            }

            @Override
            public void finish() {

            }
        });
        RequestParams params = new RequestParams();

        // Types 1 to 3 each send one flag, "1" or "0" according to isChecked. Type 4 sends the
        // name and group, and other types add nothing before the shared identifiers.
        if (type == 1) {

            if (isChecked) {
                params.put("role", "1");
            } else {
                params.put("role", "0");
            }
        } else if (type == 2) {
            if (isChecked) {
                params.put("isComment", "1");
            } else {
                params.put("isComment", "0");
            }
        } else if (type == 3) {
            if (isChecked) {
                params.put("isPublishDynamic", "1");
            } else {
                params.put("isPublishDynamic", "0");
            }
        } else if (type == 4) {
            if (!TextUtils.isEmpty(currentRemarkName)) {
                params.put("fullName", currentRemarkName);
            }
            // groupid "-1" is sent only when a group id exists and roleType is 1, 2 or 3.
            // Otherwise the group is left out of the request.
            if (!TextUtils.isEmpty(currentGroupId) && !TextUtils.isEmpty(roleType) && ("1".equals(roleType) || "2".equals(roleType) || "3".equals(roleType))) {

                params.put("groupid", "-1");//保存为内部成员
            }
        }

        // Identifiers of both the logged-in user and the member being edited, sent with every
        // type.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("employeeid", employeeid);
        params.put("employeeuuid", employeeuuid);
        LogUtils.log("保存信息：" + params.toString());
        asyncHttpUtil.post("https://app.example/api.php?m=circle.updateEmployeeSetting", params, true);
    }

    /**
     * 从团队/个人中删除此成员
     */
    private void deleMember() {
        AsyncHttpUtil util = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.getString("errno"))) {
                        showToast("删除成功");
                        MemberSettingActivity.this.finish();
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType type) {

            }

            @Override
            public void finish() {

            }
        });

        // Empty strings are used when the member data never loaded.
        String deleName = "";
        String deleMobile = "";
        if (bean != null) {
            deleName = bean.getNickname();
            deleMobile = bean.getMobile();
        }
        // Z_RequestParams builds the request from the ids plus the member's nickname and mobile.
        RequestParams params = Z_RequestParams.deleteTeamMember(utid, employeeuuid, teamid, employeeid, deleName, deleMobile);
        util.post("https://app.example/api.php?m=team.delEmployee", params, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.releaseVaryView();
        }
    }

    /**
     * True only when both uuids are non-empty and equal. For example, a null employeeuuid gives
     * false.
     */
    private boolean isMyself() {//查看设置的是否为用户自己

        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(employeeuuid)) {

            if (uuid.equals(employeeuuid)) {

                return true;
            }
        }
        return false;

    }

    /**
     * 保存设置信息，
     */
    private void saveMemberInfo2() {

        AsyncHttpUtil asyncHttpUtil = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String response) {
                LogUtils.log("保存信息：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.getString("errno"))) {
                        showToast("保存成功");
                        // Posts an empty String event on the default EventBus, so subscribers to
                        // String events are told before this screen closes.
                        EventBus.getDefault().post("");
                        MemberSettingActivity.this.finish();
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType type) {

            }

            @Override
            public void finish() {

            }
        });
        RequestParams params = new RequestParams();

        // Switching role on forces the inner-member group "-1". It also updates the field and the
        // label before the request is built.
        if (switchButton1.isChecked()) {//开启权限时，分组设为内部成员(-1)
            currentGroupId = "-1";
            currentGroupName = "内部成员";
            divideName.setText("内部成员");
        }
        // All three switches are sent every time, each as "1" or "0", unlike saveMemberInfo, which
        // sends one flag per call.
        params.put("role", switchButton1.isChecked() ? "1" : "0");
        params.put("isComment", switchButton2.isChecked() ? "1" : "0");
        params.put("isPublishDynamic", switchButton3.isChecked() ? "1" : "0");
        // fullName is put even when null (loopj then leaves it out), unlike type 4, which skips an
        // empty name.
        params.put("fullName", currentRemarkName);
        // groupid is left out when no group is known, so the request then carries no group change.
        if (!TextUtils.isEmpty(currentGroupId)) {
            params.put("groupid", currentGroupId);
        }
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("employeeid", employeeid);
        params.put("employeeuuid", employeeuuid);
        LogUtils.log("保存信息：" + params.toString());
        asyncHttpUtil.post("https://app.example/api.php?m=circle.updateEmployeeSetting", params, true);
    }
}
