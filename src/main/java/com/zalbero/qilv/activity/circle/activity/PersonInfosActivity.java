/*
 * Shows another member's profile page, identified by the "memberid2" and "uuid2" intent extras.
 * initView binds the views and sets up the two lists, then calls getInfos. Both of getInfos'
 * callbacks start loadMyCircle for the horizontal circle row and getData for the paged dynamic
 * list. Clicks on a dynamic lead to previews, sharing, commenting, praising, deleting, or the
 * detail screen. The detail screen is opened with request code 1002, and its result (code 1003) is
 * merged back into the adapter in onActivityResult. The fields page, intent, is_top,
 * commentWindow, et_comment and morePopupWindow are shared between these callbacks.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.MixDynamicAdapter;
import com.zalbero.qilv.activity.circle.adapter.MyCirclesAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.MyCircleBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.mine.MyLikesActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.utils.requestutils.RequestUtils;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人首页
 */
public class PersonInfosActivity extends BaseActivity  implements PlatformActionListener, MixDynamicAdapter.onDynamicClickListener {

    /**
     * The views below are injected by ButterKnife.bind in initView, so they stay null until that
     * call runs.
     */
    @Bind(R.id.iv_topPics)
    ImageView ivTopPics;
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.fl_avatar)
    FrameLayout flAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_circleNums)
    TextView tvCircleNums;
    @Bind(R.id.tv_fensNums)
    TextView tvFensNums;
    @Bind(R.id.tv_likesNums)
    TextView tvLikesNums;
    @Bind(R.id.person_myCircle_title)
    TextView myCircleTitle;
    @Bind(R.id.person_myCircle_list)
    RecyclerView rv_myCircleList;
    @Bind(R.id.person_dynamic_title)
    TextView dynamicTitle;
    @Bind(R.id.person_mydynamic_list)
    RecyclerView rv_mydynamicList;
    @Bind(R.id.person_ScrollView)
    PullToRefreshScrollView pullScrollView;

    /**
     * Top bar views. refreshHover changes their selected state and colours while the page scrolls.
     */
    @Bind(R.id.person_iv_left)
    ImageView personIvLeft;
    @Bind(R.id.person_rl_left)
    RelativeLayout personRlLeft;
    @Bind(R.id.person_tv_title)
    TextView personTvTitle;
    @Bind(R.id.person_iv_search)
    ImageView personIvSearch;
    @Bind(R.id.circle_details_iv_share)
    ImageView personIvShare;
    @Bind(R.id.person_iv_more)
    ImageView personIvMore;
    @Bind(R.id.person_top_title)
    RelativeLayout personTopTitle;
    @Bind(R.id.person_root_rl)
    RelativeLayout root_rl;//全局布局
    @Bind(R.id.person_focus_ll)
    LinearLayout focus_ll;//关注布局
    @Bind(R.id.person_focus_tv)
    TextView focus_tv;//关注
    /**
     * This is the scroll distance in pixels over which the top bar fades from transparent to
     * opaque. It is computed once in initView.
     */
    private int imageWidth;
    private MyCirclesAdapter myCircleAdapter;
    /**
     * Backing list for the circle row. loadMyCircle clears and refills it, and click handlers read
     * it by adapter position.
     */
    private List<MyCircleBean> myCircleList;
    private MixDynamicAdapter myDynamicAdapter;
    /**
     * helper covers the whole root layout, while dynamichelper covers only the dynamic list. This
     * lets a list error or empty state show without hiding the profile header.
     */
    private VaryViewHelper2 helper;
    private VaryViewHelper2 dynamichelper;
    /**
     * These identify the member being viewed, not the signed-in user. They are sent with every
     * profile, circle, dynamic and follow request, and are passed on to MyLikesActivity.
     */
    private String memberId2;
    private String uuid2;
    /**
     * This is the page number sent by getData. getData decrements it when a page comes back empty,
     * so a value of 0 means even the first page was empty.
     */
    private int page = 1;//我的动态数据页数
    private int index = 0;
    /**
     * One shared Intent slot, overwritten by every click handler that starts another screen.
     */
    private Intent intent;
    /**
     * Holds the istop value of the dynamic last opened in the detail screen. onActivityResult
     * compares it with the returned "Istop" to decide whether the list must be reloaded.
     */
    private String is_top;
    private SharePopupWindow sharePopupWindow;
    private PopupWindow morePopupWindow;
    /**
     * These point to the most recently opened comment popup and its input field. setDataComment
     * reads the text from et_comment and dismisses commentWindow when its request finishes.
     */
    private BaseSelectPopupWindow commentWindow;
    private EditText et_comment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view exists before any
        // base-class setup runs.
        setContentView(R.layout.activity_personinfos);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // This must run first. Every bound field used in the rest of initView is null until it
        // returns.
        ButterKnife.bind(this);
        memberId2 = getIntent().getStringExtra("memberid2");
        uuid2 = getIntent().getStringExtra("uuid2");
        // Example: with dp2px(210) = 630 px and a 72 px status bar, the header fades over 558 px
        // of scrolling.
        imageWidth = UIUtils.dp2px(210) - UIUtils.getStatusBarHeight();
        // Pull-to-refresh is switched off. The scroll view is used only for its scroll callback,
        // which drives refreshHover.
        pullScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullScrollView.setOnScrollListener(new PullToRefreshScrollView.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                refreshHover(scrollY);
            }
        });
        helper = new VaryViewHelper2(root_rl);
        dynamichelper = new VaryViewHelper2(rv_mydynamicList);
        focus_ll.setOnClickListener(this);
        personRlLeft.setOnClickListener(this);
        tvLikesNums.setOnClickListener(this);
        // This starts the loading chain. The request callbacks run later, after the adapters below
        // have been created, and they load the circles and the first page of dynamics.
        getInfos();

        myCircleList = new ArrayList<>();
        // Nested scrolling is disabled so the dynamic list scrolls together with the outer scroll
        // view instead of on its own.
        rv_mydynamicList.setNestedScrollingEnabled(false);

        //我的圈子布局
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_myCircleList.setLayoutManager(layoutmanager);
        myCircleAdapter = new MyCirclesAdapter(this);
        rv_myCircleList.setAdapter(myCircleAdapter);
        // A circle tap does not open the circle directly. getmCircleIsOk first asks the server for
        // the circle's state.
        myCircleAdapter.setOnClickCallBack(new MyCirclesAdapter.OnClickCallBack() {
            @Override
            public void onItemClick(int position) {
                getmCircleIsOk(myCircleList.get(position).getTeamid(), myCircleList.get(position).getUtid(), position);
            }
        });

        rv_mydynamicList.setLayoutManager(new LinearLayoutManager(this));
        myDynamicAdapter = new MixDynamicAdapter();
        rv_mydynamicList.setAdapter(myDynamicAdapter);
        myDynamicAdapter.setOnDynamicClickListener(this);

        myDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Handles a tap on a dynamic's main media. If the first resource has type "2",
                    // it plays as a video. Otherwise, every type "1" resource is collected into a
                    // JSON array of {"image": ...} objects for the image pager.
                    case R.id.item_dynamic_imageView_pic:
                        JSONArray jsonArray = null;
                        List<ResourceBean> resource = myDynamicAdapter.getItem(position).getResource();
                        // The resource list must hold at least one element, or get(0) throws.
                        if (TextUtils.equals(resource.get(0).getT(), "2")) {
                            intent = new Intent(PersonInfosActivity.this, ALiPlayerActivity.class);
                            // The video address is a fixed storage host plus the resource url. The
                            // cover address uses the same host with "static" before the image
                            // path.
                            intent.putExtra("videoUrl", "http://oss.travelcircle.example/" + resource.get(0).getUrl());
                            intent.putExtra("imageUrl", "http://oss.travelcircle.example/static" + resource.get(0).getImg());
                            startActivity(intent);
                        } else {
                            // finalPosition is set only when index 0 is an image, so the pager
                            // always opens on its first image. Example: resources [image, video,
                            // image] give an array of two images, opened at index 0.
                            int positionCount = 0;
                            int finalPosition = 0;
                            jsonArray = new JSONArray();
                            for (int j = 0; j < resource.size(); j++) {
                                LogUtils.log("点击预览：" + resource.size() + "======" + resource.get(j).getImg() + ":::" + resource.get(j).getT());
                                if (TextUtils.equals(resource.get(j).getT(), "1")) {
                                    if (j == 0) {
                                        finalPosition = positionCount;
                                    }
                                    positionCount++;
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("image", resource.get(j).getImg());
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            BigImageActivity.startImagePagerActivity(PersonInfosActivity.this, jsonArray.toString(), finalPosition);
                        }
                        break;
                    case R.id.item_dynamic_iv_share:
                        // Sharing needs both a share object and a non-empty share URL; otherwise a
                        // toast is shown. A missing share image falls back to a default logo
                        // address.
                        if ((myDynamicAdapter.getItem(position).getShare() != null && !TextUtils.isEmpty(myDynamicAdapter.getItem(position).getShare().getShareUrl()))) {
                            String shareImgUrl = TextUtils.isEmpty(myDynamicAdapter.getItem(position).getShare().getShareImg()) ? "https://cdn.sharelogo.example/images/logo.png" : myDynamicAdapter.getItem(position).getShare().getShareImg();
                            String shareImgTitle = myDynamicAdapter.getItem(position).getShare().getShareTit();
                            String url = myDynamicAdapter.getItem(position).getShare().getShareUrl();
                            String content = myDynamicAdapter.getItem(position).getShare().getShareDesc();
                            sharePopupWindow.setShareData(url, shareImgTitle, content, BaseContent.getCompleteImageUrl(shareImgUrl));
                            sharePopupWindow.showAtLocation(rv_mydynamicList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            PopupUtils.popBackgroundTransparent(PersonInfosActivity.this, sharePopupWindow);
                        } else {
                            PersonInfosActivity.this.showToast("该动态暂不支持分享，试试其它的吧~");
                        }
                        break;
                    case R.id.item_dynamic_iv_comment:
                        // Opens the comment popup for this dynamic; the request is sent from
                        // inside the popup.
                        dynamicComment(position);
                        break;
                    case R.id.item_dynamic_iv_more:
                        // Opens the more-actions popup, whose only active option leads to
                        // deletion.
                        isMore(position);
                        break;
                }
            }
        });
        // The activity is passed as the PlatformActionListener, so share results arrive in
        // onComplete, onError and onCancel below. The popup is created before any item can be
        // clicked.
        sharePopupWindow = new SharePopupWindow(this,this );
        //圈子动态点击进入
        myDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                is_top = myDynamicAdapter.getItem(position).getIstop();
                intent = new Intent(PersonInfosActivity.this, DynamicDetailsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("dynamicid", myDynamicAdapter.getData().get(position).getDynamicid());
                intent.putExtra("memberid", myDynamicAdapter.getData().get(position).getMemberid());
                intent.putExtra("utid", myDynamicAdapter.getData().get(position).getUtid());
                intent.putExtra("teamid", myDynamicAdapter.getData().get(position).getCircleid());
                // The role is always "0" and isEditMore is always "-1" from this screen.
                intent.putExtra("role", "0");
                intent.putExtra("isEditMore", "-1");
                intent.putExtra("share", myDynamicAdapter.getData().get(position).getShare());
                startActivityForResult(intent, 1002);
                // A view statistic is reported for the dynamic after the detail screen is started.
                BaseMethod.goStatistics("dynamicDetailViewNum", myDynamicAdapter.getItem(position).getDynamicid());
            }
        });
    }

    @Override
    public void addListener() {

    }

    /**
     * Handles the three views registered with this listener in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_rl_left://返回
                // Finishes with result code 289 and an empty Intent.
                setResult(289, new Intent());
                finish();
                break;
            case R.id.person_focus_ll://关注
                // The follow toggle is optimistic. The selected state and label flip at once, and
                // sendFocusStatus's response does not change them back. Sending "1" means follow
                // and "0" means unfollow.
                if (focus_ll.isSelected()) {
                    sendFocusStatus("0");
                    focus_ll.setSelected(false);
                    focus_tv.setText("关注");
                } else {
                    sendFocusStatus("1");
                    focus_ll.setSelected(true);
                    focus_tv.setText(" 已关注");
                }
                break;
            case R.id.tv_likesNums://关注的人
                // Opens the list of people the viewed member follows, passing the same member ids.
                intent = new Intent(PersonInfosActivity.this, MyLikesActivity.class);
                intent.putExtra("memberid2", memberId2);
                intent.putExtra("uuid2", uuid2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {

    }
    //顶部悬浮
    public void refreshHover(int scrollY) {
        // There are three bands. At scrollY ≤ 0 the bar is transparent and its icons are
        // unselected. Between 0 and imageWidth, alpha grows linearly: with imageWidth 558 and
        // scrollY 279, scale is 0.5 and alpha is 127 after the int cast. At or past imageWidth the
        // bar is opaque, the icons are selected and a title is set.
        if (scrollY <= 0) {
            personIvLeft.setSelected(false);
            personIvSearch.setSelected(false);
            personIvShare.setSelected(false);
            personIvMore.setSelected(false);
            personTopTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            personTvTitle.setTextColor(Color.argb(0, 0x0c, 0x0c, 0x0c));
            personTvTitle.setText("");
        } else if (scrollY > 0 && scrollY < imageWidth) {
            float scale = (float) scrollY / imageWidth;
            float alpha = 255 * scale;
            personTopTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            personTvTitle.setTextColor(Color.argb((int) alpha, 0x0c, 0x0c, 0x0c));
            personTvTitle.setText("");
        } else {
            personIvLeft.setSelected(true);
            personIvSearch.setSelected(true);
            personIvShare.setSelected(true);
            personIvMore.setSelected(true);
            personTopTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            personTvTitle.setTextColor(Color.argb(255, 0x0c, 0x0c, 0x0c));
            personTvTitle.setText("名字");
        }
    }
    //判断工会状态
    private void getmCircleIsOk(final String teamid, final String utid,final int position) {
        // This sends the signed-in user's ids from shared preferences, not the viewed member's,
        // together with the tapped circle's utid and teamid. The progress dialog is hidden in both
        // callbacks.
        CustomProgress.show(this, "加载中", true, null);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("utid", utid);
        map.put("teamid", teamid);
        OkHttpUtils.post().url("https://app.travelcircle.example/api.php?m=circle.isCircle")
                .params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // rst is parsed as nested JSON text before errno is checked. If rst is not
                    // JSON-object text, the catch below is reached and no toast is shown.
                    JSONObject data = new JSONObject(jsonObject.getString("rst"));
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // When "is" is "0", the invite web screen opens with the circle's role,
                        // logo and name, read from myCircleList at the tapped position. When "is"
                        // is "1", nothing happens.
                        if ("0".equals(data.getString("is"))) {//未关闭
                            Intent intent = new Intent(PersonInfosActivity.this, CircleInviteWebActivity.class);
                            intent.putExtra("teamid", teamid);
                            intent.putExtra("utid", utid);
                            intent.putExtra("role", myCircleList.get(position).getRole());
                            intent.putExtra("logourl", myCircleList.get(position).getLogoUrl());
                            intent.putExtra("circleName", myCircleList.get(position).getTeamName());
                            intent.putExtra("invitation", data.getString("invitation"));
                            // The url extra is added only when the response includes an "http"
                            // key.
                            if (data.has("http")) {
                                intent.putExtra("url",data.getString("http"));
                            }
                            startActivity(intent);
                        } else if ("1".equals(data.getString("is"))) {//已关闭
                        }
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
    //加载我的圈子
    private void loadMyCircle() {
        // Loads the circles the viewed member has joined. A successful, non-null list replaces
        // myCircleList's contents and is handed to the adapter. A null list, an error code or a
        // failure leaves the row as it was, because finish and sendFail do nothing.
        new AsyncHttpUtil<>(PersonInfosActivity.this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonObject) {
                LogUtils.log("wodecircle:" + jsonObject);
                try {
                    JSONObject jsonObjectstr = new JSONObject(jsonObject);
                    if (TextUtils.equals("0", jsonObjectstr.getString("errno"))) {
                        List<MyCircleBean> circles = FastJsonUtils.getObjectsList(jsonObjectstr.getString("rst"), MyCircleBean.class);
                        if (null != circles) {
                            myCircleList.clear();
                            myCircleList.addAll(circles);
                            myCircleAdapter.setList(myCircleList, false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finish() {

            }

            @Override
            public void sendFail(ExceptionType type) {

            }
        }).post("https://app.travelcircle.example/api.php?m=circle.getMyJoin", Z_RequestParams.getMyJoinParams(memberId2, uuid2), false);
    }
    //获取动态数据
    private void getData(final int type) {
        // Type -1 shows the loading view over the list. onActivityResult passes -2 to reload
        // without it.
        if (-1 == type) {//显示加载中
            dynamichelper.showLoadingView();
        }
        // The current page value is sent with the viewed member's ids.
        OkHttpUtils.post().url("https://app.travelcircle.example/api.php?m=user.dynamicList").tag(this)
                .params(Z_RequestParams.getMyDynamicsParams(memberId2, uuid2,page)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, the root loader is cleared so the header becomes visible,
                // and the list shows an error view. Its retry calls getData(-1) with the same
                // page.
                helper.showDataView();
                dynamichelper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-1);
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonstr = new JSONObject(response);
                    LogUtils.e("================", response);
                    if ("0".equals(jsonstr.getString("errno"))) {
                        List<DynamicDetailsBean> dynamiclist = FastJsonUtils.getObjectsList(jsonstr.getString("rst"), DynamicDetailsBean.class);
                        // A non-empty page is appended with addData, never replaced. A caller that
                        // wants a fresh list must clear the adapter data first, as
                        // onActivityResult does.
                        if (dynamiclist != null && dynamiclist.size() > 0) {
                            helper.showDataView();
                            dynamichelper.showDataView();
                            myDynamicAdapter.addData(dynamiclist);
                            myDynamicAdapter.role_status = "0";
                        } else {
                            // An empty page rolls page back by one. If the first page was empty,
                            // page becomes 0 and an empty view appears; its retry resets page to
                            // 1. Example: an empty page 3 sets page to 2 and shows the
                            // no-more-data toast.
                            page--;
                            if (page == 0) {
                                dynamichelper.showEmptyView("暂无数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        page = 1;
                                        getData(-1);
                                    }
                                });
                            } else {
                                showToast("没有更多数据了！");
                            }
                        }
                    } else {
                        showToast(jsonstr.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These share callbacks only report the outcome with a toast.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }

    @Override
    public void onPictureClick(int dynamicPosition, int position) {
        if (myDynamicAdapter.getItem(dynamicPosition).getResource().size() > 9 && position == 8) {
            is_top = myDynamicAdapter.getItem(dynamicPosition).getIstop();
            intent = new Intent(PersonInfosActivity.this, DynamicDetailsActivity.class);
            intent.putExtra("position", dynamicPosition);
            intent.putExtra("dynamicid", myDynamicAdapter.getItem(dynamicPosition).getDynamicid());
            intent.putExtra("memberid", myDynamicAdapter.getItem(dynamicPosition).getMemberid());
            intent.putExtra("utid", myDynamicAdapter.getItem(dynamicPosition).getUtid());
            intent.putExtra("role", "0");
            intent.putExtra("share", myDynamicAdapter.getItem(dynamicPosition).getShare());
            startActivityForResult(intent, 1002);
        } else if (!TextUtils.equals(myDynamicAdapter.getItem(dynamicPosition).getResource().get(position).getT(), "2")) {
            JSONArray jsonArray = new JSONArray();
            int positionCount = 0;
            int finalPosition = 0;
            // Only type "1" resources go into the pager array. finalPosition becomes the tapped
            // image's index among the images alone. Example: for [image, video, image, image] with
            // position 2, the images come from indexes 0, 2 and 3, so finalPosition is 1.
            for (int j = 0; j < myDynamicAdapter.getItem(dynamicPosition).getResource().size(); j++) {
                if (TextUtils.equals(myDynamicAdapter.getItem(dynamicPosition).getResource().get(j).getT(), "1")) {
                    if (j == position) {
                        finalPosition = positionCount;
                    }
                    positionCount++;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("image", myDynamicAdapter.getItem(dynamicPosition).getResource().get(j).getImg());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            BigImageActivity.startImagePagerActivity(PersonInfosActivity.this, jsonArray.toString(), finalPosition);
        } else {
            Intent intentmp4 = new Intent(PersonInfosActivity.this, ALiPlayerActivity.class);
            intentmp4.putExtra("videoUrl", "http://oss.travelcircle.example/" + myDynamicAdapter.getItem(dynamicPosition).getResource().get(position).getUrl());
            intentmp4.putExtra("imageUrl", "http://oss.travelcircle.example/static" + myDynamicAdapter.getItem(dynamicPosition).getResource().get(position).getImg());
            startActivity(intentmp4);
        }
    }

    /**
     * Text taps on a dynamic need no action on this screen.
     */
    @Override
    public void onTextClick(int position) {
    }

    @Override
    public void onPriseClick(final int position, boolean isPraise, final BaseViewHolder holder) {
        // This sends "1" to praise or "0" to unpraise. On success, the local isFav flips from its
        // current value rather than being taken from isPraise. The count and liker list then
        // change by one, and the row's views are updated directly through holder without notifying
        // the adapter.
        OkHttpUtils.post().url("https://app.travelcircle.example/api.php?m=dynamic.favour").tag(this)
                .params(Z_RequestParams.getDynamicPraiseParams(myDynamicAdapter.getItem(position).getDynamicid(), myDynamicAdapter.getItem(position).getUuid(), isPraise ? "1" : "0",
                        myDynamicAdapter.getItem(position).getMemberid(), myDynamicAdapter.getItem(position).getCircleid(), myDynamicAdapter.getItem(position).getUtid()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.getString("errno"))) {
                        myDynamicAdapter.getItem(position).setIsFav(TextUtils.equals(myDynamicAdapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                        if (TextUtils.equals(myDynamicAdapter.getItem(position).getIsFav(), "1")) {
                            // favourNum must be numeric text. Integer.parseInt throws
                            // NumberFormatException otherwise, and the JSONException catch does
                            // not cover that. Example: "5" becomes "6" on praise.
                            myDynamicAdapter.getItem(position).setFavourNum((Integer.parseInt(myDynamicAdapter.getItem(position).getFavourNum()) + 1) + "");
                            FavsUsersBean favsUsers = new FavsUsersBean();
                            favsUsers.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                            // favsUsers may be null for a dynamic nobody has praised yet, so a
                            // list is created before the current user's name is added.
                            if (myDynamicAdapter.getItem(position).getFavsUsers() == null) {
                                myDynamicAdapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                            }
                            myDynamicAdapter.getItem(position).getFavsUsers().add(favsUsers);
                        } else {
                            myDynamicAdapter.getItem(position).setFavourNum((Integer.parseInt(myDynamicAdapter.getItem(position).getFavourNum()) - 1) + "");
                            // On unpraise, the entry matching the current user's real name is
                            // removed from the liker list.
                            myDynamicAdapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        }
                        ((LikeButton) holder.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(myDynamicAdapter.getItem(position).getIsFav(), "1"));
                        if (!TextUtils.isEmpty(myDynamicAdapter.getItem(position).getFavourNum())) {
                            // The praise row is shown only when the count is above 0 and at least
                            // one liker is known. It shows the first liker's nickname and the
                            // total, for example "name 等 3个人觉得".
                            if (Integer.parseInt(myDynamicAdapter.getItem(position).getFavourNum()) > 0 && myDynamicAdapter.getItem(position).getFavsUsers().size() > 0) {
                                holder.setVisible(R.id.item_dynamic_ll_praise, true);
                                holder.setText(R.id.item_dynamic_tv_praisename, myDynamicAdapter.getItem(position).getFavsUsers().get(0).getNickname())
                                        .setText(R.id.item_dynamic_tv_praise, " 等 " + myDynamicAdapter.getItem(position).getFavourNum() + "个人觉得");
                            } else {
                                holder.setVisible(R.id.item_dynamic_ll_praise, false);
                            }
                        }
                        holder.setVisible(R.id.item_dynamic_ll_view, myDynamicAdapter.getItem(position).getFavsUsers().size() > 0);
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 动态评论
     */
    private void dynamicComment(final int position) {
        // A new popup is built on every call and replaces commentWindow and et_comment.
        // toggleSoftInput flips the keyboard's current visibility rather than forcing it on.
        commentWindow = new BaseSelectPopupWindow(this, R.layout.popup_dynamic_comment);
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//切换输入法显示
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_comment_cancel = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);
        et_comment.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // The IME send action and the Enter key both delegate to the send view's click, so every
        // path goes through the same empty-text check.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    tv_comment_cancel.performClick();
                    return true;
                }
                return false;
            }
        });
        // Despite its name, this view sends the comment. Only text that is non-empty after
        // trimming is posted, and the popup stays open until the request succeeds.
        tv_comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    setDataComment(position, myDynamicAdapter.getItem(position).getDynamicid(), myDynamicAdapter.getItem(position).getCircleid(), myDynamicAdapter.getItem(position).getUtid(), myDynamicAdapter.getItem(position).getUuid(), myDynamicAdapter.getItem(position).getMemberid());
                }
            }
        });
        // Tapping the popup's outer area dismisses it without sending.
        commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentWindow.dismiss();
            }
        });
        commentWindow.showAtLocation(rv_mydynamicList, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 评论的请求
     */
    private void setDataComment(final int position, String dynamicid, String circleId, String utid, String toUuid, String toMemberid) {
        // The comment text is read from et_comment both when the request is built and again on
        // success, when it becomes the local comment entry.
        OkHttpUtils.post().url("https://app.travelcircle.example/api.php?m=circle.dynamicComment").tag(this)
                .params(Z_RequestParams.getDynamicCommentParams(dynamicid, circleId, utid, et_comment.getText().toString(), toUuid, toMemberid)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.getString("errno"))) {
                        CommentUsersBean comments = new CommentUsersBean();
                        comments.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        comments.setContent(et_comment.getText().toString());
                        // The item's comment list must be non-null. The new comment is appended,
                        // and the whole adapter is refreshed before the popup closes.
                        myDynamicAdapter.getItem(position).getCommentUsers().add(comments);
                        myDynamicAdapter.notifyDataSetChanged();
                        commentWindow.dismiss();
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更多操作弹窗（删除动态）
     */
    private void isMore(int position) {
        // Only the third option has a label, "删除". The first two labels are empty strings and
        // their handlers do nothing. Deletion then goes through delete, which asks for
        // confirmation, and then setDataDelete.
        morePopupWindow = PopupUtils.getOpratingPopupWindow(PersonInfosActivity.this, "", "", "删除", new PopupUtils.OpratingPopupLisenter() {
            @Override
            public void onClickFirst() {

            }

            @Override
            public void onClickSecond() {

            }

            @Override
            public void onClickThird() {
                delete(position);
            }
        });
        morePopupWindow.showAtLocation(rv_mydynamicList, Gravity.CENTER, 0, 0);
        PopupUtils.popBackgroundTransparent(this, morePopupWindow);
    }

    /**
     * 获取个人信息数量
     */
    private void getInfos() {
        // The loading view covers the root until a callback clears it. Both callbacks start
        // loadMyCircle and getData(-1), so the lists load even if the counts request fails. On
        // failure, only getData's callbacks can clear the root loader.
        helper.showLoadingView();
        OkHttpUtils.post().url("https://app.travelcircle.example/api.php?m=user.countpage").tag(this) //个人动态数量，关注，粉丝
                .params(Z_RequestParams.getPersonInfosParams(memberId2,uuid2)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("================个", e.toString());
                loadMyCircle();
                getData(-1);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("================个", response);
                loadMyCircle();
                helper.showDataView();
                getData(-1);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Header fields are filled only when errno is "0". isFocus set to 1 marks
                    // focus_ll as selected, which is the state onClick toggles.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        JSONObject data = new JSONObject(jsonObject.getString("rst"));
                        tvName.setText(data.getString("nickname"));
                        // Glide is given the application context, and the avatar shows a default
                        // head image until it loads.
                        Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(data.getString("avatar")))
                                .apply(new RequestOptions().placeholder(R.drawable.default_head_img).centerCrop().dontAnimate())
                                .into(ivAvatar);

                        tvCircleNums.setText(data.getString("circleNum"));
                        tvFensNums.setText(data.getString("fansNum"));
                        tvLikesNums.setText(data.getString("focusNum"));
                        if (data.getInt("isFocus") == 1) {// 是否关注
                            focus_ll.setSelected(true);
                            focus_tv.setText("已关注");
                        } else {
                            focus_ll.setSelected(false);
                            focus_tv.setText("关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    是否删除动态
    *
    * */
    private void delete(int position) {
        // The more-actions popup is dismissed before the confirmation dialog appears. Only "确定"
        // continues to the delete request.
        morePopupWindow.dismiss();
        DialogUtil.showCustomDialog(PersonInfosActivity.this, "提示", "是否要删除该条动态", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
                setDataDelete(position);
            }

            @Override
            public void no() {

            }
        });
    }

    /*
    点击更多删除动态
    *
    * */
    private void setDataDelete(final int position) {
        // The utid, circleid and dynamicid are read from the item at this position when the
        // request is built. On success, the adapter entry at the same index is removed and the
        // whole list is refreshed.
        OkHttpUtils.post().url("https://app.travelcircle.example/api.php?m=circle.delDynamic").tag(this).params(Z_RequestParams.getDynamicDelParams(myDynamicAdapter.getData().get(position).getUtid(),
                myDynamicAdapter.getData().get(position).getCircleid(), myDynamicAdapter.getData().get(position).getDynamicid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    if ("0".equals(object.getString("errno"))) {
                        myDynamicAdapter.remove(position);
                        myDynamicAdapter.notifyDataSetChanged();
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 1003 from the detail screen are handled. Both item taps and the
        // overflow picture cell open it with request code 1002. position defaults to 0 when the
        // extra is missing.
        if (requestCode == 1002 && resultCode == 1003) {
            int position = data.getIntExtra("position", 0);
            String Istop = data.getStringExtra("Istop");
            String isPraised = data.getStringExtra("isPraised");  //是否点赞
            //评论集合
            List returnList = (List) data.getSerializableExtra("returnList");
            String dataString = data.getStringExtra("data");
            if (!TextUtils.isEmpty(String.valueOf(position))) {
                // A "delete" result removes the item from the adapter data.
                if (TextUtils.equals(dataString, "delete") && !TextUtils.isEmpty(dataString)) {
                    myDynamicAdapter.getData().remove(position);
                    myDynamicAdapter.notifyDataSetChanged();
                }
                // A non-empty isPraised sets isFav directly and adjusts the count by one. Example:
                // favourNum "5" with isPraised "1" becomes "6" and adds the current user's name;
                // any other value lowers the count to "4" and removes the name.
                if (!TextUtils.isEmpty(isPraised)) {
                    if (TextUtils.equals(isPraised, "0")) {
                        myDynamicAdapter.getItem(position).setIsFav("0");
                    } else {
                        myDynamicAdapter.getItem(position).setIsFav("1");
                    }
                    if (TextUtils.equals(isPraised, "1")) {//点赞
                        myDynamicAdapter.getItem(position).setFavourNum(Integer.parseInt(myDynamicAdapter.getItem(position).getFavourNum()) + 1 + "");
                        FavsUsersBean favsUsersBean = new FavsUsersBean();
                        favsUsersBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        if (myDynamicAdapter.getData().get(position).getFavsUsers() == null) {
                            myDynamicAdapter.getData().get(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                        }
                        myDynamicAdapter.getData().get(position).getFavsUsers().add(favsUsersBean);
                    } else { //取消点赞
                        myDynamicAdapter.getItem(position).setFavourNum(Integer.parseInt(myDynamicAdapter.getItem(position).getFavourNum()) - 1 + "");
                        myDynamicAdapter.getData().get(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                    }
                    myDynamicAdapter.notifyDataSetChanged();
                }
                // A non-empty returned comment list replaces the item's comments. An empty or
                // missing list leaves them unchanged.
                if (returnList != null && returnList.size() > 0) {
                    myDynamicAdapter.getData().get(position).getCommentUsers().clear();
                    myDynamicAdapter.getData().get(position).getCommentUsers().addAll(returnList);
                    myDynamicAdapter.notifyDataSetChanged();
                }
                // If the pinned flag differs from the one recorded when the detail screen was
                // opened, the list is cleared and reloaded without a loading view. page keeps its
                // current value.
                if (!TextUtils.isEmpty(Istop)) {
                    if (!TextUtils.equals(is_top, Istop)) {
                        myDynamicAdapter.getData().clear();
                        getData(-2);
                    }
                }
                myDynamicAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 关注/取消关注
     */
    private void sendFocusStatus(String status) {
        // Sends the follow status for the viewed member. The success branch and both failure
        // handlers do nothing, so the state that onClick already set stays in place whatever the
        // server returns.
        RequestUtils.sendPostRequest(this, "https://app.travelcircle.example/api.php?m=circle.userFocus",
                Z_RequestParams.getFocusPersonParams(memberId2,uuid2,status), new ResultCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {

                    }

                    @Override
                    public void onNetWorkNo() {

                    }
                });
    }
}
