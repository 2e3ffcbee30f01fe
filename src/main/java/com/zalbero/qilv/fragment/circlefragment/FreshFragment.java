/*
 * Shows a paged feed of circle posts in a pull-to-refresh scroll view and handles the actions on
 * each post: comment, share, like, delete, and opening media or the detail screen. onCreateView
 * builds the views and adapter. onResume fetches page 1 the first time, and lazyLoad refetches
 * from page 1 on later visits once isInit is set. getData posts the current page number, appends
 * the returned posts to the adapter, and moves page back when a page comes back empty. Per-post
 * actions read the post from the adapter by position and, after a server reply with errno "0",
 * change the in-memory bean and redraw rather than reloading the feed.
 */
package com.zalbero.qilv.fragment.circlefragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalbero.qilv.activity.circle.adapter.MixDynamicAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CustomProgress;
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
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's dynamic click listener (like, picture and text taps) and as a share
 * PlatformActionListener, whose callbacks here only show toasts.
 */
public class FreshFragment extends BaseFragment implements MixDynamicAdapter.onDynamicClickListener, PlatformActionListener {
    private RecyclerView mRecyclerView;
    private MixDynamicAdapter adapter;
    /**
     * One-based page number sent with each feed request. Pull-down resets it to 1 and pull-up
     * increments it before fetching. An empty reply decrements it, so after that it again names
     * the last page that returned posts, or 0 if none did.
     */
    private int page = 1;
    private VaryViewHelper helper;
    private PullToRefreshScrollView scrollView;
    private Intent intent;
    private SharePopupWindow sharePopupWindow;
    private PopupWindow morePopupWindow;
    /**
     * Both are set once in initData, to "0" and "1". role is copied into the adapter after every
     * successful load, and isComment is forwarded to the detail screen.
     */
    private String role, isComment;
    /**
     * Becomes true on the first onResume. lazyLoad does nothing until then, because it needs the
     * adapter and helper built in onCreateView, and onResume makes its own first fetch.
     */
    private boolean isInit = false;
    /**
     * Limits onResume to a single fetch over the fragment's life; later reloads come from lazyLoad
     * or the pull gestures.
     */
    private boolean isFirst = true;
    private boolean refreshByActivity = false;

    @Override
    public void onAttach(Context context) {
        // Registration is paired with the unregister in onDestroy; EventBus rejects registration
        // of a class with no @Subscribe method, which mainThread provides.
        EventBus.getDefault().register(this);
        LogUtils.e("-----", "FreshFragment--onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.e("-----", "FreshFragment--onCreate");
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.e("-----", "FreshFragment--onActivityCreated");
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        LogUtils.e("-----", "FreshFragment--onResume");
        // First resume only: load page 1 with the full-screen loading view (code -1).
        if (isFirst) {
            page = 1;
            getData(-1);
            isFirst = false;
        }

        // Set after the first fetch is started, so a lazyLoad arriving from now on resets the list
        // and loads it again.
        isInit = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.e("-----", "FreshFragment--onPause");

        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.e("-----", "FreshFragment--onStop");

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.e("-----", "FreshFragment--onDestroyView");

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        LogUtils.e("-----", "FreshFragment--onStart");

        super.onStart();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fresh, container, false);
        // initView must run first, since initData uses mRecyclerView and scrollView.
        initView(view);
        initData();

        LogUtils.e("-----", "FreshFragment--onCreateView-----" + isInit);
        return view;

    }

    /**
     * Sets up, in order: the state helper around the scroll view, the adapter and its click
     * listeners, the share popup, and both pull-to-refresh directions.
     */
    private void initData() {
        role = "0";
        isComment = "1";
        //创建帮助类
        helper = new VaryViewHelper(scrollView);
        //初始化适配器
        adapter = new MixDynamicAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView sits inside the pull-to-refresh ScrollView, so its own nested scrolling
        // is turned off and the outer scroll view does the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.setOnDynamicClickListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_dynamic_iv_comment:
                        // Commenting and sharing both require a stored real name; isAllInfo shows
                        // a prompt and returns false otherwise.
                        if (isAllInfo()) {
                            dynamicComment(position);
                        }
                        break;
                    case R.id.item_dynamic_iv_share:
                        if (isAllInfo()) {
                            // A post can be shared only if it has a share object with a non-empty
                            // URL; otherwise only a toast is shown.
                            if (null == ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare() || TextUtils.isEmpty(((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare().getShareUrl())) {
                                showToast("该动态暂不支持分享，试试其它的吧~");
                            } else {
                                // A fixed fallback image is used when the post's share image is
                                // empty. Either path then goes through getCompleteImageUrl before
                                // it reaches the popup.
                                String shareImg = TextUtils.isEmpty(((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare().getShareImg()) ? "https://www.share-logo.example/images/logo.png" : ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare().getShareImg();
                                String shareTitle = ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare().getShareTit();
                                String shareUrl = ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare().getShareUrl();
                                String shareDesc = ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare().getShareDesc();
                                sharePopupWindow.setShareData(shareUrl, shareTitle, shareDesc, BaseContent.getCompleteImageUrl(shareImg));
                                sharePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                PopupUtils.popBackgroundTransparent(getActivity(), sharePopupWindow);
                            }
                        }

                        break;
                    case R.id.item_dynamic_imageView_pic:
                        // This path looks only at the first resource, so get(0) needs the post to
                        // have at least one resource.
                        List<ResourceBean> resource = ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getResource();
                        // Resource type "2" is handled as a video and any other type as a picture;
                        // the picture loop below keeps only type "1".
                        if (TextUtils.equals(resource.get(0).getT(), "2")) {
                            //视频
                            Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                            // The player gets full URLs, built by prefixing fixed hosts to the
                            // resource's stored url and img paths.
                            intent.putExtra("videoUrl", "http://oss.media-cdn.example/" + resource.get(0).getUrl());
                            intent.putExtra("imageUrl", "http://oss.media-cdn.example/static" + resource.get(0).getImg());
                            startActivity(intent);
                        } else {
                            //图片
                            JSONArray jsonArray = new JSONArray();
                            int i = 0;
                            int position_image = 0;
                            // Builds a JSON array of {"image": path} entries from the type "1"
                            // resources only; i counts the images added so far. Example: with
                            // resources [image, video, image], two entries are added and
                            // position_image stays 0.
                            for (int j = 0; j < resource.size(); j++) {
                                LogUtils.log("点击预览：" + resource.size() + "======" + resource.get(j).getImg() + ":::" + resource.get(j).getT());
                                if (TextUtils.equals(resource.get(j).getT(), "1")) {
                                    if (j == 0) {
                                        position_image = i;
                                    }
                                    i++;
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("image", resource.get(j).getImg());
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // The viewer receives the array as a JSON string plus the starting
                            // index within that array.
                            BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), position_image);
                        }
                        break;
                    case R.id.item_dynamic_iv_more:
                        // The more menu's action leads to delete(position) after a confirmation.
                        isMore(position);
                        break;

                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //圈动态详情
                intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                // Opens the detail screen with request code 1002. This path sends teamid, while
                // onTextClick and onPictureClick send memberid and isComment instead.
                intent.putExtra("position", position);
                intent.putExtra("dynamicid", ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getDynamicid());
                intent.putExtra("utid", ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getUtid());
                intent.putExtra("teamid", ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getCircleid());
                intent.putExtra("share", ((DynamicDetailsBean) FreshFragment.this.adapter.getItem(position)).getShare());
                startActivityForResult(intent, 1002);
            }
        });

        // Passing this makes the fragment the share popup's PlatformActionListener.
        sharePopupWindow = new SharePopupWindow(getActivity(), this);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the list before fetching because getData appends. Code -2 skips
                // the full-screen loading view, since the pull header already shows progress.
                page = 1;
                adapter.setNewData(null);
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page is requested by incrementing first; if it comes back empty,
                // getData decrements page again.
                page++;
                getData(-2);
            }
        });
    }

    /**
     * 点击更多
     */
    private void isMore(final int position) {
        // As DynamicActivity.isMore; 置顶 is offered only to role "1", and the feed's role is "0".
        morePopupWindow =
                PopupUtils.getOpratingPopupWindow(getActivity(), "", "", "删除", new PopupUtils.OpratingPopupLisenter() {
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
        // Of the three menu slots, only the third (delete) does anything; the first two get empty
        // labels and empty handlers.
        morePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        PopupUtils.popBackgroundTransparent(getActivity(), morePopupWindow);
    }

    /**
     * 删除
     */
    private void delete(final int position) {
        // The menu is closed before the confirmation dialog; the delete request is sent only from
        // ok().
        morePopupWindow.dismiss();
        DialogUtil.showCustomDialog(getActivity(), "提示", "是否要删除该条动态", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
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
        // Tagging the request with this lets OkHttpUtils find or cancel it by this fragment.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.circle-api.example/api.php?m=circle.delDynamic").tag(this);
        // The post's utid, circleid and dynamicid are read at the position captured when the menu
        // was opened.
        postFormBuilder.params(Z_RequestParams.getDynamicDelParams(adapter.getData().get(position).getUtid(), adapter.getData().get(position).getCircleid(), adapter.getItem(position).getDynamicid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.getString("errno"))) {
                        // On errno "0", only that row is removed from the adapter with no reload.
                        // Other errno values show errmsg, and network errors are ignored.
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
     * Returns true when a real name is stored. Otherwise it shows a dialog whose no() callback
     * opens the profile editor, while ok() does nothing, and it returns false so the caller skips
     * the action.
     */
    private boolean isAllInfo() {
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            DialogUtil.showCustomDialog(getActivity(), "提示", "先完善自己的姓名吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {

                }

                @Override
                public void no() {
                    Intent intent = new Intent(getActivity(), EditPersonalInfoActivity.class);
                    startActivity(intent);
                }
            });
            return false;
        }
        return true;
    }


    private void initView(View inflate) {
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.fresh_fragment_recyclerview);
        scrollView = (PullToRefreshScrollView) inflate.findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);

    }


    @Override
    protected void lazyLoad() {
        // Stays false until the first onResume, which does its own initial fetch.
        if (isInit) {
            // Shown again: the list starts over from page 1 instead of appending page 1 to it.
            page = 1;
            adapter.setNewData(null);
            getData(-1);
        }

    }

    /**
     * refreshCode -1 shows the helper's full-screen loading view, and -2 (pull gestures) does not.
     * Both codes show the progress dialog. Results are appended with addData, so callers that want
     * a fresh list clear the adapter first.
     */
    private void getData(final int refreshCode) {
        if (-1 == refreshCode) {
            helper.showLoadingView();
        }
        CustomProgress.show(mActivity, "加载中...", true, null);
        //参数信息

        PostFormBuilder builderPost = OkHttpUtils
                .post()
                .url("https://app.circle-api.example/api.php?m=circle.novelty")
                .tag(this);

        builderPost.params(Z_RequestParams.getNoveltyParams("1", page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks first close the progress dialog and end any pull-refresh
                        // animation so the UI never stays busy after a reply.
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        // The error view's retry calls getData(-1) again with page left as it is.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-1);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Cleanup happens right after parsing succeeds, so a malformed body
                            // skips it here and is handled by onError from the catch block.
                            if (CustomProgress.dialogIshowing()) {
                                CustomProgress.hideProgress();
                            }
                            if (scrollView.isRefreshing()) {
                                scrollView.onRefreshComplete();
                            }
                            LogUtils.e("================", response);
                            if ("0".equals(object.getString("errno"))) {
                                CustomProgress.hideProgress();
                                // The "rst" field holds the list of posts, parsed into
                                // DynamicDetailsBean objects.
                                List<DynamicDetailsBean> dynamicList = FastJsonUtils.getObjectsList(object.getString("rst"), DynamicDetailsBean.class);
                                if (dynamicList != null && dynamicList.size() > 0) {
                                    helper.showDataView();
                                    adapter.addData(dynamicList);

                                    // role is pushed to the adapter after each non-empty load, so
                                    // rows bound from now on see it.
                                    adapter.role_status = role;

                                } else {
                                    // Example: an empty page 1 leaves page at 0 and shows the
                                    // empty view, whose retry sets page back to 1. An empty page 3
                                    // leaves page at 2 and shows a "no more data" toast.
                                    page--;
                                    if (page == 0) {
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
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
                                showToast(object.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON parse failure reuses the network-error path, with a null
                            // Call.
                            onError(null, e, id);
                        }
                    }
                });
    }

    /**
     * These fields are reassigned on every dynamicComment call. setDataComment reads et_comment
     * and commentWindow when its reply arrives, so it acts on the most recently opened popup.
     */
    BaseSelectPopupWindow commentWindow;
    EditText et_comment;
    RelativeLayout pop_dynamic_comment;

    /**
     * 动态评论
     */
    private void dynamicComment(final int position) {
        // A new popup is built for each comment. INPUT_METHOD_NEEDED, focusability and
        // ADJUST_RESIZE let the keyboard open and keep the input visible above it.
        commentWindow = new BaseSelectPopupWindow(getActivity(), R.layout.popup_dynamic_comment);
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state, which here brings it up for the
        // new input.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //显示输入键盘

        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView comment = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);
        et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action or an Enter key press is turned into a tap on the send view,
                // and returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    comment.performClick();
                    return true;
                }
                return false;
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input that is empty or only whitespace is ignored; non-blank text is sent
                // untrimmed, because setDataComment reads the raw text.
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid(), adapter.getItem(position).getUuid(), adapter.getItem(position).getMemberid());
                }
            }
        });
        // Tapping the popup's outer layout closes it without sending.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentWindow.dismiss();
            }
        });


        commentWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 网络动态评论
     */
    private void setDataComment(final int position, String dynamicid, String teamid, String utid, String uuid, String memberid) {

        //参数信息
        PostFormBuilder builderPost = OkHttpUtils
                .post()
                .url("https://app.circle-api.example/api.php?m=circle.dynamicComment")
                .tag(this);
        // The comment text is read from the field at send time, and the post ids come from the
        // position captured when the popup opened.
        builderPost.params(Z_RequestParams.getDynamicCommentParams(dynamicid, teamid, utid, et_comment.getText().toString(), uuid, memberid))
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

                                // On success, a local comment entry with the user's real name and
                                // the sent text is appended to the post's existing commentUsers
                                // list. notifyDataSetChanged then redraws the rows and the popup
                                // closes.
                                CommentUsersBean commentUsers = new CommentUsersBean();
                                commentUsers.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                                commentUsers.setContent(et_comment.getText().toString());
                                adapter.getItem(position).getCommentUsers().add(commentUsers);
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

    /**
     * 分享成功
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // All three share callbacks only show a toast for success, failure or cancel.
        showToast("分享成功");
    }

    /**
     * 分享失败
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");
    }

    /**
     * 取消分享
     */
    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }

    /**
     * Left empty; this fragment builds its views in onCreateView instead.
     */
    @Override
    public void OnViewClick(View view) {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    /**
     * 点赞
     */
    @Override
    public void onPriseClick(final int position, boolean isPriease, final BaseViewHolder helper) {
        //参数信息
        PostFormBuilder builderPost = OkHttpUtils
                .post()
                .url("https://app.circle-api.example/api.php?m=dynamic.favour")
                .tag(this);
        // isPriease selects the action flag sent to the server: "1" when true, "0" when false.
        builderPost.params(Z_RequestParams.getDynamicPraiseParams(adapter.getItem(position).getDynamicid(), adapter.getItem(position).getUuid(), isPriease ? "1" : "0", adapter.getItem(position).getMemberid(), adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid()))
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
                                // On success, isFav is flipped from its current local value rather
                                // than set from isPriease. Example: isFav "0" with favourNum "4"
                                // becomes "1" with "5", and the user's nickname is appended to
                                // favsUsers, which is created if null.
                                adapter.getItem(position).setIsFav(TextUtils.equals(adapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                                if (TextUtils.equals(adapter.getItem(position).getIsFav(), "1")) {
                                    //点赞
                                    adapter.getItem(position).setFavourNum("" + (Integer.parseInt(adapter.getItem(position).getFavourNum()) + 1));
                                    FavsUsersBean favsUsersBean = new FavsUsersBean();
                                    favsUsersBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readNickName());
                                    if (adapter.getItem(position).getFavsUsers() == null) {
                                        adapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                                    }
                                    adapter.getItem(position).getFavsUsers().add(favsUsersBean);
                                } else {
                                    //取消点赞
                                    adapter.getItem(position).setFavourNum("" + (Integer.parseInt(adapter.getItem(position).getFavourNum()) - 1));
                                    // Unliking decrements the count and removes the liker entry
                                    // that matches the user's nickname. Both branches parse
                                    // favourNum, so it must be numeric.
                                    adapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readNickName());
                                }
                                ((LikeButton) helper.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(adapter.getItem(position).getIsFav(), "1"));
                                if (!TextUtils.isEmpty(adapter.getItem(position).getFavourNum())) {
                                    // The praise line appears only when the count is above zero
                                    // and there is at least one liker. It shows the first liker's
                                    // nickname followed by the total count.
                                    if (Integer.parseInt(adapter.getItem(position).getFavourNum()) > 0 && adapter.getItem(position).getFavsUsers().size() > 0) {
                                        helper.setVisible(R.id.item_dynamic_ll_praise, true);
                                        helper.setText(R.id.item_dynamic_tv_praisename, adapter.getItem(position).getFavsUsers().get(0).getNickname())
                                                .setText(R.id.item_dynamic_tv_praise, " 等 " + adapter.getItem(position).getFavourNum() + "个人觉得");
                                    } else {
                                        helper.setVisible(R.id.item_dynamic_ll_praise, false);
                                    }
                                }

                                // The outer praise row stays visible whenever at least one liker
                                // remains in the local list.
                                helper.setVisible(R.id.item_dynamic_ll_view, adapter.getItem(position).getFavsUsers().size() > 0);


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
     * 图片点击
     */
    @Override
    public void onPictureClick(int position, int imagePosition) {
        // 超过九个资源时，第九格进入动态详情
        if ((adapter.getItem(position).getResource().size() > 9) && imagePosition == 8) {
            //圈动态详情
            intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            // Same extras and request code as onTextClick, so the ninth cell behaves like tapping
            // the post's text.
            intent.putExtra("position", position);
            intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
            intent.putExtra("memberid", adapter.getItem(position).getMemberid());
            intent.putExtra("utid", adapter.getItem(position).getUtid());
            intent.putExtra("isComment", isComment);
            intent.putExtra("share", adapter.getItem(position).getShare());
            startActivityForResult(intent, 1002);
        } else {
            // Type "2" opens the player for the tapped resource; any other type opens the image
            // viewer.
            if (TextUtils.equals(adapter.getItem(position).getResource().get(imagePosition).getT(), "2")) {
                //视频
                Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                intent.putExtra("videoUrl", "http://oss.media-cdn.example/" + adapter.getItem(position).getResource().get(imagePosition).getUrl());
                intent.putExtra("imageUrl", "http://oss.media-cdn.example/static" + adapter.getItem(position).getResource().get(imagePosition).getImg());
                startActivity(intent);
            } else {
                //图片
                JSONArray jsonArray = new JSONArray();
                int i = 0;
                int position_image = 0;
                // Converts the tapped resource index into its index among type "1" resources only.
                // Example: for [video, image, image] with imagePosition 2, position_image is 1.
                for (int j = 0; j < adapter.getItem(position).getResource().size(); j++) {
                    if (TextUtils.equals(adapter.getItem(position).getResource().get(j).getT(), "1")) {
                        if (j == imagePosition) {
                            position_image = i;
                        }
                        i++;

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("image", adapter.getItem(position).getResource().get(j).getImg());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), position_image);
            }
        }

    }

    /**
     * 动态或文字点击
     */
    @Override
    public void onTextClick(int position) {
        //圈动态详情
        intent = new Intent(getActivity(), DynamicDetailsActivity.class);
        // Opens the detail screen with request code 1002, passing the post's ids, the share object
        // and the isComment flag.
        intent.putExtra("position", position);
        intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
        intent.putExtra("memberid", adapter.getItem(position).getMemberid());
        intent.putExtra("utid", adapter.getItem(position).getUtid());
        intent.putExtra("isComment", isComment);
        intent.putExtra("share", adapter.getItem(position).getShare());
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onAttach, so no events are delivered to this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        // helper is null if onCreateView never ran, so it is released only when it exists.
        if (helper != null) {
            helper.releaseVaryView();
        }
        LogUtils.e("----", "FreshFragment---onDestroy");
    }

    /**
     * Receives every posted DynamicEvent on EventBus's default posting thread and ignores it.
     */
    @Subscribe
    public void mainThread(DynamicEvent dynamicEvent) {

    }


}
