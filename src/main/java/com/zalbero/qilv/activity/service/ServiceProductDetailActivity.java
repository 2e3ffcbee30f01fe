/*
 * Shows a product or service detail screen. A WebView loads the page given by the "dataUrl" extra,
 * and a detail request fills the author header, follow button, like and view counts, liker avatars
 * and a paged comment list. initView reads the Intent extras, builds the more-popup, share window
 * and pull-to-refresh, then calls getData(-1). A successful detail response fires
 * getcommentData(-1), and each pull from the end bumps page and asks for the next comment page.
 * The parsed detail is kept in bean, which the follow toggle and goFocus read, so both depend on a
 * detail load having succeeded. The isFirst argument (-1 first load, -2 refresh) decides whether
 * the loading view, retry view or "no more data" toast appears.
 */
package com.zalbero.qilv.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ProductCommentDetailsActivity;
import com.zalbero.qilv.activity.circle.adapter.DynamicDetailAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.ProductDetailsBean;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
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
 * Comment rows report clicks back through DynamicDetailAdapter.onMyclickListener, and the share
 * popup reports its outcome through PlatformActionListener, whose three callbacks below only show
 * a toast.
 */
public class ServiceProductDetailActivity extends BaseActivity implements DynamicDetailAdapter.onMyclickListener,
        PlatformActionListener {
    @Bind(R.id.activity_quiz_details_iv_more)
    ImageView iv_more;
    @Bind(R.id.rl_service_contact)
    RelativeLayout mRlServiceContact;
    @Bind(R.id.rl_service_quiz)
    RelativeLayout mRlServiceQuiz;
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.activity_product_detail_ll_helper)
    LinearLayout ll_helper;
    @Bind(R.id.top_layout)
    LinearLayout topLayout;
    @Bind(R.id.civ_head)
    CircleImageView civHead;
    @Bind(R.id.dynamic_name)
    TextView dynamicName;
    @Bind(R.id.dynamic_time)
    TextView dynamicTime;
    @Bind(R.id.care_button)
    TextView careButton;
    @Bind(R.id.progressBar1)
    ProgressBar pg1;
    @Bind(R.id.activity_product_detail_web)
    WebView mCommonWebview;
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

    /**
     * Like the other String fields down to dataUrl, this is read from the launching Intent in
     * initView and stays null when the extra is absent; it is passed unchanged to
     * ProductCommentDetailsActivity.
     */
    private String isComment;
    /**
     * Sent as the payload of the ProductEvent posted after a successful delete.
     */
    private String classid;
    private String utid;
    private String is_share;
    private String teamid;
    private String role;
    private String sectionid;
    private String infoid;
    private String syssectionid;
    /**
     * Loaded into the WebView only when URLUtil.isNetworkUrl accepts it, so a null or non-http(s)
     * value leaves the page blank.
     */
    private String dataUrl;
    /**
     * The four share fields are filled only from mShareBean; without a "bean" extra they stay null
     * and the share window still receives them.
     */
    private String imgurl;
    private String url;
    private String title;
    private String description;
    private SharePopupWindow sharePopupWindow;
    private VaryViewHelper2 helper;

    private ShareBean mShareBean;
    private Animation animation;
    /**
     * Null until the first detail response with errno "0"; the follow button click and goFocus
     * both dereference it.
     */
    private ProductDetailsBean bean;
    /**
     * Comments gathered across all loaded pages; getcommentData appends to it, and pull-down
     * refresh and retry clear it so a reload does not duplicate rows.
     */
    private List<IndexDetailBean> list = new ArrayList<>();
    /**
     * Filled only by setReturnList with at most two content/nickname summaries.
     */
    private List<CommentUsersBean> returnList = new ArrayList<>();
    private DynamicDetailAdapter adapter;
    /**
     * One-based comment page sent to the server; it is raised before a load-more request and
     * lowered again when that page is empty or fails.
     */
    private int page = 1;
    private PopupWindow morePopupWindow;
    private int replyPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the view hierarchy already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_service_product_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binding must happen before any @Bind field is touched; everything below in this method
        // uses those views.
        ButterKnife.bind(this);
        // helper switches ll_helper among loading, error and data views; getData, showRetryView
        // and getcommentData drive it.
        helper = new VaryViewHelper2(ll_helper);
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
        String type;
        if (TextUtils.equals("1", "1")) {
            type = "编辑产品或服务";
        } else {
            type = "";
        }
        // In the popup, the "删除" option reports through no(), which only opens a confirmation
        // dialog; deleteProduct runs only when that dialog is confirmed, and the first option's
        // ok() does nothing.
        morePopupWindow = PopupUtils.getPopupWindow(ServiceProductDetailActivity.this, type, "删除", new PopupUtils.PopupLisenter() {
            @Override
            public void no() {
                DialogUtil.showTitleCustomDialog(ServiceProductDetailActivity.this, "确定删除资料", "删除后该资料消失且不可恢复", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        deleteProduct();
                    }

                    @Override
                    public void no() {
                    }
                });
            }

            @Override
            public void ok() {

            }
        });
        if (mShareBean != null) {
            // With a null share URL the concatenation produces the text "null&from=app", since
            // Java string concatenation renders null that way.
            url = mShareBean.getShareUrl() + "&from=app";
            title = mShareBean.getShareTit();
            imgurl = mShareBean.getShareImg();
            description = mShareBean.getShareDesc();
        }
        // setMixedContentMode exists only from API 21, hence the guard; compatibility mode lets an
        // https page pull some http resources instead of blocking them all.
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = mCommonWebview.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //加载需要显示的网页
        WebSettings webSettings = mCommonWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);         // 支持js
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(false);

        if (URLUtil.isNetworkUrl(dataUrl)) {
            mCommonWebview.loadUrl(dataUrl);
        }
        //设置WebChromeClient类
        mCommonWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //设置进度条
                //若果进度条加载到100%，那么就不显示，否则显示
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mCommonWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Cancelling the handler stops the load on any certificate error, so such a page
                // is never shown.
                handler.cancel();
            }
        });

        // The share data is set once here, after the share fields were filled from mShareBean
        // above, so this call must stay after that block.
        sharePopupWindow = new SharePopupWindow(this, this);
        sharePopupWindow.setShareData(url, title, description, imgurl);
        initRefresh(scrollView);
        // PULL_FROM_END enables only the pull-up gesture, so onPullUpToRefresh is the path in use
        // with this mode.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Page and list are reset before reloading so the new first page is not appended
                // to old comments.
                page = 1;
                list.clear();
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request; getcommentData lowers it again on an
                // empty or failed page. Example: page 3 comes back empty, page returns to 2, and
                // the next pull asks for 3 again.
                page++;
                getcommentData(-2);
            }
        });

        // The adapter is built with role so rows can vary by the user's role, and it gets the
        // praise animation before any data arrives.
        adapter = new DynamicDetailAdapter(this, role);
        ((NoScrollListView) findViewById(R.id.no_scroll_listView)).setAdapter(adapter);
        animation = AnimationUtils.loadAnimation(this, R.anim.prise_animation);
        adapter.setAnimation(animation);
        // Giving the header focus at start keeps the first focus on the top of the scroll view
        // instead of a child lower down.
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();

        // The first load passes -1 so the full loading view is shown until comments arrive.
        getData(-1);
    }

    @Override
    public void addListener() {
    }

    @Override
    @OnClick({R.id.goto_back_layout,
            R.id.activity_quiz_details_rl_back,
            R.id.activity_quiz_details_iv_more,
            R.id.activity_quiz_details_iv_share,
            R.id.care_button,
            R.id.rl_service_contact,
            R.id.rl_service_quiz})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_quiz_details_iv_more:
                // The background dim is applied before the popup is shown centred on the screen.
                PopupUtils.popBackgroundTransparent(this, morePopupWindow);
                morePopupWindow.showAtLocation(iv_more, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_quiz_details_rl_back:
                finish();
                break;
            case R.id.care_button:
                // Sends the opposite of the current state: isFocus "1" sends "0" (unfollow),
                // anything else sends "1"; it needs bean from a successful detail load.
                goFocus(bean.getIsFocus().equals("1") ? "0" : "1");
                break;
            case R.id.rl_service_contact:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55550100")));
                break;
            case R.id.rl_service_quiz:
                startActivity(ServiceQuizActivity.class);
                break;
            case R.id.activity_quiz_details_iv_share:
                // The share window is anchored to the WebView only for its window token, and is
                // shown at the bottom centre.
                sharePopupWindow.showAtLocation(mCommonWebview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                PopupUtils.popBackgroundTransparent(this, sharePopupWindow);
                break;
            case R.id.goto_back_layout:
                finish();
                break;
        }
    }

    @Override
    public void initData() {

    }

    /***
     * 获取详情
     */

    private void getData(int isFirst) {
        // A LinkedHashMap keeps the parameters in insertion order, so the logged map lists them in
        // the order they are sent.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("infoid", infoid);
        LogUtils.e("=========请求参数", params.toString());
        // Only the first load (-1) covers the screen with the loading view; a refresh (-2) keeps
        // the current content visible.
        if (-1 == isFirst) {
            helper.showLoadingView();
        }
        // Tagging the request with this activity lets it be looked up or cancelled by that tag.
        OkHttpUtils.post()
                .url("https://app.travelapp.example/api.php?m=marketingInfo.detail")
                .tag(this)
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network error shows the retry view, whatever isFirst was, replacing
                        // the current content.
                        showRetryView();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("获取营销资料", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errno = jsonObject.getString("errno");
                            if (errno.equals("0")) {
                                //调用动态评论
                                getcommentData(-1);
                                bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), ProductDetailsBean.class);
                                dynamicName.setText(bean.getNickname());
                                // updatetime is turned into a date string and then into a relative
                                // time phrase for display.
                                dynamicTime.setText(StringUtils.friendly_time(StringUtils.timeStamp2Date(bean.getUpdatetime(), null)));
                                Glide.with(getApplicationContext())
                                        .load("http://oss.travelapp.example/static" + bean.getAvatar())
                                        .apply(RequestOptions.placeholderOf(R.drawable.icon_default_company_logo))
                                        .into(civHead);
                                dynamicFrom.setText("来自\"" + bean.getTeamName() + "\"圈子");
                                dynamicFromMessage.setText("有" + bean.getEmployeeNum() + "个小伙伴在这里互动交流");
                                if (bean.getIsFocus().equals("1")) {
                                    careButton.setText("已关注");
                                    careButton.setBackground(getResources().getDrawable(R.drawable.shape_preview));
                                } else {
                                    careButton.setText("关注");
                                    careButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow));
                                }
                                // The follow button is hidden when the current user wrote the
                                // item, since following oneself makes no sense.
                                boolean isSelf = TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readUserId(), bean.getMemberid());
                                careButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
                                // Both counts go through Integer.parseInt, so the server must send
                                // them as numeric strings.
                                final int priseNum = Integer.parseInt(bean.getFavourNum());
                                final int viewNum = Integer.parseInt(bean.getViewNum());
                                // Counts above 99 are capped in the label: 150 shows "赞 99+", 42
                                // shows "赞 42"; the view count below follows the same rule.
                                if (priseNum > 99) {
                                    praiseNumber.setText("赞 99+");
                                } else {
                                    praiseNumber.setText("赞 " + priseNum);
                                }
                                if (viewNum > 99) {
                                    lookNumber.setText("浏览 99+");
                                } else {
                                    lookNumber.setText("浏览 " + viewNum);
                                }
                                //判断是否可以编辑
                                iv_more.setVisibility(TextUtils.equals(role, "1") ||
                                        TextUtils.equals(bean.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()) ? View.VISIBLE : View.GONE);
                                // Liker avatars fill from the right: one liker goes in roundIcon3;
                                // two put liker 0 in roundIcon3 and liker 1 in roundIcon2; three
                                // or more fill roundIcon3, 2 and 1 with likers 0, 1 and 2. Any
                                // liker past the third is not shown, and INVISIBLE keeps the empty
                                // slots' space so the shown icons stay in place.
                                if (bean.getFavsUsers() != null && bean.getFavsUsers().size() > 0) {
                                    if (bean.getFavsUsers().size() == 1) {
                                        Glide.with(getApplicationContext())
                                                .load("http://oss.travelapp.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                                .apply(RequestOptions.placeholderOf(R.drawable.icon_default_company_logo))
                                                .into(roundIcon3);
                                        roundIcon1.setVisibility(View.INVISIBLE);
                                        roundIcon2.setVisibility(View.INVISIBLE);
                                        roundIcon3.setVisibility(View.VISIBLE);
                                    } else if (bean.getFavsUsers().size() == 2) {
                                        roundIcon1.setVisibility(View.INVISIBLE);
                                        roundIcon2.setVisibility(View.VISIBLE);
                                        roundIcon3.setVisibility(View.VISIBLE);
                                        Glide.with(getApplicationContext())
                                                .load("http://oss.travelapp.example/static" + bean.getFavsUsers().get(1).getAvatar())
                                                .apply(RequestOptions.placeholderOf(R.drawable.icon_default_company_logo))
                                                .into(roundIcon2);
                                        Glide.with(getApplicationContext())
                                                .load("http://oss.travelapp.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                                .apply(RequestOptions.placeholderOf(R.drawable.icon_default_company_logo))
                                                .into(roundIcon3);
                                    } else if (bean.getFavsUsers().size() >= 3) {
                                        roundIcon1.setVisibility(View.VISIBLE);
                                        roundIcon2.setVisibility(View.VISIBLE);
                                        roundIcon3.setVisibility(View.VISIBLE);
                                        Glide.with(getApplicationContext())
                                                .load("http://oss.travelapp.example/static" + bean.getFavsUsers().get(2).getAvatar())
                                                .apply(RequestOptions.placeholderOf(R.drawable.icon_default_company_logo))
                                                .into(roundIcon1);
                                        Glide.with(getApplicationContext())
                                                .load("http://oss.travelapp.example/static" + bean.getFavsUsers().get(1).getAvatar())
                                                .apply(RequestOptions.placeholderOf(R.drawable.icon_default_company_logo))
                                                .into(roundIcon2);
                                        Glide.with(getApplicationContext())
                                                .load("http://oss.travelapp.example/static" + bean.getFavsUsers().get(0).getAvatar())
                                                .apply(RequestOptions.placeholderOf(R.drawable.icon_default_company_logo))
                                                .into(roundIcon3);
                                    }
                                } else {
                                    // With no likers all three slots are hidden but keep their
                                    // space.
                                    roundIcon1.setVisibility(View.INVISIBLE);
                                    roundIcon2.setVisibility(View.INVISIBLE);
                                    roundIcon3.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // A reply whose errno is not "0" is treated like a network error
                                // and shows the retry view.
                                showRetryView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showRetryView();
                        }
                    }
                });

    }

    /**
     * Retrying resets list and page and repeats the first load with -1, so the loading view comes
     * back while it runs.
     */
    private void showRetryView() {
        helper.showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                page = 1;
                getData(-1);
            }
        });
    }

    /*****
     * 获取动态评论列表
     */
    public void getcommentData(final int isFirst) {
        RequestParams params = new RequestParams();
        params.put("infoid", infoid);
        // The page number is sent as a string form field next to infoid.
        params.put("page", String.valueOf(page));
        AsyncHttpUtil.post("https://app.travelapp.example/api.php?m=marketingInfo.commentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                        // Any errno "0" reply switches to the data view, even when it holds no
                        // comments.
                        helper.showDataView();
                        List<IndexDetailBean> lists = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), IndexDetailBean.class);
                        if (lists != null && lists.size() > 0) {
                            for (int i = 0; i < lists.size(); i++) {
                                // Each comment's reply field is a JSON string that is parsed again
                                // into a nested list and attached to that comment for the adapter.
                                List<IndexDetailBean> reply = FastJsonUtils.getObjectsList(lists.get(i).getReply(), IndexDetailBean.class);
                                lists.get(i).setList(reply);
                            }
                            // New rows are appended and the adapter is handed the whole
                            // accumulated list each time.
                            list.addAll(lists);
                            adapter.setList(list);
                        } else {
                            // An empty page on first load just shows no comments; on load-more it
                            // shows a toast and lowers page again, never below 1.
                            if (-2 == isFirst) {
                                showToast("没有更多数据了");
                                if (page > 1) {
                                    page--;
                                }
                            }

                        }
                    } else {
                        // An error code shows the retry view even during load-more, replacing the
                        // loaded content.
                        showRetryView();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the view state is left as it was, and
                    // onFinish still ends the refresh.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed first load shows the retry view; a failed load-more keeps the content
                // and only undoes the page increment.
                if (-1 == isFirst) {
                    showRetryView();
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the pull-to-refresh spinner is
                // stopped either way; the null check guards the bound view.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        });
    }


    /*****
     * 关注
     */

    private void goFocus(final String status) {
        RequestParams params = new RequestParams();
        // memberid and uuid identify the current user, while memberid2 and uuid2 below identify
        // the item's author being followed or unfollowed.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // A user with no stored real name is sent as "匿名".
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            params.put("nickname", "匿名");
        } else {
            params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readRealname());
        }
        params.put("memberid2", bean.getMemberid());
        params.put("uuid2", bean.getUuid());
        params.put("status", status);
        AsyncHttpUtil.post("https://app.travelapp.example/api.php?m=circle.userFocus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        // The button and bean.isFocus change only after the server answers errno
                        // "0"; updating isFocus is what makes the next click send the opposite
                        // status, and a failure leaves both unchanged.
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
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 删除资料
     */
    private void deleteProduct() {
        // The blocking progress dialog is hidden in onFinish, so it closes after both success and
        // failure.
        CustomProgress.show(this, "删除中...", true, null);
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("infoid", infoid);
        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://app.travelapp.example/api.php?m=marketingInfo.delete", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", "" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // On success a ProductEvent carrying classid is posted on the default
                        // EventBus before the screen closes; any other errno shows the server's
                        // errmsg and the screen stays open.
                        EventBus.getDefault().post(new ProductEvent(classid));
                        finish();
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.hideProgress();
            }
        });
    }

    /**
     * Left, delete and right clicks from comment rows are accepted but do nothing here; only
     * replyClick opens another screen.
     */
    @Override
    public void leftClick(int position) {

    }

    @Override
    public void deleteClick(int position) {

    }

    @Override
    public void rightClick(int position, TextView textView) {

    }

    /**
     * 保存前两条评论
     */

    private void setReturnList() {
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
    public void replyClick(int position) {
        // Opens the reply screen with request code 999 and passes position so the result can be
        // written back to the same row.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999://评论（回复评论）
                // Only result code 888 with data is applied: the returned reply list and count
                // replace those of the comment at the returned position, which defaults to 0 when
                // the extra is missing.
                if (resultCode == 888 && data != null) {
                    String replyNumber = data.getStringExtra("number");
                    int position = data.getIntExtra("position", 0);
                    List<IndexDetailBean> lists = (List<IndexDetailBean>) data.getSerializableExtra("list");
                    list.get(position).setList(lists);
                    list.get(position).setReplyNum(replyNumber);
                    adapter.setList(list);
                }
                break;
            case 1000://编辑
                // A result of 1000 for request 1000 closes this screen as well.
                if (resultCode == 1000) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share outcomes are only reported to the user; nothing on the screen changes.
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
        // Pause and resume are forwarded so the WebView stops and restarts its own work along with
        // the activity; the null checks cover the field after onDestroy clears it.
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
            // The WebView is destroyed and the field cleared before super.onDestroy, and the
            // loading/error helper is released afterwards.
            mCommonWebview.destroy();
            mCommonWebview = null;
        }
        super.onDestroy();
        if (helper != null)
            helper.releaseVaryView();
    }
}
