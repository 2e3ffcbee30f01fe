/*
 * Shows a paged feed of posts filtered by the "linkageid" intent extra, inside a pull-to-refresh
 * scroll view that loads more in both directions. getDynamicData posts the page request and
 * appends the parsed DynamicDetailsBean list to the adapter, while the shared field mPage tracks
 * the page and is rolled back when a page is empty or the server reports an error. Taps on items
 * and their child views open the details screen, the image pager, the video player, the comment
 * popup or the share popup. Comment and share first pass through isAllInfo, which requires a
 * stored real name. Like and comment results are copied into the local item bean, so the list
 * updates without a reload.
 */
package com.zalbero.qilv.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollRecyclerView2;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's callback target for like, picture and text taps, and as the ShareSDK
 * result listener for the share popup.
 */
public class NewsListActivity extends BaseActivity implements MultiDelegateAdapter.onDynamicClickListener, PlatformActionListener {

    private EaseTitleBar mTitleBar;

    private NoScrollRecyclerView2 recyclerNews;
    private PullToRefreshScrollView scrollView;

    /**
     * One-based number of the page most recently asked for; pull gestures and response handlers
     * change it, so it stays in step with what the adapter holds.
     */
    private int mPage = 1;
    private MultiDelegateAdapter adapter;
    private VaryViewHelper helper;
    private List mList;
    /**
     * Only onPictureClick uses this, to launch the details screen for a result.
     */
    private Intent intent;

    /**
     * Read once in initData and sent with every list request, so all pages stay in the same
     * filter.
     */
    private String linkageid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is inflated before the base class's onCreate runs.
        setContentView(R.layout.activity_news_list);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // The title comes from the launching intent's "title" extra.
        String title = getIntent().getStringExtra("title");
        mTitleBar.setTitle(title);
        mTitleBar.leftBack(this);
        recyclerNews = (NoScrollRecyclerView2) findViewById(R.id.recycler_main_activity_news_list);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView_promotion_list);
    }

    /**
     * 判断用户信息是否完整
     */
    private boolean isAllInfo() {
        // Returns true only when a real name is stored in preferences; otherwise it shows a dialog
        // and returns false, so the caller drops the comment or share action. The dialog's no()
        // callback opens the profile editor and ok() does nothing.
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            DialogUtil.showCustomDialog(this, "提示", "先完善自己的姓名吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {

                }

                @Override
                public void no() {
                    Intent intent = new Intent(NewsListActivity.this, EditPersonalInfoActivity.class);
                    startActivity(intent);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void initData() {
        // The helper swaps the scroll view between loading, error, empty and data states.
        helper = new VaryViewHelper(scrollView);
        adapter = new MultiDelegateAdapter();
        mList = new ArrayList();

        // Nested scrolling is off so the RecyclerView, sitting inside the pull-to-refresh
        // ScrollView, lets the outer view do all scrolling and detect both pull gestures.
        recyclerNews.setNestedScrollingEnabled(false);
        recyclerNews.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerNews.setAdapter(adapter);
        recyclerNews.setFocusable(false);
        adapter.setOnDynamicClickListener(this);

        linkageid = getIntent().getStringExtra("linkageid");


        // BOTH turns on pull-down to refresh and pull-up to load the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh goes back to page 1 and clears the adapter first, because the response
                // handler only appends and would otherwise duplicate rows.
                mPage = 1;
                adapter.setNewData(null);
                // Tag -2 makes getDynamicData use a progress dialog, so the list stays visible
                // during the gesture.
                getDynamicData(-2, mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request; the response handler lowers it again on
                // an empty or failed page. For example, at page 3 a pull-up asks for page 4, and
                // if page 4 is empty mPage goes back to 3 so the next pull retries page 4.
                mPage++;
                getDynamicData(-2, mPage);

            }
        });
        // The first load uses tag -1, which shows the full-page loading view.
        getDynamicData(-1, mPage);
        // A single share popup is built here and reused for every share tap.
        sharePopupWindow = new SharePopupWindow(this, this);
    }

    @Override
    public void addListener() {
        // Tapping a row opens the details screen for that post's dynamicid.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(NewsListActivity.this, DynamicDetailsActivity.class);
                intent.putExtra("dynamicid", NewsListActivity.this.adapter.getItem(position).getDynamicid());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                switch (view.getId()) {
                    //多图浏览
                    case R.id.item_dynamic_imageView_pic:

                        // When the first resource is not type "2", the post is treated as images:
                        // every type "1" resource goes into a JSON array of {"image": path}
                        // objects for the pager, and other types are skipped.
                        List<ResourceBean> resources = NewsListActivity.this.adapter.getItem(position).getResource();
                        if (!TextUtils.equals(resources.get(0).getT(), "2")) {
                            JSONArray jsonArraySure1 = new JSONArray();
                            int a1 = 0;
                            int h1 = 0;
                            for (int k = 0; k < resources.size(); k++) {
                                LogUtils.log("点击预览：" + resources.size() + "======" + resources.get(k).getImg() + ":::" + resources.get(k).getT());
                                if (TextUtils.equals(resources.get(k).getT(), "1")) {
                                    if (k == position) {
                                        a1 = h1;
                                    }
                                    h1++;
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("image", resources.get(k).getImg());
                                        jsonArraySure1.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            BigImageActivity.startImagePagerActivity(NewsListActivity.this, jsonArraySure1.toString(), a1);
                        } else {
                            // Otherwise the first resource is played as a video, with its url and
                            // cover image paths turned into full addresses by adding fixed
                            // prefixes.
                            Intent intent = new Intent(NewsListActivity.this, ALiPlayerActivity.class);
                            intent.putExtra("videoUrl", "http://oss.travel-app.example/" + resources.get(0).getUrl());
                            intent.putExtra("imageUrl", "http://oss.travel-app.example/static" + resources.get(0).getImg());
                            startActivity(intent);
                        }

                        break;
                    //弹出评论框
                    case R.id.item_dynamic_iv_comment:
                        // Commenting is allowed only once the user has a real name.
                        if (isAllInfo()) {
                            dynamicComment(position);
                        }
                        break;
                    //弹出分享框
                    case R.id.item_dynamic_iv_share:
                        if (isAllInfo()) {
                            // Sharing needs both a share object and a non-empty share url; without
                            // them a toast is shown instead. An empty share image falls back to a
                            // default logo, and the image path is completed by
                            // BaseContent.getCompleteImageUrl before it goes to the popup.
                            if (NewsListActivity.this.adapter.getItem(position).getShare() != null && !TextUtils.isEmpty(NewsListActivity.this.adapter.getItem(position).getShare().getShareUrl())) {
                                String img = TextUtils.isEmpty(NewsListActivity.this.adapter.getItem(position).getShare().getShareImg()) ? "https://cdn.brand-site.example/images/logo.png" : NewsListActivity.this.adapter.getItem(position).getShare().getShareImg();
                                String shareTit = NewsListActivity.this.adapter.getItem(position).getShare().getShareTit();
                                String url = NewsListActivity.this.adapter.getItem(position).getShare().getShareUrl();
                                String shareDesc = NewsListActivity.this.adapter.getItem(position).getShare().getShareDesc();



                                sharePopupWindow.setShareData(url, shareTit, shareDesc,BaseContent.getCompleteImageUrl(img));
                                sharePopupWindow.showAtLocation(recyclerNews, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                // Dims the background behind the share popup while it is shown.
                                PopupUtils.popBackgroundTransparent(NewsListActivity.this, sharePopupWindow);
                            } else
                                showToast("该动态暂不支持分享，试试其它的吧~");
                        }
                        break;
                }
            }
        });
    }

    // tag == -1 shows the full-page loading view, otherwise a progress dialog
    private void getDynamicData(final int tag, int mPage) {

        // Posts one list request with page size 15, status "2" and the stored uuid, member id and
        // linkageid. The mPage parameter hides the field of the same name, so the callbacks use
        // NewsListActivity.this.mPage to read or change the shared page counter.
        if (tag == -1) {
            helper.showLoadingView();
        } else {
            CustomProgress.show(this, "请稍候", true, null);
        }
        // The request is tagged with the activity, so OkHttpUtils can cancel the activity's
        // requests as a group by that tag.
        OkHttpUtils
                .post()
                .url("https://app.travel-app.example/api.php?m=dynamic.getList")
                .tag(this)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("statue", "2")
                .addParams("linkageid", linkageid)
                .addParams("page", mPage + "")
                .addParams("pagesize", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the error view's retry reloads the current page
                        // with the full-page loading view. The refresh indicator and the progress
                        // dialog are also ended here so neither stays on screen.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDynamicData(-1, NewsListActivity.this.mPage);
                            }
                        });
                        if (scrollView.isRefreshing())
                            scrollView.onRefreshComplete();
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try {
                            // The progress dialog and the refresh indicator are cleared only after
                            // the body parses as JSON.
                            jsonObject = new JSONObject(response);
                            CustomProgress.hideProgress();
                            if (scrollView.isRefreshing())
                                scrollView.onRefreshComplete();
                            LogUtils.e("================", response);

                            // errno "0" marks success, and "rst" holds the array of posts.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                List list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicDetailsBean.class);
                                if (list != null && list.size() > 0) {
                                    helper.showDataView();
                                    // New items are appended; a pull-down refresh has already
                                    // cleared the adapter, so page 1 replaces the old rows.
                                    NewsListActivity.this.adapter.addData(list);
                                } else {

                                    // An empty page undoes the page step. If that leaves 0, page 1
                                    // itself was empty, so the counter goes back to 1 and the
                                    // empty view offers a reload; for example, an empty first load
                                    // goes 1 → 0 → 1. For a later page, such as 4 → 3, only a "no
                                    // more data" toast is shown.
                                    NewsListActivity.this.mPage--;
                                    if (NewsListActivity.this.mPage == 0) {
                                        NewsListActivity.this.mPage = 1;
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NewsListActivity.this.mPage = 1;
                                                getDynamicData(-1, NewsListActivity.this.mPage);
                                            }
                                        });
                                    } else
                                        showToast("没有更多数据了！");
                                }
                            } else {
                                // On a server error the page step is undone, but never below 1,
                                // and the server's errmsg is shown.
                                if (NewsListActivity.this.mPage > 1) {
                                    NewsListActivity.this.mPage--;
                                }
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sends the like or unlike with the post's ids through Z_RequestParams. On success it flips
     * the item's stored state, adjusts the count and the liker list, and then updates the passed
     * view holder directly instead of rebinding the row. Network failures are ignored, so nothing
     * changes locally.
     */
    @Override
    public void onPriseClick(final int position, boolean like, BaseViewHolder helper) {
        OkHttpUtils.post().url("https://app.travel-app.example/api.php?m=dynamic.favour").tag(this).params(Z_RequestParams.getDynamicPraiseParams(this.adapter.getItem(position).getDynamicid(), this.adapter.getItem(position).getUuid(), like
                ? "1"
                : "0", this.adapter.getItem(position).getMemberid(),
                this.adapter.getItem(position).getCircleid(), this.adapter.getItem(position).getUtid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }

            @Override
            public void onResponse(String s, int id) {

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // The new state comes from flipping the stored isFav, not from the like
                        // argument: "0" becomes "1", and any other value becomes "0".
                        NewsListActivity.this.adapter.getItem(position).setIsFav(TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                        if (TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getIsFav(), "1")) {
                            // favourNum is kept as a string, so it is parsed, adjusted and stored
                            // back; for example, "4" becomes "5" on a like.
                            NewsListActivity.this.adapter.getItem(position).setFavourNum(Integer.parseInt(NewsListActivity.this.adapter.getItem(position).getFavourNum()) + 1 + "");
                            FavsUsersBean bean = new FavsUsersBean();
                            bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                            // The liker list is created on first use so the current user can be
                            // added to it.
                            if (NewsListActivity.this.adapter.getItem(position).getFavsUsers() == null) {
                                NewsListActivity.this.adapter.getItem(position).setFavsUsers(new ArrayList());
                            }
                            NewsListActivity.this.adapter.getItem(position).getFavsUsers().add(bean);
                        } else {
                            NewsListActivity.this.adapter.getItem(position).setFavourNum(Integer.parseInt(NewsListActivity.this.adapter.getItem(position).getFavourNum()) - 1 + "");
                            // On unlike the current user is removed from the liker list by
                            // matching the stored real name.
                            NewsListActivity.this.adapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        }
                        ((LikeButton) helper.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getIsFav(), "1"));
                        if (!TextUtils.isEmpty(NewsListActivity.this.adapter.getItem(position).getFavourNum())) {
                            // The liker row shows only when the count is above zero and the list
                            // has an entry; it shows the first liker's nickname followed by the
                            // total count.
                            if (Integer.parseInt(NewsListActivity.this.adapter.getItem(position).getFavourNum()) > 0 && NewsListActivity.this.adapter.getItem(position).getFavsUsers().size() > 0) {
                                helper.setVisible(R.id.item_dynamic_ll_praise, true);
                                helper.setText(R.id.item_dynamic_tv_praisename, NewsListActivity.this.adapter.getItem(position).getFavsUsers().get(0).getNickname()).setText(R.id.item_dynamic_tv_praise, " 等 " + NewsListActivity.this.adapter.getItem(position).getFavourNum() + "个人觉得");
                            } else
                                helper.setVisible(R.id.item_dynamic_ll_praise, false);
                        }
                        // The wrapping section is visible exactly when the liker list is
                        // non-empty.
                        helper.setVisible(R.id.item_dynamic_ll_view, NewsListActivity.this.adapter.getItem(position).getFavsUsers().size() > 0 ? true : false);
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPictureClick(int position, int pictureIndex) {
        // When a post has more than 9 resources, the ninth cell (index 8) opens the details screen
        // with the post's ids and share data instead of a preview, started for a result with
        // request code 1002.
        if (this.adapter.getItem(position).getResource().size() > 9 && pictureIndex == 8) {
            this.intent = new Intent(this, DynamicDetailsActivity.class);
            this.intent.putExtra("position", position);
            this.intent.putExtra("dynamicid", this.adapter.getItem(position).getDynamicid());
            this.intent.putExtra("memberid", this.adapter.getItem(position).getMemberid());
            this.intent.putExtra("utid", this.adapter.getItem(position).getUtid());
            this.intent.putExtra("share", this.adapter.getItem(position).getShare());
            startActivityForResult(this.intent, 1002);
        } else if (TextUtils.equals(this.adapter.getItem(position).getResource().get(pictureIndex).getT(), "2")) {
            Intent intent = new Intent(this, ALiPlayerActivity.class);
            intent.putExtra("videoUrl", "http://oss.travel-app.example/" + this.adapter.getItem(position).getResource().get(pictureIndex).getUrl());
            intent.putExtra("imageUrl", "http://oss.travel-app.example/static" + this.adapter.getItem(position).getResource().get(pictureIndex).getImg());
            startActivity(intent);
        } else {
            // Otherwise the pager gets only the type "1" resources, and a is the tapped picture's
            // position among those images. For example, with resources [image, video, image,
            // image] and pictureIndex 3, h is 2 when k reaches 3, so the pager opens at its third
            // entry.
            JSONArray jsonArraySure = new JSONArray();
            int a = 0;
            int h = 0;
            for (int k = 0; k < this.adapter.getItem(position).getResource().size(); k++) {
                if (TextUtils.equals(this.adapter.getItem(position).getResource().get(k).getT(), "1")) {
                    if (k == pictureIndex) {
                        a = h;
                    }
                    h++;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("image", this.adapter.getItem(position).getResource().get(k).getImg());
                        jsonArraySure.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            BigImageActivity.startImagePagerActivity(this, jsonArraySure.toString(), a);
        }
    }

    @Override
    public void onTextClick(int position) {


    }

    /**
     * Fields for the comment popup. dynamicComment replaces commentWindow and et_comment on each
     * call, and setDataComment reads et_comment, so they always point at the newest popup.
     */
    private BaseSelectPopupWindow commentWindow;
    private EditText et_comment;
    private RelativeLayout pop_dynamic_comment;
    private PopupWindow morePopupWindow;
    private SharePopupWindow sharePopupWindow;

    private void dynamicComment(final int position) {
        // A fresh popup is built for each comment. It needs the input method, is focusable so the
        // EditText can take typing, and resizes when the keyboard opens.
        commentWindow = new BaseSelectPopupWindow(this, R.layout.popup_dynamic_comment);
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the popup opens.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_comment_cancel = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);

        et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // The send action or the Enter key submits the text if it is not blank. The event is
        // consumed even when the text is blank, so nothing else handles it.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(et_comment.getText().toString().trim()))
                        setDataComment(position,adapter.getItem(position).getDynamicid(), adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid(), adapter.getItem(position).getUuid(), adapter.getItem(position).getMemberid());
                    return true;
                }
                return false;
            }
        });

        // Tapping this view submits non-blank text the same way the send key does.
        tv_comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim()))
                    setDataComment(position,adapter.getItem(position).getDynamicid(), adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid(), adapter.getItem(position).getUuid(), adapter.getItem(position).getMemberid());
            }
        });
        // Tapping the outer container closes the popup.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentWindow.dismiss();
            }
        });
        // The popup is anchored at the bottom of the screen, centred horizontally.
        commentWindow.showAtLocation(this.recyclerNews, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //用户回复评论
    private void setDataComment(final int position, final String dynamicid, String circleid, String utid, String uuid, String memberid) {
        // Sends the text currently in et_comment with the post's ids. On success it appends a
        // CommentUsersBean built from the stored real name and the same text to the item's comment
        // list, rebinds the whole list and closes the popup. A network failure is ignored, leaving
        // the popup open with the text still in it.
        OkHttpUtils.post().url("https://app.travel-app.example/api.php?m=circle.dynamicComment").tag(this).params(Z_RequestParams.getDynamicCommentParams(dynamicid, circleid, utid, this.et_comment.getText().toString(), uuid, memberid)).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }

            @Override
            public void onResponse(String s, int id) {

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        CommentUsersBean bean = new CommentUsersBean();
                        bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        bean.setContent(NewsListActivity.this.et_comment.getText().toString());
                        NewsListActivity.this.adapter.getItem(position).getCommentUsers().add(bean);
                        NewsListActivity.this.adapter.notifyDataSetChanged();
                        NewsListActivity.this.commentWindow.dismiss();
                    } else {
                        NewsListActivity.this.showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Share results reported by the platform are not acted on; these three callbacks have empty
     * bodies.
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
}
