/*
 * Shows one post's details. It reads the post id and optional share data from the launching
 * Intent, fetches the post over HTTP, and fills the header, text, media list and like and collect
 * controls; for news posts it renders a cleaned HTML body in the web view. initView prepares views
 * and listeners and then calls getData. The parsed bean and the ids copied from it are shared by
 * getStore, getInterest, the image clicks and the share action, so these rely on the load having
 * finished. Like changes update bean's fav flag, and finish reports that flag back when it differs
 * from loadedFav.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.ImageAdapter;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.activity.common.LoginActivity;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.utils.WebViewJavaScriptFunction;
import com.zalbero.qilv.utils.X5WebView;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.CircleImageView;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 功    能：动态详情
 */

public class DynamicDetailsActivity extends BaseActivity implements PlatformActionListener {
    /**
     * initView creates it with this activity passed twice. Its data comes from the share extra, or
     * else from the post link that onClick sets.
     */
    private SharePopupWindow sharePopupWindow;
    @Bind(R.id.activity_quiz_details_iv_more)
    ImageView iv_more;
    @Bind(R.id.helper_layout)
    LinearLayout helperLayout;
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    /**
     * Switches helperLayout between the loading, error and data views during getData, and is
     * released in onDestroy.
     */
    private VaryViewHelper2 helper = null;
    @Bind(R.id.top_layout)
    LinearLayout topLayout;
    @Bind(R.id.civ_head)
    CircleImageView civHead;
    @Bind(R.id.dynamic_name)
    TextView dynamicName;
    @Bind(R.id.dynamic_time)
    TextView dynamicTime;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.activity_product_detail_web)
    X5WebView mCommonWebview;
    @Bind(R.id.introduce_text)
    TextView introduceText;
    @Bind(R.id.image_list)
    NoScrollListView imageList;
    private ImageAdapter imageAdapter;
    /**
     * The post parsed by getData. It stays null until the first response with errno "0", and is
     * read by the store, share, image-click and finish paths.
     */
    DynamicDetailsBean bean;

    @Bind(R.id.praise_icon)
    LikeButton praiseIcon;
    @Bind(R.id.praise_icon_text)
    TextView praiseIconText;
    @Bind(R.id.like_icon)
    ImageView likeIcon;
    @Bind(R.id.like_icon_text)
    TextView likeIconText;
    private TextView newsText;
    /**
     * dynamicid comes from the Intent. The author's uuid and memberid and the circle id (teamid)
     * are copied from bean and sent as push_ and circleid parameters.
     */
    private String dynamicid, uuid, teamid, memberid;
    /**
     * Emptied in initView; onActivityResult replaces reply data on its entries by position.
     */
    private List<IndexDetailBean> list = new ArrayList<IndexDetailBean>();
    private ShareBean shareBean;
    /** The like state the post was loaded with; the result tells the list when it changed. */
    private String loadedFav;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist for any setup the base class
        // runs there. This override does no other setup.
        super.setContentView(R.layout.activity_dynamic_details);
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the system bars by API level. Levels 12 to 18 pass View.GONE as the decor view's
     * visibility flags, 19 and up use immersive sticky mode, and 11 and below are left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // In sticky immersive mode a swipe shows the bars briefly, and they hide again without
            // these flags being cleared.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // dynamicid is sent with every request. shareBean may be null, which changes both the
        // popup setup below and the share branch in onClick.
        dynamicid = getIntent().getStringExtra("dynamicid");
        shareBean = (ShareBean) getIntent().getSerializableExtra("share");
        // JavaScript is turned on for page scripts and for the interface registered below;
        // over-scroll is forced on for the web view's inner view.
        mCommonWebview.getSettings().setJavaScriptEnabled(true); //支持js
        mCommonWebview.getSettings().setUseWideViewPort(false);
        mCommonWebview.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        //调用X5WebView中的addJavascriptInterface方法向webpage注入一个javascript interface
        mCommonWebview.addJavascriptInterface(new WebViewJavaScriptFunction() {
            // The object is registered under the name "Android", so page scripts call
            // Android.onX5ButtonClicked() and so on. From API 17 only the @JavascriptInterface
            // methods are reachable, and onJsFunctionCalled does nothing.
            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }
        }, "Android");

        helper = new VaryViewHelper2(helperLayout);
        sharePopupWindow = new SharePopupWindow(this, this);
        // When the share extra has no image, a fixed logo URL is used; otherwise BaseContent
        // completes the image path. Without the extra, onClick sets the data at share time
        // instead.
        if (shareBean != null)
            sharePopupWindow.setShareData(shareBean.getShareUrl(), shareBean.getShareTit(), shareBean.getShareDesc(), TextUtils.isEmpty(shareBean.getShareImg()) ? "https://www.sharelogo.example/images/logo.png" : BaseContent.getCompleteImageUrl(shareBean.getShareImg()));

        // The adapter width is the screen width less 29dp. For example, on a 1080px-wide screen
        // where 29dp is 87px, the width is 993px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(29);
        imageAdapter = new ImageAdapter(this, screenWidth);
        imageList.setAdapter(imageAdapter);

        // Putting focus on the header at start keeps the scroll view from jumping to a focusable
        // child such as the web view or the list.
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();

        //上拉刷新
        initRefresh(scrollView);
        // Only pull-up is enabled, and the handler ends the refresh at once, so pulling loads
        // nothing more.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                scrollView.onRefreshComplete();
            }
        });
        // list is emptied before the first load; getData is the only request made on start.
        list.clear();
        getData();

        imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A resource whose getT() is "2" opens ALiPlayerActivity with video and cover URLs
                // built from fixed prefixes. Any other tap opens the image viewer.
                if (TextUtils.equals(bean.getResource().get(position).getT(), "2")) {
                    Intent intent = new Intent(DynamicDetailsActivity.this, ALiPlayerActivity.class);
                    intent.putExtra("videoUrl", "http://oss.lawcircle.example/" + bean.getResource().get(position).getUrl());
                    intent.putExtra("imageUrl", "http://oss.lawcircle.example/static" + bean.getResource().get(position).getImg());
                    startActivity(intent);
                } else {
                    JSONArray array = new JSONArray();
                    // The viewer gets only the resources whose getT() is "1", so the tapped
                    // position is remapped to its index among them. For [image, video, image], a
                    // tap at 2 gives startIndex 1 in a two-item array. A tapped item that is
                    // neither "1" nor "2" leaves startIndex at 0.
                    int startIndex = 0;
                    int imageCount = 0;
                    for (int i = 0; i < bean.getResource().size(); i++) {
                        if (TextUtils.equals(bean.getResource().get(i).getT(), "1")) {
                            if (i == position)
                                startIndex = imageCount;
                            try {
                                JSONObject item = new JSONObject();
                                item.put("image", bean.getResource().get(i).getImg());
                                array.put(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            imageCount++;
                        }
                    }
                    BigImageActivity.startImagePagerActivity(DynamicDetailsActivity.this, array.toString(), startIndex);
                }
            }
        });
        praiseIcon.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Liking needs a stored user id. Without one, the login screen opens and no
                // request is sent or label changed.
                if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // The label changes at once. bean's fav flag changes only when the server accepts
                // the request, inside getInterest.
                getInterest("1");
                praiseIconText.setText("已赞");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Unliking sends status "0" without the login check.
                getInterest("0");
                praiseIconText.setText("点赞");
            }
        });
        // news_name is found inside helperLayout and is filled only for news posts.
        newsText = (TextView) helperLayout.findViewById(R.id.news_name);
        findViewById(R.id.activity_quiz_details_rl_back).setOnClickListener(this);
    }

    private void imgReset() {
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Returns true when a real name is stored. Otherwise it shows a dialog and returns false at
     * once, without waiting for a choice; the dialog's no() callback opens
     * EditPersonalInfoActivity and ok() does nothing.
     */
    private boolean isAllInfo() {
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            DialogUtil.showCustomDialog(DynamicDetailsActivity.this, "提示", "先完善自己的姓名吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {

                }

                @Override
                public void no() {
                    Intent intent = new Intent(DynamicDetailsActivity.this, EditPersonalInfoActivity.class);
                    startActivity(intent);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    @OnClick({R.id.activity_quiz_details_rl_back, R.id.activity_quiz_details_iv_more, R.id.store_layout, R.id.activity_quiz_details_iv_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_quiz_details_rl_back:
                finish();
                break;
            case R.id.store_layout:
                // Sends the opposite of the current collect flag: "1" leads to a request for "0",
                // anything else to a request for "1". bean must already be loaded.
                if (bean.getIsCollect().equals("1"))
                    getStore("0");
                else
                    getStore("1");
                break;
            case R.id.activity_quiz_details_iv_share:
                // Nothing happens until either share data came with the Intent or the post has
                // loaded.
                if (shareBean == null && bean == null)
                    break;
                if (isAllInfo()) {
                    // Without the post's own share data (the "share" extra) the fixed link is shared.
                    if (shareBean == null)
                        sharePopupWindow.setShareData("http://app.lawcircle.example/user.php?m=h5.showKnowledge&id=" + bean.getDataid(), "知法通", "知法通分享给你的法律知识", "");
                    // The popup is anchored at the bottom centre of the window that holds
                    // helperLayout.
                    sharePopupWindow.showAtLocation(helperLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    //恢复屏幕透明度
                    PopupUtils.popBackgroundTransparent(DynamicDetailsActivity.this, sharePopupWindow);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 999 with result 888 is handled. The reply count and comment list in data
        // replace those of list's entry at position, which is 0 when the extra is missing; a null
        // data leaves list unchanged.
        switch (requestCode) {
            case 999:
                switch (resultCode) {
                    case 888:
                        if (data != null) {
                            String number = data.getStringExtra("number");
                            int position = data.getIntExtra("position", 0);
                            List commentBeen = (List) data.getSerializableExtra("list");
                            list.get(position).setList(commentBeen);
                            list.get(position).setReplyNum(number);
                        }
                        break;
                }

        }
    }

    /**
     * Shows the loading view, posts the user and post ids, and on success fills every view from
     * the parsed bean. A network error swaps in an error view whose tap repeats this same call.
     */
    private void getData() {
        helper.showLoadingView();
        Map<String, String> map = new LinkedHashMap<>();
        // Logged-out users send "0" for both memberid and uuid, so the post still loads.
        map.put("memberid", TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId()) ? "0" : MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUuId()) ? "0" : MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("dynamicid", dynamicid);
        Log.e("kkkkkk", map.toString());
        OkHttpUtils
                .post()
                .url("https://app.lawcircle.example/api.php?m=dynamic.detail")
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body returns without changing any view, so the loading view
                        // stays on screen.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            // Any errno other than "0" also leaves the loading view and all fields
                            // unchanged; a JSON error is only printed.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                helper.showDataView();
                                bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), DynamicDetailsBean.class);
                                memberid = bean.getMemberid();
                                // Snapshot of the like flag at load time, which finish compares
                                // with the current flag.
                                loadedFav = bean.getIsFav();
                                uuid = bean.getUuid();
                                teamid = bean.getCircleid();
                                dynamicName.setText(bean.getNickname());
                                // Appends "000" to the input time as text, so "1500000000" becomes
                                // "1500000000000" before formatting. The formatted date gets the
                                // 发布 suffix.
                                dynamicTime.setText(BaseMethod.getStandardDate2(bean.getInputtime() + "000") + "发布");
                                introduceText.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
                                introduceText.setText(bean.getContent());
                                // The header is shown only when the post has a nickname.
                                if (!TextUtils.isEmpty(bean.getNickname())) {
                                    topLayout.setVisibility(View.VISIBLE);
                                } else {
                                    topLayout.setVisibility(View.GONE);
                                }
                                Glide.with(DynamicDetailsActivity.this).load(BaseContent.getCompleteImageUrl(bean.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(civHead);

                                // The adapter keeps its previous list when the post has no
                                // resources.
                                if (bean.getResource() != null && bean.getResource().size() > 0) {
                                    imageAdapter.setList(bean.getResource());
                                }
                                // For news, the web view body replaces the intro text, which is
                                // hidden below even if it was filled above.
                                if (bean.getType().equals("news")) {
                                    newsText.setText(bean.getExtData().getTitle());
                                    title.setText("详情");
                                    // News bodies arrive with angle brackets escaped. Unescaping
                                    // &lt; and &gt; turns them back into real tags, which is why
                                    // sanitizing must run after these replacements and before
                                    // loading.
                                    String html = bean.getExtData().getContent();
                                    html = html.replace("&lt;", "<");
                                    html = html.replace("&gt;", ">");
                                    Document doc = Jsoup.parse(html);
                                    removeScriptContent(doc);
                                    // Images and iframes are stretched to the view width with
                                    // automatic height; for example, <img width="640"> ends up
                                    // with width="100%" and height="auto".
                                    Elements pngs = doc.getElementsByTag("img");
                                    for (Element element : pngs) {
                                        element.attr("width", "100%").attr("height", "auto");
                                    }
                                    Elements elements = doc.getElementsByTag("iframe");
                                    for (Element element : elements) {
                                        element.attr("width", "100%").attr("height", "auto");
                                    }
                                    // With a null base URL, the cleaned markup loads as UTF-8
                                    // HTML, and relative links in it have no page address to
                                    // resolve against.
                                    mCommonWebview.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);

                                    introduceText.setVisibility(View.GONE);
                                }
                                // getIsFav and getIsCollect are compared with "1". Any other
                                // value, including "0", shows the unliked or uncollected state.
                                if (bean.getIsFav().equals("1")) {
                                    praiseIcon.setLiked(true);
                                    praiseIconText.setText("已赞");
                                } else {
                                    praiseIcon.setLiked(false);
                                    praiseIconText.setText("点赞");
                                }
                                if (bean.getIsCollect().equals("1")) {
                                    likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
                                    likeIcon.setImageResource(R.drawable.dynamic_stored);
                                } else {
                                    likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
                                    likeIcon.setImageResource(R.drawable.dynamic_store);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Strips executable parts from the parsed document in place. First it removes whole elements
     * by tag, then on every element it drops event-handler attributes, srcdoc, and attributes
     * whose value is a script or HTML data URL.
     */
    private static void removeScriptContent(Document doc) {
        doc.select("script, object, embed, base, meta[http-equiv]").remove();
        for (Element element : doc.getAllElements()) {
            List<String> names = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                // The key is lowercased before the test, so ONCLICK matches the "on" prefix just
                // as onclick and onload do.
                String key = attribute.getKey().toLowerCase(Locale.ROOT);
                // Whitespace and control characters are dropped before the prefix test, so a value
                // of "JaVa\tScript:x" becomes "javascript:x" and is caught.
                String value = attribute.getValue().replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase(Locale.ROOT);
                if (key.startsWith("on") || key.equals("srcdoc") || value.startsWith("javascript:")
                        || value.startsWith("vbscript:") || value.startsWith("data:text/html")) {
                    // The original key is kept for removeAttr. Removals wait until the loop ends
                    // so that the attribute set is not changed while it is being iterated.
                    names.add(attribute.getKey());
                }
            }
            for (String name : names) {
                element.removeAttr(name);
            }
        }
    }

    /**
     * Sets the post's collect flag to status. On errno "0" it updates bean and the star icon, then
     * shows the server's message. It sends the stored user ids as they are and needs bean to be
     * loaded.
     */
    private void getStore(final String status) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("dataid", bean.getDataid());
        map.put("dynamicid", dynamicid);
        map.put("type", bean.getType());
        map.put("status", status);
        map.put("push_uuid", uuid);
        map.put("push_memberid", memberid);
        map.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        LogUtils.e("==收藏", map.toString());
        OkHttpUtils
                .post()
                .url("https://app.lawcircle.example/api.php?m=dynamic.collect")
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                if (jsonObject.getString("errno").equals("0")) {
                                    if (status.equals("1")) {
                                        bean.setIsCollect("1");
                                        likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
                                        likeIcon.setImageResource(R.drawable.dynamic_stored);
                                    } else {
                                        bean.setIsCollect("0");
                                        likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
                                        likeIcon.setImageResource(R.drawable.dynamic_store);

                                    }
                                }
                                // The server's message is shown only on success; a failing errno
                                // gives no feedback.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the like status with the circle and author ids. On errno "0" only bean's fav flag
     * changes, because the caller has already updated the button and label.
     */
    private void getInterest(final String status) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("dynamicid", dynamicid);
        map.put("status", status);
        map.put("circleid", teamid);
        map.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        map.put("push_memberid", memberid);
        map.put("push_uuid", uuid);
        map.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        OkHttpUtils
                .post()
                .url("https://app.lawcircle.example/api.php?m=dynamic.favour")
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                // This is the value finish compares with loadedFav; a failed
                                // request leaves bean as it was.
                                bean.setIsFav(status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hands the list that opened this screen (request 1002) its row's position, and the like state when it
     * changed here.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        // The position is echoed from the launching Intent, or 0 if absent. isPraised is added
        // only when the like state changed: loaded "0" and liked gives "1", while liking and then
        // unliking adds nothing.
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        if (bean != null && !TextUtils.equals(loadedFav, bean.getIsFav())) {
            data.putExtra("isPraised", bean.getIsFav());
        }
        // Result code 1003 is set on every exit, including the back button.
        setResult(1003, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail, collect and like requests tagged with this activity, so pending
        // calls are dropped once the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        if (helper != null) {
            helper.releaseVaryView();
        }
    }

    /**
     * Each share outcome callback only shows a toast; nothing else changes.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Toast.makeText(DynamicDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Toast.makeText(DynamicDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        Toast.makeText(DynamicDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Exceptions from the base class's handling are printed rather than rethrown.
            super.onConfigurationChanged(newConfig);
            // 检查屏幕方向
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int orientation = this.getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each video helper runs only when the web view returns its extension. It shows a toast and
     * passes a Bundle of three settings to setVideoParams.
     */
    private void enableX5FullscreenFunc() {
        if (mCommonWebview.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            mCommonWebview.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void disableX5FullscreenFunc() {
        if (mCommonWebview.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            mCommonWebview.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enableLiteWndFunc() {
        if (mCommonWebview.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            // Lite window mode is the only helper that sets standardFullScreen to false and
            // supportLiteWnd to true.
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            mCommonWebview.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enablePageVideoFunc() {
        if (mCommonWebview.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            mCommonWebview.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }
}
