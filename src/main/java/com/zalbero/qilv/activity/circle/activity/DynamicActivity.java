/*
 * Shows a paged feed of posts for the user named by the "memberid2" and "uuid2" intent extras, in
 * a MixDynamicAdapter inside a pull-to-refresh scroll view. getData posts a form request for the
 * page held in the shared page counter and appends what comes back. Pull-down resets the counter
 * to 1 and clears the list; pull-up increments it. Item taps route to media preview, a more-menu
 * (pin or delete), a comment popup, sharing and liking. Each of these posts its own request and,
 * on errno "0", patches the adapter's in-memory items, except pinning, which clears the list and
 * reloads from page 1.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.MixDynamicAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户动态列表
 */

public class DynamicActivity extends BaseActivity implements MixDynamicAdapter.onDynamicClickListener, PlatformActionListener {

    /**
     * Hosts the RecyclerView and owns both pull gestures; the list's own nested scrolling is
     * turned off in initData, so this view does the scrolling.
     */
    private PullToRefreshScrollView scrollView;
    private RecyclerView mRecyclerView;
    private MixDynamicAdapter adapter;
    private VaryViewHelper helper;
    /**
     * One-based page number sent as "page". getData decrements it when a page comes back empty, so
     * it falls back to the last page that had rows, or to 0 when even the first page is empty.
     */
    private int page = 1;
    private boolean refreshByActivity = false;
    /**
     * Shared by onPictureClick and onTextClick to start the details screen with request code 1002.
     */
    private Intent intent;
    /**
     * Kept in a field so delete() can dismiss the menu before showing its confirmation dialog.
     */
    private PopupWindow morePopupWindow;
    /**
     * Built at the end of initData with this activity as its PlatformActionListener, so share
     * results arrive in onComplete, onError and onCancel.
     */
    private SharePopupWindow sharePopupWindow;
    /**
     * Copies of the viewed user's ids from the intent; getData reads the extras again itself
     * rather than using these fields.
     */
    private String memberid;
    private String uuid;
    /**
     * role is set to "0" in initData. Only "1" makes isMore offer the pin option. It is also
     * handed to the adapter and to the details screen. onTextClick stores the tapped item's istop
     * in is_top.
     */
    String role, is_top;
    /**
     * "1" lets the comment icon open the comment popup; any other value only shows a toast.
     */
    String isComment;
    /**
     * Recreated on every dynamicComment call, so et_comment always points at the field of the most
     * recently opened popup, which setDataComment reads when sending and after success.
     */
    BaseSelectPopupWindow commentWindow;
    RelativeLayout pop_dynamic_comment;
    EditText et_comment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy. Registration needs at least one @Subscribe
        // method, which mainThread provides.
        EventBus.getDefault().register(this);
        EaseTitleBar mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("动态");
        mTitleBar.leftBack(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.fresh_fragment_recyclerview);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);
    }

    @Override
    public void initData() {
        role = "0";
        isComment = "1";
        // These extras identify whose feed is shown; the logged-in user's own ids come from shared
        // preferences in getData.
        memberid = getIntent().getStringExtra("memberid2");
        uuid = getIntent().getStringExtra("uuid2");
        // Wraps the scroll view so the loading, error, empty and data states can be swapped in
        // getData.
        helper = new VaryViewHelper(scrollView);
        adapter = new MixDynamicAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(DynamicActivity.this));
        // Turned off so the RecyclerView, laid out inside a ScrollView, does not take scroll
        // events from the outer pull-to-refresh view.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.setOnDynamicClickListener(this);
        adapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(adapter);
        // BOTH enables pull-down (reload) and pull-up (next page).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset before fetching so the request asks for page 1; setNewData(null) empties
                // the list so addData in getData starts fresh, and -1 shows the loading view.
                page = 1;
                adapter.setNewData(null);
                getData(-1);
                // The indicator is stopped right after the request is queued, not when it returns;
                // getData's callbacks stop it again only if it is still refreshing.
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before fetching; if that page turns out empty, getData steps it
                // back.
                page++;
                getData(-2);
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_dynamic_imageView_pic:
                        // The tapped item's media list. Only the type of its first entry decides
                        // between video and image preview.
                        List<ResourceBean> resources = ((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getResource();
                        // Type "2" means video: the player gets the first entry's url and
                        // thumbnail, each joined to a fixed host prefix.
                        if(TextUtils.equals(resources.get(0).getT(),"2")){
                            Intent intent = new Intent(DynamicActivity.this, ALiPlayerActivity.class);
                            intent.putExtra("videoUrl", "http://oss.service.example/" + resources.get(0).getUrl());
                            intent.putExtra("imageUrl", "http://oss.service.example/static"+resources.get(0).getImg());
                            startActivity(intent);
                        }else{
                            // primaryIndex is a position among images only. Since only i == 0 is
                            // matched, the pager opens at index 0 either way. For example, types
                            // [1,1,1] produce three images and start index 0.
                            int primaryIndex = 0;
                            int mDotPosition = 0;
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < resources.size(); i++) {
                                LogUtils.log("点击预览："+resources.size()+"======"+resources.get(i).getImg()+":::"+resources.get(i).getT());
                                // Only type "1" entries go into the array, so indices in jsonArray
                                // count images and skip videos.
                                if (TextUtils.equals(resources.get(i).getT(), "1")) {
                                    if (i == 0) {
                                        primaryIndex = mDotPosition;
                                    }
                                    mDotPosition += 1;
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("image", resources.get(i).getImg());
                                        jsonArray.put(object);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The pager receives a JSON string of {"image": ...} objects plus the
                            // start index.
                            BigImageActivity.startImagePagerActivity(DynamicActivity.this, jsonArray.toString(), primaryIndex);
                        }
                        break;
                    case R.id.item_dynamic_iv_more:
                        isMore(position);
                        break;
                    case R.id.item_dynamic_iv_comment:
                        // The comment gate comes from isComment, which initData sets to "1".
                        if (TextUtils.equals(isComment, "1")) {
                            dynamicComment(position);
                        } else {
                            showToast("暂无评论权限！");
                        }
                        break;
                    case R.id.item_dynamic_iv_share:
                        // Sharing needs both a share object and a non-empty share URL; otherwise a
                        // toast says the post cannot be shared.
                        if (((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getShare() != null && !TextUtils.isEmpty(((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getShare().getShareUrl())) {
                            // An empty share image falls back to a fixed logo URL before being
                            // passed through BaseContent.getCompleteImageUrl.
                            String image = TextUtils.isEmpty(((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getShare().getShareImg()) ? "https://share.service.example/images/logo.png" : ((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getShare().getShareImg();
                            String shareTit = ((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getShare().getShareTit();
                            String shareUrl = ((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getShare().getShareUrl();
                            String shareDesc = ((DynamicDetailsBean)DynamicActivity.this.adapter.getItem(position)).getShare().getShareDesc();
                            sharePopupWindow.setShareData(shareUrl, shareTit, shareDesc, BaseContent.getCompleteImageUrl(image));
                            sharePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            PopupUtils.popBackgroundTransparent(DynamicActivity.this, sharePopupWindow);
                        }else{
                            DynamicActivity.this.showToast("该动态暂不支持分享，试试其它的吧~");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The first load uses -1, so the loading view covers the list until the response arrives.
        getData(-1);
        //自定义的分享弹出框
        sharePopupWindow = new SharePopupWindow(this, this);
    }

    @Override
    public void addListener() {
        // Installs a second refresh listener; the listener set later replaces the one set in
        // initData. This one reloads with -2 (no loading view) and leaves stopping the indicator
        // to getData's callbacks.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                adapter.setNewData(null);
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                getData(-2);
            }
        });

    }

    /**
     * 点击更多
     */
    private void isMore(final int position) {
        // The first option reads "置顶" when istop is "0" and "取消置顶" otherwise, but only when role
        // is "1"; for any other role its label is an empty string.
        morePopupWindow =
                PopupUtils.getOpratingPopupWindow(this, TextUtils.equals(role, "1") ? TextUtils.equals(adapter.getItem(position).getIstop(), "0") ? "置顶" : "取消置顶" : "", "编辑", "删除", new PopupUtils.OpratingPopupLisenter() {
                    @Override
                    public void onClickFirst() {
                        // Sends the opposite pin state: istop "0" sends "1", and any other value
                        // sends "0".
                        setDataStick(position, adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid(), adapter.getItem(position).getIstop().equals("0") ? "1" : "0", adapter.getItem(position).getDynamicid());
                    }

                    @Override
                    public void onClickSecond() {

                    }

                    @Override
                    public void onClickThird() {
                        delete(position);
                    }
                });
        // The menu is centred over the list. The position captured here is the one each option
        // acts on.
        morePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        PopupUtils.popBackgroundTransparent(this, morePopupWindow);
    }

    /**
     * 置顶
     */
    private void setDataStick(final int position, String circleId, String utid, String isTop, String dynamicid) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.service.example/api.php?m=circle.dynamicTop").tag(this);
        Map<String, String> getParams = Z_RequestParams.getDynamicStickParams(dynamicid, circleId, utid, isTop);
        postFormBuilder.params(getParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // errno "0" is success; any other value shows errmsg. A body that is not valid
                    // JSON is only printed.
                    if ("0".equals(object.getString("errno"))) {
                        // Rather than patching one item, the whole list is cleared and page 1 is
                        // fetched again, so item order and positions come from the server.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        DynamicActivity.this.getData(-2);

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
     * 删除
     */
    private void delete(final int position) {
        // The menu is closed first so only the confirmation dialog stays on screen.
        morePopupWindow.dismiss();
        DialogUtil.showCustomDialog(this, "提示", "是否要删除该条动态", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
                // Only the confirm button sends the delete request, using the position captured
                // when the menu opened.
                setDataDelete(position);
            }

            @Override
            public void no() {
            }
        });
    }

    /**
     * 删除的请求
     */
    private void setDataDelete(final int position) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.service.example/api.php?m=circle.delDynamic").tag(this);
        // Utid, circle id and post id are read from the item at that position when the request is
        // built.
        Map<String, String> getParams = Z_RequestParams.getDynamicDelParams(adapter.getData().get(position).getUtid(), adapter.getData().get(position).getCircleid(), adapter.getItem(position).getDynamicid());
        postFormBuilder.params(getParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.getString("errno"))) {
                        // On success the item is removed locally; no reload happens and page is
                        // left unchanged.
                        adapter.remove(position);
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
     * -1:初始化加载(显示加载视图) -2:刷新或加载更多
     */
    private void getData(int type) {
        // Only -1 shows the full-screen loading view; -2 relies on the pull indicator. The
        // progress dialog below is shown for both.
        if (-1 == type) {
            helper.showLoadingView();
        }
        CustomProgress.show(DynamicActivity.this, "加载中...", true, null);
        Map<String, String> map = new LinkedHashMap<>();
        // Sends the logged-in user's ids from preferences together with the viewed user's ids from
        // the intent extras.
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("memberid2", getIntent().getStringExtra("memberid2"));
        map.put("uuid2", getIntent().getStringExtra("uuid2"));
        map.put("page", String.valueOf(page));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.service.example/api.php?m=user.dynamicList").tag(this);
        postFormBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                // Retry from the error view reloads with -1 but keeps the current page value.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-1);
                    }
                });
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The dialog is hidden only if it is still showing, before errno is checked,
                    // so it closes on both success and server error.
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();
                    }
                    LogUtils.e("================", response);
                    if ("0".equals(object.getString("errno"))) {
                        // The "rst" field holds the page's posts as a JSON array, parsed into
                        // beans.
                        List<DynamicDetailsBean> list_movie = FastJsonUtils.getObjectsList(object.getString("rst"), DynamicDetailsBean.class);
                        // A non-empty page switches to the data view and is appended, so
                        // successive pages accumulate until a pull-down clears them.
                        if (list_movie != null && list_movie.size() > 0) {
                            helper.showDataView();
                            adapter.addData(list_movie);
                            // role is copied onto the adapter after every page arrives.
                            adapter.role_status = role;
                        } else {
                            // An empty page steps page back. Page 1 empty gives 0, so the empty
                            // view is shown and its retry restarts at 1. Page 3 empty gives 2 and
                            // a "no more" toast, so the next pull-up asks for 3 again.
                            page--;
                            if (page == 0) {
                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        page = 1;
                                        getData(-1);
                                    }
                                });
                            } else {
                                showToast("没有更多数据了！");
                            }
                        }
                    } else {
                        // On a server error page is left as it was, so a pull-up that failed this
                        // way still counts as advanced.
                        showToast(object.getString("errmsg"));
                    }
                    // Stops a pull indicator that is still spinning, for both the success and the
                    // errno branches.
                    if (scrollView.isRefreshing()) {
                        scrollView.onRefreshComplete();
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
        // A new popup is built on each tap, with its own EditText and listeners bound to this
        // position.
        commentWindow = new BaseSelectPopupWindow(this, R.layout.popup_dynamic_comment);
        // The window must be focusable and request the input method so the EditText can take
        // keyboard input; ADJUST_RESIZE keeps the bottom-anchored popup above the keyboard.
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility, so it opens the keyboard when it is
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//切换输入法显示
        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_comment_cancel = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);

        // Plain single-line text with a Send action on the keyboard.
        et_comment.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Send action or a hardware Enter behaves like tapping
                // tv_comment_cancel, which submits the comment.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    tv_comment_cancel.performClick();
                    return true;
                }
                return false;
            }
        });

        tv_comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored. The check trims the text, but
                // setDataComment sends it untrimmed.
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid(), adapter.getItem(position).getUuid(), adapter.getItem(position).getMemberid());
                }
            }
        });
        // Tapping the outer layout closes the popup without sending.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentWindow.dismiss();
            }
        });
        commentWindow.showAtLocation(mRecyclerView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 评论的请求
     */
    private void setDataComment(final int position, String dynamicid, String circleId, String utid, String toUuid, String toMemberid) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.service.example/api.php?m=circle.dynamicComment").tag(this);
        // The comment text is read from et_comment when the request is built. The target uuid and
        // memberid are the post author's, passed in from dynamicComment.
        Map<String, String> getParams = Z_RequestParams.getDynamicCommentParams(dynamicid, circleId, utid, et_comment.getText().toString(), toUuid, toMemberid);
        postFormBuilder.params(getParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // On success a local comment with the user's real name and the text is
                    // appended to the item, the list redraws and the popup closes, with no reload
                    // from the server.
                    if ("0".equals(object.getString("errno"))) {
                        CommentUsersBean comments = new CommentUsersBean();
                        comments.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        comments.setContent(et_comment.getText().toString());
                        adapter.getItem(position).getCommentUsers().add(comments);
                        adapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // ShareSDK reports the outcome of shares started from sharePopupWindow through these three
        // callbacks; each only shows a toast.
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

    /**
     * 点赞
     */
    @Override
    public void onPriseClick(final int position, boolean isLike, final BaseViewHolder helper) {
        // isLike from the adapter maps to "1" (like) or "0" (unlike) in the favour request for the
        // tapped item.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.service.example/api.php?m=dynamic.favour").tag(this);
        postFormBuilder.params(
                Z_RequestParams.getDynamicPraiseParams(
                        adapter.getItem(position).getDynamicid(),
                        adapter.getItem(position).getUuid(),
                        isLike ? "1" : "0",
                        adapter.getItem(position).getMemberid(),
                        adapter.getItem(position).getCircleid(),
                        adapter.getItem(position).getUtid()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.getString("errno"))) {
                                // On success the local isFav is flipped ("0" becomes "1", anything
                                // else becomes "0") regardless of isLike. The count and liker list
                                // then follow the new state.
                                adapter.getItem(position).setIsFav(TextUtils.equals(adapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                                if (TextUtils.equals(adapter.getItem(position).getIsFav(), "1")) {
                                    // Liking adds one and appends the user's real name. For
                                    // example, favourNum "4" becomes "5", and the name list is
                                    // created first if it was null.
                                    adapter.getItem(position).setFavourNum((Integer.parseInt(adapter.getItem(position).getFavourNum()) + 1) + "");
                                    FavsUsersBean favsUsers = new FavsUsersBean();
                                    favsUsers.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                                    if (adapter.getItem(position).getFavsUsers() == null) {
                                        adapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                                    }
                                    adapter.getItem(position).getFavsUsers().add(favsUsers);
                                } else {
                                    // Unliking subtracts one and removes the liker whose nickname
                                    // matches the user's real name.
                                    adapter.getItem(position).setFavourNum((Integer.parseInt(adapter.getItem(position).getFavourNum()) - 1) + "");
                                    adapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                                }
                                ((LikeButton) helper.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(adapter.getItem(position).getIsFav(), "1"));
                                if (!TextUtils.isEmpty(adapter.getItem(position).getFavourNum())) {
                                    // The praise row shows only when the count is above zero and
                                    // at least one name is known. It reads the first liker's name
                                    // followed by " 等 N个人觉得"; for example, 5 likes gives " 等
                                    // 5个人觉得".
                                    if (Integer.parseInt(adapter.getItem(position).getFavourNum()) > 0 && adapter.getItem(position).getFavsUsers().size() > 0) {
                                        helper.setVisible(R.id.item_dynamic_ll_praise, true);
                                        helper.setText(R.id.item_dynamic_tv_praisename, adapter.getItem(position).getFavsUsers().get(0).getNickname())
                                                .setText(R.id.item_dynamic_tv_praise, " 等 " + adapter.getItem(position).getFavourNum() + "个人觉得");
                                    } else {
                                        helper.setVisible(R.id.item_dynamic_ll_praise, false);
                                    }
                                }
                                // The outer container is visible whenever the liker list is
                                // non-empty, independent of the count check above.
                                helper.setVisible(R.id.item_dynamic_ll_view, adapter.getItem(position).getFavsUsers().size() > 0 ? true : false);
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
     * 图片点击事件
     */
    @Override
    public void onPictureClick(int itemPosition, int position) {
        // With more than nine resources, the ninth cell (index 8) opens the details screen instead
        // of a preview. For example, 12 resources tapped at index 8 go to details with request
        // code 1002.
        if (adapter.getItem(itemPosition).getResource().size() > 9 && position == 8) {
            intent = new Intent(DynamicActivity.this, DynamicDetailsActivity.class);
            intent.putExtra("position", (itemPosition));
            intent.putExtra("dynamicid", adapter.getItem(itemPosition).getDynamicid());
            intent.putExtra("memberid", adapter.getItem(itemPosition).getMemberid());
            intent.putExtra("utid", adapter.getItem(itemPosition).getUtid());
            intent.putExtra("role", role);
            intent.putExtra("isComment", isComment);
            intent.putExtra("share", adapter.getItem(itemPosition).getShare());
            startActivityForResult(intent, 1002);
        } else {
            // A video cell opens the player with that cell's url and thumbnail, not those of the
            // first resource.
            if(TextUtils.equals(adapter.getItem(itemPosition).getResource().get(position).getT(),"2")){
                Intent intent = new Intent(this, ALiPlayerActivity.class);
                intent.putExtra("videoUrl", "http://oss.service.example/"+adapter.getItem(itemPosition).getResource().get(position).getUrl());
                intent.putExtra("imageUrl", "http://oss.service.example/static"+adapter.getItem(itemPosition).getResource().get(position).getImg());
                startActivity(intent);
            }else{
                // primaryIndex counts the images before the tapped one. For example, types
                // [1,2,1,1] tapped at position 2 collect images at 0, 2 and 3; at i == 2
                // mDotPosition is 1, so the pager starts at 1.
                int primaryIndex = 0;
                int mDotPosition = 0;
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < adapter.getItem(itemPosition).getResource().size(); i++) {
                    if (TextUtils.equals(adapter.getItem(itemPosition).getResource().get(i).getT(), "1")) {
                        if (i == position) {
                            primaryIndex = mDotPosition;
                        }
                        mDotPosition += 1;
                        try {
                            JSONObject object = new JSONObject();
                            object.put("image", adapter.getItem(itemPosition).getResource().get(i).getImg());
                            jsonArray.put(object);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                BigImageActivity.startImagePagerActivity(this, jsonArray.toString(), primaryIndex);
              }
        }
    }

    // 文字点击事件
    @Override
    public void onTextClick(int i) {
        // Stores the tapped item's pin state, then opens the details screen with the same extras
        // onPictureClick sends.
        is_top = adapter.getItem(i).getIstop();
        intent = new Intent(DynamicActivity.this, DynamicDetailsActivity.class);
        intent.putExtra("position", (i));
        intent.putExtra("dynamicid", adapter.getItem(i).getDynamicid());
        intent.putExtra("memberid", adapter.getItem(i).getMemberid());
        intent.putExtra("utid", adapter.getItem(i).getUtid());
        intent.putExtra("role", role);
        intent.putExtra("isComment", isComment);
        intent.putExtra("share", adapter.getItem(i).getShare());
        startActivityForResult(intent, 1002);
    }

    @Subscribe
    public void mainThread(DynamicEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in initView, so the bus no longer holds this
        // finished activity.
        EventBus.getDefault().unregister(this);
        // helper is created in initData, so it is null-checked before release.
        if (null != helper)
            helper.releaseVaryView();
        LogUtils.e("----", "FreshFragment---onDestroy");
    }
}
