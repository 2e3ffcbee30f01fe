/*
 * Shows one marketing info item: a header with author, follow, like and collect controls, the
 * item's detail page in a WebView, and a paged list of comments under it. initView reads ids from
 * the launching Intent, wires the popups, WebView, pull-to-refresh and like button, then calls
 * getData(-1); a successful detail response fills the header and in turn starts
 * getcommentData(-1). The fetched detail in bean and the loaded comments in list are shared state:
 * the follow, like, collect, comment, reply and delete handlers each post to the server and, when
 * errno is "0", patch these fields and their views in place rather than reloading. Comment likes
 * are also kept in preferences under PRODUCTPRISE so they are marked again on the next visit.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.DynamicDetailAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.ProductDetailsBean;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.activity.circle.fragment.dialog.CommentDialogFragment;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.ProductEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CircleTextImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.NoScrollListView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's row callbacks (left, right, reply and delete clicks) and the share
 * platform listener, so clicks inside comment rows and share results both arrive here.
 */
public class ProductDetailOldActivity extends BaseActivity implements DynamicDetailAdapter.onMyclickListener, PlatformActionListener {
    @Bind(R.id.activity_product_detail_web)
    WebView mCommonWebview;
    @Bind(R.id.progressBar1)
    ProgressBar pg1;
    @Bind(R.id.round_icon3)
    CircleTextImageView roundIcon3;
    @Bind(R.id.round_icon2)
    CircleTextImageView roundIcon2;
    @Bind(R.id.round_icon1)
    CircleTextImageView roundIcon1;
    @Bind(R.id.praise_number)
    TextView praiseNumber;
    @Bind(R.id.look_number)
    TextView lookNumber;
    @Bind(R.id.dynamic_from)
    TextView dynamicFrom;
    @Bind(R.id.dynamic_from_message)
    TextView dynamicFromMessage;
    @Bind(R.id.comment_num)
    TextView commentNum;
    @Bind(R.id.top_layout)
    LinearLayout topLayout;
    @Bind(R.id.activity_quiz_details_iv_more)
    ImageView iv_more;
    @Bind(R.id.civ_head)
    CircleImageView civHead;
    @Bind(R.id.dynamic_name)
    TextView dynamicName;
    @Bind(R.id.dynamic_time)
    TextView dynamicTime;
    @Bind(R.id.care_button)
    TextView careButton;
    @Bind(R.id.no_scroll_listView)
    NoScrollListView noScrollListView;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.activity_product_detail_ll_helper)
    LinearLayout ll_helper;
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.praise_icon)
    LikeButton praiseIcon;
    @Bind(R.id.praise_icon_text)
    TextView praiseIconText;
    @Bind(R.id.like_icon)
    ImageView likeIcon;
    @Bind(R.id.like_icon_text)
    TextView likeIconText;

    /**
     * Identifiers copied from the launching Intent in initView; teamid, utid and infoid go out as
     * parameters with the detail, delete and comment requests, and a missing extra is sent as
     * null.
     */
    private String teamid;
    private String utid;
    /**
     * The value "1" shows the more menu for any item (see getData); the value is also handed to
     * the adapter and to the reply screen.
     */
    private String role;
    private String sectionid;
    private String syssectionid;
    private String infoid;
    /**
     * Only "1" lets the user open the comment dialog, from the comment bar or a row's left click;
     * any other value, null included, shows a no-permission toast instead.
     */
    private String isComment;
    private PopupWindow morePopupWindow;
    private String classid;
    private CommentDialogFragment dialogFragment;
    /**
     * Top-level comments from every fetched page, in server order, with locally posted top-level
     * comments appended; row positions given by the adapter callbacks index straight into this
     * list.
     */
    private List<IndexDetailBean> list = new ArrayList<>();
    private DynamicDetailAdapter adapter;
    /**
     * Draft text handed back by the dialog callback, so a closed but unsent comment comes back
     * when the dialog reopens; cleared after a successful post.
     */
    private String commentContent = "";
    private Animation animation;
    /**
     * Ids of comments the user liked, loaded from preferences in initView and saved back after
     * every toggle in rightClick; freshly loaded rows whose id is in here get isDo "1".
     */
    private List<String> praiseList = new ArrayList<>();
    /**
     * Holds at most the first two comments as content and nickname; rebuilt by setReturnList after
     * each post or delete.
     */
    private List<CommentUsersBean> returnList = new ArrayList<>();
    /**
     * Comment page sent to the server, starting at 1; pull-up increments it, and an empty
     * follow-up page steps it back so the same page is requested again next time.
     */
    private int page = 1;

    private String dataUrl;
    /**
     * Preferences key under which praiseList is stored and read back.
     */
    private static final String PRODUCTPRISE = "PRODUCTPRISE";
    /**
     * Parent comment id for the next post; "0" makes it a top-level comment. leftClick sets it
     * from a row and the comment bar resets it.
     */
    private String cid = "0";
    /**
     * Detail of the shown item, null until the first successful getData; the follow, collect and
     * like handlers dereference it, so they need that response to have arrived.
     */
    private ProductDetailsBean bean;
    private String is_share;
    private String url;
    private String title;
    private String description;
    private String imgurl;
    private SharePopupWindow sharePopupWindow;
    /**
     * Share data from the Intent; when it is absent, url, title, description and imgurl stay null
     * and are passed to the share popup as null.
     */
    private ShareBean mShareBean;
    private VaryViewHelper2 helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set before the base onCreate runs, so the layout's views already
        // exist for anything the base class does during creation.
        setContentView(R.layout.activity_product_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Must run first: every @Bind field above is null until binding, and the rest of initView
        // uses them.
        ButterKnife.bind(this);
        // Wraps ll_helper so it can switch between loading, error and data views; getData,
        // getcommentData and showRetryView drive it.
        helper = new VaryViewHelper2(ll_helper);
        dialogFragment = new CommentDialogFragment();
        // setCommentText keeps the draft in commentContent, and sendComment posts through
        // releaseComment, which reads the current cid and replyPosition at that moment.
        dialogFragment.setDataCallback(new CommentDialogFragment.DialogFragmentDataCallback() {
            @Override
            public void setCommentText(String text) {
                commentContent = text;
            }

            @Override
            public void sendComment(String comment) {
                releaseComment(comment);
            }
        });

        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        role = getIntent().getStringExtra("role");
        sectionid = getIntent().getStringExtra("sectionid");
        classid = getIntent().getStringExtra("classid");
        infoid = getIntent().getStringExtra("infoid");
        syssectionid = getIntent().getStringExtra("syssectionid");
        dataUrl = getIntent().getStringExtra("dataUrl");
        isComment = getIntent().getStringExtra("isComment");
        mShareBean = (ShareBean) getIntent().getSerializableExtra("bean");
        String editString = "";
        // Both arguments are the same literal, so editString is always set to the edit label.
        if (TextUtils.equals("1", "1")) {
            editString = "编辑产品或服务";
        }
        // The more menu's second entry asks for confirmation and only on its ok() calls
        // deleteProduct; its no() does nothing.
        morePopupWindow = PopupUtils.getPopupWindow(ProductDetailOldActivity.this, editString, "删除", new PopupUtils.PopupLisenter() {
            @Override
            public void ok() {

            }

            @Override
            public void no() {
                DialogUtil.showTitleCustomDialog(ProductDetailOldActivity.this, "确定删除资料", "删除后该资料消失且不可恢复", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        deleteProduct();
                    }

                    @Override
                    public void no() {

                    }
                });
            }
        });
        if (mShareBean != null) {
            // Appends from=app with an ampersand, so the share link is expected to already carry a
            // query string; for example "...?id=5" becomes "...?id=5&from=app".
            url = mShareBean.getShareUrl() + "&from=" + "app";
            title = mShareBean.getShareTit();
            imgurl = mShareBean.getShareImg();
            description = mShareBean.getShareDesc();
        }

        // Mixed content mode exists from API 21; ALWAYS_ALLOW lets an HTTPS page also load HTTP
        // resources such as images.
        if (Build.VERSION.SDK_INT >= 21) {
            mCommonWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mCommonWebview.getSettings().setJavaScriptEnabled(true);
        mCommonWebview.getSettings().setUseWideViewPort(false);
        mCommonWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mCommonWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any SSL error, so a page whose certificate fails
                // does not display.
                handler.cancel();
            }
        });
        // The activity is passed as the platform listener, so onComplete, onError and onCancel
        // below show the share result toasts.
        sharePopupWindow = new SharePopupWindow(this, this);
        sharePopupWindow.setShareData(url, title, description, imgurl);
        initRefresh(scrollView);
        // Only pulling from the end is enabled, so the gesture triggers onPullUpToRefresh for the
        // next comment page.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restarts from page 1 with an empty list and reloads the detail with -2, which
                // skips the loading view; the detail success then fetches comments again.
                page = 1;
                list.clear();
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page with -2, so an empty result shows the "no more" toast and
                // rolls page back instead of showing the empty layout.
                page++;
                getcommentData(-2);
            }
        });

        // The adapter gets the role and the shared like animation; rows report clicks back through
        // the onMyclickListener methods of this activity.
        adapter = new DynamicDetailAdapter(this, role);
        noScrollListView.setAdapter(adapter);
        animation = AnimationUtils.loadAnimation(this, R.anim.prise_animation);
        adapter.setAnimation(animation);
        // The label flips at once, while getInterest sends the request; the count and avatar stack
        // only change when the server answers with errno "0".
        praiseIcon.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                getInterest("1");
                praiseIconText.setText("已赞");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                getInterest("0");
                praiseIconText.setText("点赞");
            }
        });
        // Giving the top layout focus at start keeps focus from landing on the WebView or list
        // below, which would scroll the view down to that child.
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();
        // Loaded before the first getData so the comment rows it fetches can be matched against
        // the saved liked ids.
        praiseList = MyApplication.getInstance().getBaseSharePreference().readDataList(PRODUCTPRISE);
        // -1 marks the first load: getData shows the loading view and failures show the retry
        // view.
        getData(-1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    @OnClick({R.id.activity_quiz_details_iv_more, R.id.activity_quiz_details_rl_back, R.id.activity_quiz_details_iv_share, R.id.goto_back_layout, R.id.comment_layout, R.id.store_layout, R.id.care_button, R.id.praise_number, R.id.circle_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_quiz_details_iv_more:
                PopupUtils.popBackgroundTransparent(ProductDetailOldActivity.this, morePopupWindow);
                morePopupWindow.showAtLocation(iv_more, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_quiz_details_iv_share:
                sharePopupWindow.showAtLocation(mCommonWebview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                PopupUtils.popBackgroundTransparent(ProductDetailOldActivity.this, sharePopupWindow);
                break;
            case R.id.activity_quiz_details_rl_back:
                finish();
                break;
            case R.id.care_button:
                // Sends the opposite of the current state: isFocus "1" sends "0" to unfollow, any
                // other value sends "1"; bean must already be loaded.
                goFocus(bean.getIsFocus().equals("1") ? "0" : "1");
                break;
            case R.id.comment_layout:
                if (TextUtils.equals(isComment, "1")) {
                    // Resetting replyPosition and cid makes the next post top-level even if a
                    // reply dialog was opened earlier.
                    replyPosition = -1;
                    cid = "0";
                    // With no nickname saved, a dialog asks for one: ok() still opens the comment
                    // dialog, no() opens profile editing.
                    if (MyApplication.getInstance().getBaseSharePreference().readRealname().equals("")) {
                        DialogUtil.showCustomDialog(ProductDetailOldActivity.this, "提示", "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {
                                dialogFragment.setText(commentContent, "发表评论..");
                                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                            }

                            @Override
                            public void no() {
                                startActivity(EditPersonalInfoActivity.class);
                            }
                        });
                    } else {
                        dialogFragment.setText(commentContent, "发表评论..");
                        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    }
                } else {
                    showToast("暂无评论权限！");
                }
                break;
            case R.id.goto_back_layout:
                finish();
                break;
            case R.id.store_layout:
                // Sends "0" to uncollect when isCollect is "1" and "1" otherwise; getStore updates
                // bean only on success, so repeated taps before a reply send the same value.
                if (bean.getIsCollect().equals("1")) {
                    getStore("0");
                } else {
                    getStore("1");
                }
                break;

        }
    }

    /**
     * Index into list of the comment being replied to, or -1 for top level; releaseComment reads
     * it when the server confirms the post.
     */
    private int replyPosition = -1;

    @Override
    public void leftClick(int position) {
        if (TextUtils.equals(isComment, "1")) {
            replyPosition = position;
            if (MyApplication.getInstance().getBaseSharePreference().readRealname().equals("")) {
                DialogUtil.showCustomDialog(ProductDetailOldActivity.this, "提示", "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        cid = list.get(position).getCommentid();
                        String nickname = list.get(position).getNickname();
                        dialogFragment.setText(commentContent, "回复: " + nickname);
                        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    }

                    @Override
                    public void no() {
                        startActivity(EditPersonalInfoActivity.class);
                    }
                });
            } else {
                cid = list.get(position).getCommentid();
                String nickname = list.get(position).getNickname();
                dialogFragment.setText(commentContent, "回复: " + nickname);
                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
        } else {
            showToast("暂无评论权限！");
        }

    }

    /**
     * Fetches the item detail and fills the header. isCanEdit -1 is the first load and shows the
     * loading view; -2 is a refresh that keeps the current view. Comments are always then
     * requested with -1.
     */
    private void getData(final int isCanEdit) {
        // A LinkedHashMap keeps the parameters in insertion order, which is also the order shown
        // in the log line.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("teamid", teamid);
        map.put("utid", utid);
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("infoid", infoid);
        LogUtils.e("=========请求参数", map.toString());
        if (-1 == isCanEdit) {
            helper.showLoadingView();
        }
        OkHttpUtils.post().url("https://app.backend.example/api.php?m=marketingInfo.detail").tag(this)
                .params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any network error, a non-zero errno or unparsable JSON below all end in the
                // retry view.
                showRetryView();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取营销资料", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errno = jsonObject.getString("errno");
                    if (errno.equals("0")) {
                        // The first comment page is requested before the detail is parsed, so both
                        // responses are handled independently.
                        getcommentData(-1);
                        bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), ProductDetailsBean.class);
                        dynamicName.setText(bean.getNickname());
                        // updatetime is turned into a date string and then into a relative time
                        // for display.
                        dynamicTime.setText(StringUtils.friendly_time(StringUtils.timeStamp2Date(bean.getUpdatetime(), null)));
                        // Avatar paths come back relative and are joined to the static host; the
                        // placeholder shows while loading or when the load fails.
                        Glide.with(getApplicationContext())
                                .load("http://oss.backend.example/static" + bean.getAvatar())
                                .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                .into(civHead);
                        // The body of the item is the detail page at the URL from the response,
                        // shown in the WebView.
                        mCommonWebview.loadUrl(bean.getDetailUrl());
                        dynamicFrom.setText("来自\"" + bean.getTeamName() + "\"圈子");
                        dynamicFromMessage.setText("有" + bean.getEmployeeNum() + "个小伙伴在这里互动交流");
                        if (bean.getIsFav().equals("1")) {
                            praiseIcon.setLiked(true);
                            praiseIconText.setText("已赞");
                        } else {
                            praiseIcon.setLiked(false);
                            praiseIconText.setText("点赞");
                        }
                        if (bean.getIsFocus().equals("1")) {
                            careButton.setText("已关注");
                            careButton.setBackground(getResources().getDrawable(R.drawable.shape_preview));
                        } else {
                            careButton.setText("关注");
                            careButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow));
                        }
                        // The follow button is hidden when the item's author is the current user.
                        careButton.setVisibility(TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readUserId(), bean.getMemberid()) ? View.GONE : View.VISIBLE);
                        if (bean.getIsCollect().equals("1")) {
                            likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
                            likeIcon.setImageResource(R.drawable.dynamic_stored);
                        } else {
                            likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
                            likeIcon.setImageResource(R.drawable.dynamic_store);
                        }
                        // Counts arrive as strings; parseInt throws NumberFormatException for null
                        // or non-numeric text, which the JSONException catch below does not
                        // handle.
                        int favourNum = Integer.parseInt(bean.getFavourNum());
                        int viewNum = Integer.parseInt(bean.getViewNum());
                        // Counts above 99 are capped in the label: 150 shows "99+", 99 shows "99".
                        if (favourNum > 99) {
                            praiseNumber.setText("赞 " + "99+");
                        } else {
                            praiseNumber.setText("赞 " + favourNum);
                        }
                        if (viewNum > 99) {
                            lookNumber.setText("浏览 " + "99+");
                        } else {
                            lookNumber.setText("浏览 " + viewNum);
                        }
                        // The more menu (edit/delete) is shown to role "1" or to the item's own
                        // author, and hidden otherwise.
                        iv_more.setVisibility(TextUtils.equals(role, "1") || TextUtils.equals(bean.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()) ? View.VISIBLE : View.GONE);

                        // Liker avatars fill from the right: one liker puts user 0 in roundIcon3;
                        // two put user 1 in roundIcon2 and user 0 in roundIcon3; three or more put
                        // users 2, 1, 0 in icons 1, 2, 3, and any further likers are not shown.
                        if (bean.getFavsUsers() == null || bean.getFavsUsers().size() <= 0) {
                            roundIcon1.setVisibility(View.INVISIBLE);
                            roundIcon2.setVisibility(View.INVISIBLE);
                            roundIcon3.setVisibility(View.INVISIBLE);
                        } else if (bean.getFavsUsers().size() == 1) {
                            Glide.with(getApplicationContext())
                                    .load("http://oss.backend.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                    .into(roundIcon3);
                            roundIcon1.setVisibility(View.INVISIBLE);
                            roundIcon2.setVisibility(View.INVISIBLE);
                            roundIcon3.setVisibility(View.VISIBLE);
                        } else if (bean.getFavsUsers().size() == 2) {
                            roundIcon1.setVisibility(View.INVISIBLE);
                            roundIcon2.setVisibility(View.VISIBLE);
                            roundIcon3.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load("http://oss.backend.example/static" + bean.getFavsUsers().get(1).getAvatar())
                                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                    .into(roundIcon2);
                            Glide.with(getApplicationContext())
                                    .load("http://oss.backend.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                    .into(roundIcon3);
                        } else if (bean.getFavsUsers().size() >= 3) {
                            roundIcon1.setVisibility(View.VISIBLE);
                            roundIcon2.setVisibility(View.VISIBLE);
                            roundIcon3.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load("http://oss.backend.example/static" + bean.getFavsUsers().get(2).getAvatar())
                                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                    .into(roundIcon1);
                            Glide.with(getApplicationContext())
                                    .load("http://oss.backend.example/static" + bean.getFavsUsers().get(1).getAvatar())
                                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                    .into(roundIcon2);
                            Glide.with(getApplicationContext())
                                    .load("http://oss.backend.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                    .into(roundIcon3);
                        }
                    } else {
                        showRetryView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showRetryView();
                }
            }
        });
    }

    private void showRetryView() {
        // The error view's click restarts from scratch: it clears the comments, goes back to page
        // 1 and does a first-load getData(-1), which shows the loading view again.
        helper.showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                page = 1;
                getData(-1);
            }
        });
    }

    /**
     * Fetches the comment page given by page for infoid and appends it to list. isFirst -1 is an
     * initial load, where failure shows the retry view and an empty page shows the empty layout;
     * -2 is a follow-up page, where an empty page toasts and steps page back and a network failure
     * is silent.
     */
    public void getcommentData(final int isFirst) {
        RequestParams params = new RequestParams();
        params.put("infoid", infoid);
        params.put("page", String.valueOf(page));
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=marketingInfo.commentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                        // The data view is shown on any errno "0", even when the page is empty.
                        helper.showDataView();
                        List<IndexDetailBean> listTemp = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), IndexDetailBean.class);
                        if (listTemp != null && listTemp.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            for (int i = 0; i < listTemp.size(); i++) {
                                // Each comment carries its replies as a JSON string, parsed here
                                // into that comment's nested list for the adapter.
                                List<IndexDetailBean> emoList = FastJsonUtils.getObjectsList(listTemp.get(i).getReply(), IndexDetailBean.class);
                                listTemp.get(i).setList(emoList);
                            }
                            list.addAll(listTemp);
                            // Rescans every row against every saved id, so rows from earlier pages
                            // are re-marked too; a match sets isDo "1", and rows with no match
                            // keep the value the server sent.
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < praiseList.size(); j++) {
                                    if (list.get(i).getCommentid().equals(praiseList.get(j))) {
                                        list.get(i).setIsDo("1");
                                    }
                                }
                            }
                            adapter.setList(list);
                        } else {
                            if (-2 == isFirst) {
                                showToast("没有更多数据了");
                                // Only steps back above 1: if page 3 comes back empty, page
                                // returns to 2, so the next pull-up asks for 3 again.
                                if (page > 1) {
                                    page--;
                                }
                            } else {
                                commentNum.setText("0条");
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The count is the number of top-level comments loaded so far, not a
                        // server total; with two pages of 10 it shows 20, and it replaces the "0"
                        // set just above.
                        commentNum.setText(list.size() + "条");
                    } else {
                        // A non-zero errno shows the retry view whether this was the first load or
                        // a later page.
                        showRetryView();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                if (-1 == isFirst) {
                    showRetryView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the pull indicator always stops; the
                // null check covers a response that arrives after ButterKnife.unbind has cleared
                // the field.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Posts follow ("1") or unfollow ("0") of the item's author by the current user, sending the
     * saved nickname or a fallback anonymous name. Only on errno "0" are bean.isFocus and the
     * button updated, so the next click sends the opposite; other results and failures change
     * nothing.
     */
    private void goFocus(final String status) {
        RequestParams params = new RequestParams();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            params.put("nickname", "匿名");
        } else {
            params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readRealname());
        }
        params.put("memberid2", bean.getMemberid());
        params.put("uuid2", bean.getUuid());
        params.put("status", status);
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=circle.userFocus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String errno = jsonObject.getString("errno");
                    if (errno.equals("0")) {
                        if (status.equals("0")) {
                            bean.setIsFocus("0");
                            careButton.setBackground(UIUtils.getDrawable(R.drawable.shape_btn_yellow));
                            careButton.setText("关注");
                        } else {
                            bean.setIsFocus("1");
                            careButton.setBackground(UIUtils.getDrawable(R.drawable.shape_preview));
                            careButton.setText("已关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    private void deleteProduct() {
        // The progress dialog stays up until onFinish hides it, which happens whether the request
        // succeeds or fails.
        CustomProgress.show(ProductDetailOldActivity.this, "删除中...", true, null);
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("infoid", infoid);
        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=marketingInfo.delete", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", content + "");
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // On success, EventBus subscribers get a ProductEvent carrying classid,
                        // and this screen closes; any other errno shows the server's errmsg and
                        // stays open.
                        EventBus.getDefault().post(new ProductEvent(classid));
                        finish();
                    } else {
                        ProductDetailOldActivity.this.showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.hideProgress();

            }
        });
    }

    /**
     * Posts like ("1") or unlike ("0") of the item, sending the author's uuid as push_uuid. On
     * errno "0" it moves the local count by one, adds or removes the current user's avatar in the
     * liker list, then redraws the count label and avatar stack the same way getData does.
     */
    private void getInterest(final String str) {
        RequestParams params = new RequestParams();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("infoid", infoid);
        params.put("push_uuid", bean.getUuid());
        params.put("status", str);
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=marketingInfo.favour", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String errno = jsonObject.getString("errno");
                    if (errno.equals("0")) {
                        bean.setIsFav(str);
                        if (TextUtils.equals(bean.getIsFav(), "1")) {
                            // Count goes up by one as a string: "99" becomes "100", which the
                            // label below then shows as "99+".
                            bean.setFavourNum(String.valueOf(Integer.parseInt(bean.getFavourNum()) + 1));
                            FavsUsersBean usersBean = new FavsUsersBean();
                            // The new liker holds only the current user's avatar and is appended
                            // at the end, so the stack, which shows entries 0 to 2, only shows it
                            // when fewer than three users had liked before.
                            usersBean.setAvatar(MyApplication.getInstance().getBaseSharePreference().readAvatar());
                            if (null == bean.getFavsUsers()) {
                                bean.setFavsUsers(new ArrayList<FavsUsersBean>());
                            }
                            bean.getFavsUsers().add(usersBean);
                        } else {
                            bean.setFavourNum(String.valueOf(Integer.parseInt(bean.getFavourNum()) - 1));
                            if (bean.getFavsUsers() != null && bean.getFavsUsers().size() > 0) {
                                for (int i = 0; i < bean.getFavsUsers().size(); i++) {
                                    // Likers are matched by avatar path and only the first match
                                    // is removed; the break stops the loop right after removal,
                                    // before the shifted indexes are visited.
                                    if (TextUtils.equals(bean.getFavsUsers().get(i).getAvatar(), MyApplication.getInstance().getBaseSharePreference().readAvatar())) {
                                        bean.getFavsUsers().remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        if (Integer.parseInt(bean.getFavourNum()) > 99) {
                            praiseNumber.setText("赞 " + "99+");
                        } else {
                            praiseNumber.setText("赞 " + bean.getFavourNum());
                        }

                        if (bean.getFavsUsers() != null && bean.getFavsUsers().size() > 0) {
                            if (bean.getFavsUsers().size() == 1) {
                                // Glide is bound to the activity here rather than the application,
                                // so these loads follow the activity's lifecycle.
                                Glide.with(ProductDetailOldActivity.this)
                                        .load("http://oss.backend.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                        .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                        .into(roundIcon3);
                                roundIcon1.setVisibility(View.INVISIBLE);
                                roundIcon2.setVisibility(View.INVISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                            } else if (bean.getFavsUsers().size() == 2) {
                                roundIcon1.setVisibility(View.INVISIBLE);
                                roundIcon2.setVisibility(View.VISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                                Glide.with(ProductDetailOldActivity.this)
                                        .load("http://oss.backend.example/static" + bean.getFavsUsers().get(1).getAvatar())
                                        .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                        .into(roundIcon2);
                                Glide.with(ProductDetailOldActivity.this)
                                        .load("http://oss.backend.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                        .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                        .into(roundIcon3);
                            } else if (bean.getFavsUsers().size() >= 3) {
                                roundIcon1.setVisibility(View.VISIBLE);
                                roundIcon2.setVisibility(View.VISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                                Glide.with(ProductDetailOldActivity.this)
                                        .load("http://oss.backend.example/static" + bean.getFavsUsers().get(2).getAvatar())
                                        .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                        .into(roundIcon1);
                                Glide.with(ProductDetailOldActivity.this)
                                        .load("http://oss.backend.example/static" + bean.getFavsUsers().get(1).getAvatar())
                                        .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                        .into(roundIcon2);
                                Glide.with(ProductDetailOldActivity.this)
                                        .load("http://oss.backend.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                        .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                                        .into(roundIcon3);
                            }
                        } else {
                            roundIcon1.setVisibility(View.INVISIBLE);
                            roundIcon2.setVisibility(View.INVISIBLE);
                            roundIcon3.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Posts collect ("1") or uncollect ("0") of this item as dataid with fixed type and
     * recommendid values; on errno "0" it stores the new state in bean.isCollect and swaps the
     * icon and text colour, otherwise nothing changes.
     */
    private void getStore(final String str) {
        RequestParams params = new RequestParams();
        params.put("recommendid", "0");
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("dataid", infoid);
        params.put("type", "5");
        params.put("status", str);
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=dynamic.collect", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String errno = jsonObject.getString("errno");
                    if (errno.equals("0")) {
                        if (str.equals("1")) {
                            bean.setIsCollect("1");
                            likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
                            likeIcon.setImageResource(R.drawable.dynamic_stored);
                        } else {
                            bean.setIsCollect("0");
                            likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
                            likeIcon.setImageResource(R.drawable.dynamic_store);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Posts a comment with cid as parent ("0" for top level) and the current user's identity,
     * falling back to a default avatar path and an anonymous nickname. On success it builds the
     * new row locally from the returned commentid instead of reloading the list.
     */
    private void releaseComment(String comment) {
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("infoid", infoid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("avatar", TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readAvatar()) ? "/var/upload/image/section/logo3.png" : MyApplication.getInstance().getBaseSharePreference().readAvatar());
        params.put("nickname", TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname()) ? "匿名" : MyApplication.getInstance().getBaseSharePreference().readRealname());
        params.put("content", comment);
        params.put("cid", cid);
        // The reply target fields are always sent empty; the parent is given only through cid.
        params.put("reply_memberid", "");
        params.put("reply_uuid", "");
        params.put("reply_nickname", "");
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=marketingInfo.comment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("rst");
                        String commentid = jsonObject1.getString("commentid");
                        IndexDetailBean bean1 = new IndexDetailBean();
                        bean1.setCommentid(commentid);
                        bean1.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        bean1.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        bean1.setNickname(TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname()) ? "匿名" : MyApplication.getInstance().getBaseSharePreference().readRealname());
                        bean1.setAvatar(TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readAvatar()) ? "/var/upload/image/section/logo3.png" : MyApplication.getInstance().getBaseSharePreference().readAvatar());
                        bean1.setContent(comment);
                        bean1.setPraiseNum("0");
                        // The local creation time is stored in milliseconds as a string.
                        bean1.setInputtime(System.currentTimeMillis() + "");
                        // A reply goes under the row at replyPosition: its reply count rises by
                        // one (empty becomes "1", "4" becomes "5"), and the reply is added to the
                        // row's preview list or, once that list has two or more entries, replaces
                        // the second one.
                        if (replyPosition >= 0) {
                            if (!TextUtils.isEmpty(list.get(replyPosition).getReplyNum())) {
                                int replyNumber = Integer.parseInt(list.get(replyPosition).getReplyNum());
                                list.get(replyPosition).setReplyNum((replyNumber + 1) + "");
                            } else {
                                list.get(replyPosition).setReplyNum("1");
                            }
                            if (list.get(replyPosition).getList().size() >= 2) {
                                list.get(replyPosition).getList().set(1, bean1);
                            } else {
                                list.get(replyPosition).getList().add(bean1);
                            }
                        } else {
                            // A top-level comment is appended at the end of list and the count
                            // label updated to the new size.
                            list.add(bean1);
                            commentNum.setText(list.size() + "条");
                        }
                        setReturnList();
                        if (emptyLayout.getVisibility() == View.VISIBLE) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        adapter.setList(list);
                        // Clearing the draft makes the dialog open empty next time.
                        commentContent = "";
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void setReturnList() {
        // Copies content and nickname of the first one or two comments; an empty list leaves
        // returnList empty, and with five comments only rows 0 and 1 are copied.
        returnList.clear();
        if (list.size() == 1) {
            CommentUsersBean bean = new CommentUsersBean();
            bean.setContent(list.get(0).getContent());
            bean.setNickname(list.get(0).getNickname());
            returnList.add(bean);
        } else if (list.size() >= 2) {
            for (int i = 0; i < 2; i++) {
                CommentUsersBean bean = new CommentUsersBean();
                bean.setContent(list.get(i).getContent());
                bean.setNickname(list.get(i).getNickname());
                returnList.add(bean);
            }
        }
    }

    @Override
    public void deleteClick(final int position) {
        DialogUtil.showCustomDialog(ProductDetailOldActivity.this, "提示", "确定删除此条评论么?", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void no() {
                goDelete(position);
            }

            @Override
            public void ok() {

            }
        });
    }

    @Override
    public void replyClick(int position) {
        Intent intent = new Intent(this, ProductCommentDetailsActivity.class);
        intent.putExtra("bean", list.get(position));
        intent.putExtra("role", role);
        intent.putExtra("infoid", infoid);
        intent.putExtra("position", position);
        intent.putExtra("replyNumber", list.get(position).getReplyNum());
        intent.putExtra("isComment", isComment);
        startActivityForResult(intent, 999);
    }

    @Override
    public void rightClick(final int position, final TextView textView) {
        if (list.get(position).getIsDo().equals("0")) {
            textView.setVisibility(View.VISIBLE);
            textView.startAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.setVisibility(View.GONE);
                }
            }, 300L);
            list.get(position).setIsDo("1");
            int num = Integer.parseInt(list.get(position).getPraiseNum());
            num++;
            list.get(position).setPraiseNum(num + "");
            praiseList.add(list.get(position).getCommentid());
            goPrise(position, true);
        } else {
            list.get(position).setIsDo("0");
            int num = Integer.parseInt(list.get(position).getPraiseNum());
            num--;
            list.get(position).setPraiseNum(num + "");
            // remove(Object) drops one occurrence of this id string from the saved list.
            praiseList.remove(list.get(position).getCommentid());
            goPrise(position, false);
        }
        // The liked ids are saved after every toggle, so they are marked again when comments are
        // next loaded.
        MyApplication.getInstance().getBaseSharePreference().saveDataList(PRODUCTPRISE, praiseList);
        adapter.setList(list);
    }

    /**
     * Deletes the comment at position; on errno "0" the row slides out, then it is removed from
     * list and the count, empty layout and returnList are updated.
     */
    private void goDelete(final int position) {
        RequestParams params = new RequestParams();
        params.put("infoid", infoid);
        params.put("commentid", list.get(position).getCommentid());
        params.put("cid", list.get(position).getCommentid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=marketingInfo.delComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        // The row view is taken as the list view's child at the same index as
                        // position.
                        final View view = noScrollListView.getChildAt(position);
                        // Runs for 700 ms from 0 to 200 px right and then left by the row's full
                        // width, so the row nudges right before sliding off.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0.0F, 200.0F, -view.getWidth()).setDuration(700L);
                        anim.start();
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Removal waits for the animation to end; translationX is then
                                // reset to 0 because the list reuses row views and the row redrawn
                                // in this view would otherwise stay offscreen.
                                list.remove(position);
                                adapter.setList(list);
                                view.setTranslationX(0.0F);
                                if (list.size() == 0) {
                                    commentNum.setText("0条");
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    commentNum.setText(list.size() + "条");
                                }
                                setReturnList();
                            }
                        });
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sends the comment like state to the server; the response is parsed but nothing is updated
     * from it, since rightClick has already changed the row.
     */
    private void goPrise(int position, boolean isAdd) {
        RequestParams params = new RequestParams();
        params.put("commentid", list.get(position).getCommentid());
        params.put("status", isAdd ? "1" : "0");
        AsyncHttpUtil.post("https://app.backend.example/api.php?m=circle.dynamicCommentFavour", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    jsonObject.getString("errno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 with result 888 comes back from the reply screen with the reply count, the row
        // position (0 if absent) and the full reply list, which replace that row's values; 1000
        // with result 1000 closes this screen as well.
        switch (requestCode) {
            case 999:
                if (resultCode == 888 && data != null) {
                    String number = data.getStringExtra("number");
                    int position = data.getIntExtra("position", 0);
                    List<IndexDetailBean> replyList = (List<IndexDetailBean>) data.getSerializableExtra("list");
                    list.get(position).setList(replyList);
                    list.get(position).setReplyNum(number);
                    adapter.setList(list);
                }
                break;
            case 1000:
                if (resultCode == 1000) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        // Forwarding pause and resume keeps the WebView's page in step with the activity; the null
        // check covers calls after onDestroy has cleared the field.
        if (mCommonWebview != null) {
            mCommonWebview.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mCommonWebview != null) {
            mCommonWebview.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mCommonWebview != null) {
            // The WebView is destroyed and its field cleared before the base onDestroy, then
            // bindings are released and the helper's views freed.
            mCommonWebview.destroy();   // 释放webview占用的资源
            mCommonWebview = null;
        }
        super.onDestroy();
        ButterKnife.unbind(this);
        if (helper != null) {
            helper.releaseVaryView();
        }
    }
}
