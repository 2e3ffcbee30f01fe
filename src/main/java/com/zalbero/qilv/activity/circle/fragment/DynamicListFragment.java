/*
 * Shows a paged feed of posts in a RecyclerView, filtered by the team, class and utid passed in
 * the fragment arguments, and handles each action a row offers: liking, commenting, sharing,
 * pinning, deleting, media preview and opening the detail screen. OnActCreate reads the arguments,
 * wires MixDynamicAdapter and calls getData, which posts the current page number to the list
 * endpoint and appends the results; the host calls setData to refresh or load more. Actions that
 * change server data send one POST each and, when errno is "0", patch the matching adapter item in
 * place. Pinning instead broadcasts a DynamicEvent that makes matching instances reload from page
 * 1. The detail screen is started for result with request code 1002, and its reply is merged back
 * into the row at the returned position.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.MemberSettingActivity;
import com.zalbero.qilv.activity.circle.adapter.MixDynamicAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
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
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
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
 * 类描述:  班级 和 筛选 动态列表 Fragment
 */
public class DynamicListFragment extends BaseFragment implements MixDynamicAdapter.onDynamicClickListener, PlatformActionListener {
    /**
     * Bound by ButterKnife in onCreateView, so it is null until that call has run; OnActCreate
     * relies on it already being bound.
     */
    @Bind(R.id.my_dynamic_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Holds the DynamicDetailsBean rows; every handler below reads and mutates items through their
     * adapter position.
     */
    private MixDynamicAdapter adapter;
    private VaryViewHelper2 helper;
    /**
     * 1-based page sent to the list endpoint; setData moves it, and getData rolls it back by one
     * when a page comes back empty.
     */
    private int page = 1;
    /**
     * Class filter from the arguments; together with mainThread it decides which instances reload
     * after a pin change.
     */
    private String classid;
    private String teamid;
    private String utid;
    /**
     * Role string from the arguments; only "1" offers the pin entry in the more menu and lets a
     * portrait tap open member settings.
     */
    private String role;
    private Intent intent;
    private PopupWindow morePopupWindow;
    /**
     * Recreated on every comment tap; setDataComment dismisses it after a successful post.
     */
    BaseSelectPopupWindow commentWindow;
    private SharePopupWindow sharePopupWindow;
    EditText et_comment;
    private String isComment;//是否允许评论
    /**
     * Pin flag of the row that was opened in the detail screen, saved so onActivityResult can tell
     * whether the pin state changed there.
     */
    String is_top;
    RelativeLayout pop_dynamic_comment;
    private boolean refreshByActivity = false;//是否由activity刷新数据


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_my_dynamic, null);
        ButterKnife.bind(this, contentView);
        // Registration here is paired with the unregister in onDestroy; mainThread only receives
        // events while this fragment is registered.
        EventBus.getDefault().register(this);
        return contentView;
    }

    /**
     * Left empty because the first load starts from OnActCreate instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {


        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding these keys; a missing key yields null, which the TextUtils checks below treat as
        // "not allowed" or as no class filter.
        classid = getArguments().getString("classid");

        teamid = getArguments().getString("teamid");
        utid = getArguments().getString("utid");
        role = getArguments().getString("role");
        isComment = getArguments().getString("isComment");
        // The helper switches the RecyclerView between loading, error, empty and data views;
        // getData shows the loading view through it when called with -1.
        helper = new VaryViewHelper2(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is disabled, which lets a parent scrolling container drive the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MixDynamicAdapter();
        adapter.setOnDynamicClickListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        // One listener sorts child-view taps by view id; the position it receives indexes into the
        // adapter's data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_dynamic_imageView_pic://视频播放
                        List<ResourceBean> resource = ((DynamicDetailsBean) DynamicListFragment.this.adapter.getItem(position)).getResource();
                        // When the first resource has type "2" it is treated as a video, and the
                        // player gets the video and cover addresses built by prefixing fixed host
                        // paths to the stored relative paths.
                        if (TextUtils.equals(resource.get(0).getT(), "2")) {
                            Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                            intent.putExtra("videoUrl", "http://oss.travel-app.example/" + resource.get(0).getUrl());
                            intent.putExtra("imageUrl", "http://oss.travel-app.example/static" + resource.get(0).getImg());
                            startActivity(intent);
                        } else {//图片大图预览
                            // Collects every type "1" resource into a JSON array of {"image":
                            // path} for the pager; i1 is set only while i is 0, when positions is
                            // still 0, so the pager opens at its first entry.
                            JSONArray array = new JSONArray();
                            int i1 = 0;
                            int positions = 0;
                            for (int i = 0; i < resource.size(); i++) {
                                LogUtils.log("点击预览：" + resource.size() + "======" + resource.get(i).getImg() + ":::" + resource.get(i).getT());
                                if (TextUtils.equals(resource.get(i).getT(), "1")) {
                                    if (i == 0) {
                                        i1 = positions;
                                    }
                                    positions++;
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("image", resource.get(i).getImg());
                                        array.put(obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            BigImageActivity.startImagePagerActivity(getActivity(), array.toString(), i1);
                        }
                        break;
                    case R.id.item_dynamic_iv_comment://评论
                        // Comments are allowed only when the isComment argument equals "1"; any
                        // other value, including null, shows the no-permission toast.
                        if (TextUtils.equals(isComment, "1")) {
                            dynamicComment(position);
                        } else {
                            showToast("暂无评论权限！");
                        }
                        break;
                    case R.id.item_dynamic_iv_more:
                        isMore(position);
                        break;
                    case R.id.item_dynamic_cv_portrait://圈子管理员设置作者
                        // Only role "1" reacts to a portrait tap, and it passes the team, utid and
                        // the author's member id and uuid to MemberSettingActivity.
                        if (TextUtils.equals(role, "1")) {
                            startActivity(new Intent(getActivity(), MemberSettingActivity.class).putExtra("teamid", teamid).putExtra("utid", utid)
                                    .putExtra("employeeid", DynamicListFragment.this.adapter.getItem(position).getMemberid())
                                    .putExtra("employeeuuid", DynamicListFragment.this.adapter.getItem(position).getUuid()));
                        }
                        break;
                    case R.id.item_dynamic_iv_share:
                        // Sharing needs a share object with a non-empty URL; otherwise a toast is
                        // shown and the click ends here.
                        if (DynamicListFragment.this.adapter.getItem(position).getShare() == null || TextUtils.isEmpty(DynamicListFragment.this.adapter.getItem(position).getShare().getShareUrl())) {
                            showToast("该动态暂不支持分享，试试其它的吧~");
                            return;
                        }
                        // An empty share image falls back to a fixed logo address, and the chosen
                        // image goes through BaseContent.getCompleteImageUrl before it reaches the
                        // share popup.
                        String imgUrl = TextUtils.isEmpty(DynamicListFragment.this.adapter.getItem(position).getShare().getShareImg()) ? "https://www.brand-site.example/images/logo.png" : DynamicListFragment.this.adapter.getItem(position).getShare().getShareImg();
                        String shareTit = DynamicListFragment.this.adapter.getItem(position).getShare().getShareTit();
                        String shareUrl = DynamicListFragment.this.adapter.getItem(position).getShare().getShareUrl();
                        String shareDesc = DynamicListFragment.this.adapter.getItem(position).getShare().getShareDesc();
                        sharePopupWindow.setShareData(shareUrl, shareTit, shareDesc, BaseContent.getCompleteImageUrl(imgUrl));
                        sharePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        PopupUtils.popBackgroundTransparent(getActivity(), sharePopupWindow);
                        break;
                }
            }
        });
        // Passing -1 makes getData show the loading view first, unlike the -2 used for later
        // reloads.
        getData(-1);
        // Created after the listener is set but before any tap can arrive; this fragment is also
        // the share callback, so onComplete, onError and onCancel below report the outcome.
        sharePopupWindow = new SharePopupWindow(getActivity(), DynamicListFragment.this);
    }


    /**
     * 点击更多
     *
     * @param position
     */
    private void isMore(final int position) {
        // The first menu entry is empty unless role is "1"; for admins it reads pin when istop is
        // "0" and unpin otherwise.
        morePopupWindow = PopupUtils.getOpratingPopupWindow(getActivity(),
                TextUtils.equals(role, "1") ? TextUtils.equals(adapter.getItem(position).getIstop(), "0") ? "置顶" : "取消置顶" : "", "编辑", "删除",
                new PopupUtils.OpratingPopupLisenter() {
                    @Override
                    public void onClickFirst() {
                        // Sends the inverse of the current flag, so "0" becomes "1" and any other
                        // value becomes "0"; the dynamic id goes in as the third argument.
                        setDataStick(position, DynamicListFragment.this.adapter.getItem(position).getIstop().equals("0") ? "1" : "0", adapter.getItem(position).getDynamicid());
                    }

                    @Override
                    public void onClickSecond() {//编辑
                        adapter.getItem(position).getType();
                    }

                    @Override
                    public void onClickThird() {
                        delete(position);
                    }
                });
        morePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        PopupUtils.popBackgroundTransparent(getActivity(), morePopupWindow);
    }

    /**
     * 删除
     */
    private void delete(final int position) {
        // The menu is closed before the confirm dialog opens, and only "ok" triggers the server
        // delete.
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
     * 点击评论
     */
    private void dynamicComment(final int position) {
        // BaseSelectPopupWindow is built from popup_dynamic_comment, then made focusable with
        // INPUT_METHOD_NEEDED and ADJUST_RESIZE so the keyboard can type into its field and the
        // layout moves above the keyboard.
        commentWindow = new BaseSelectPopupWindow(getActivity(), R.layout.popup_dynamic_comment);
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);

        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it is raised here when it was hidden.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_comment_cancel = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);
        et_comment.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or a hardware Enter key counts as a send; both route
                // through the same click handler so the empty-text check lives in one place.
                if ((actionId == EditorInfo.IME_ACTION_SEND||(event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER))) {
                    tv_comment_cancel.performClick();
                    return true;
                }
                return false;
            }
        });
        tv_comment_cancel.setOnClickListener(view -> {
            // Only text that is non-empty after trimming is posted; the item's dynamic id, uuid
            // and member id come from the adapter, and teamid is passed as the circle id.
            if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem(position).getUuid(), adapter.getItem(position).getMemberid(), teamid, utid);
            }
        });
        // The outer layout of the popup acts as a backdrop: tapping it closes the window without
        // posting.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentWindow.dismiss();
            }
        });
        commentWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Called by MixDynamicAdapter with the row's holder; isPrase picks "1" or "0" for the request,
     * and the UI is changed only after the server answers.
     */
    @Override
    public void onPriseClick(final int position, boolean isPrase, final BaseViewHolder helper) {
        OkHttpUtils.post().url("https://app.travel-app.example/api.php?m=dynamic.favour").tag(this)
                .params(Z_RequestParams.getDynamicPraiseParams(adapter.getItem(position).getDynamicid(),adapter.getItem(position).getUuid(), isPrase ? "1" : "0",
                        adapter.getItem(position).getMemberid(), adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // errno "0" marks success throughout this class; any other value shows errmsg,
                    // and a malformed body is only logged.
                    if ("0".equals(obj.getString("errno"))) {
                        // Flips the stored flag instead of trusting isPrase, so the item tracks
                        // its own state: "0" becomes "1", anything else becomes "0".
                        adapter.getItem(position).setIsFav(TextUtils.equals((adapter.getItem(position).getIsFav()), "0") ? "1" : "0");//1赞过 0没赞过
                        if (TextUtils.equals(adapter.getItem(position).getIsFav(), "1")) {//赞
                            // favourNum is kept as a string, so it is parsed, adjusted and stored
                            // back; for example "4" becomes "5" on a like and "3" on an unlike.
                            adapter.getItem(position).setFavourNum("" + (Integer.parseInt(adapter.getItem(position).getFavourNum()) + 1));
                            FavsUsersBean bean = new FavsUsersBean();
                            bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                            if (adapter.getItem(position).getFavsUsers() == null) {
                                adapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                            }
                            adapter.getItem(position).getFavsUsers().add(bean);

                        } else {//取消赞
                            adapter.getItem(position).setFavourNum("" + (Integer.parseInt(adapter.getItem(position).getFavourNum()) - 1));
                            adapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        }
                        ((LikeButton) helper.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(adapter.getItem(position).getIsFav(), "1"));
                        // The praise line shows the first liker's nickname followed by the count,
                        // for example a first name then " 等 5个人觉得"; it is hidden when the count is
                        // 0 or no liker names are held.
                        if (!TextUtils.isEmpty(adapter.getItem(position).getFavourNum())) {
                            if (Integer.parseInt(adapter.getItem(position).getFavourNum()) > 0 && adapter.getItem(position).getFavsUsers().size() > 0) {
                                helper.setVisible(R.id.item_dynamic_ll_praise, true);
                                helper.setText(R.id.item_dynamic_tv_praisename, adapter.getItem(position).getFavsUsers().get(0).getNickname())
                                        .setText(R.id.item_dynamic_tv_praise, " 等 " + adapter.getItem(position).getFavourNum() + "个人觉得");
                            } else {
                                helper.setVisible(R.id.item_dynamic_ll_praise, false);
                            }
                        }
                        // The wider like area is shown only while at least one liker name is held.
                        helper.setVisible(R.id.item_dynamic_ll_view, adapter.getItem(position).getFavsUsers().size() > 0 ? true : false);
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPictureClick(int postion, int pos) {
        // With more than nine resources the ninth thumbnail (pos 8) opens the detail screen
        // instead of previewing, carrying the same extras as onTextClick.
        if (adapter.getItem(postion).getResource().size() > 9 && pos == 8) {//点击第9个图片进入详情
            is_top = adapter.getItem(postion).getIstop();
            intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            intent.putExtra("position", postion);
            intent.putExtra("dynamicid", adapter.getItem(postion).getDynamicid());
            intent.putExtra("memberid", adapter.getItem(postion).getMemberid());
            intent.putExtra("utid", utid);
            intent.putExtra("role", role);
            intent.putExtra("isComment", isComment);
            intent.putExtra("share", adapter.getItem(postion).getShare());
            startActivityForResult(intent, 1002);
        } else {
            // A type "2" resource at the tapped index opens the video player; other types go to
            // the image pager.
            if (TextUtils.equals(adapter.getItem(postion).getResource().get(pos).getT(), "2")) {
                Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                intent.putExtra("videoUrl", "http://oss.travel-app.example/" + adapter.getItem(postion).getResource().get(pos).getUrl());
                intent.putExtra("imageUrl", "http://oss.travel-app.example/static" + adapter.getItem(postion).getResource().get(pos).getImg());
                startActivity(intent);
            } else {//图片大图预览
                // Only type "1" resources enter the pager, so the start index is the tapped
                // image's rank among images; for resources [image, video, image, image] and pos 2,
                // positions is 1 at i 2, so the pager opens at index 1.
                JSONArray array = new JSONArray();
                int i1 = 0;
                int positions = 0;
                for (int i = 0; i < adapter.getItem(postion).getResource().size(); i++) {
                    if (TextUtils.equals(adapter.getItem(postion).getResource().get(i).getT(), "1")) {
                        if (i == pos) {
                            i1 = positions;
                        }
                        positions++;
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("image", adapter.getItem(postion).getResource().get(i).getImg());
                            array.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                BigImageActivity.startImagePagerActivity(getActivity(), array.toString(), i1);
            }
        }
    }


    @Override
    public void onTextClick(int position) {
        // The current pin flag is saved before leaving so onActivityResult can compare it with the
        // one the detail screen returns.
        is_top = adapter.getItem(position).getIstop();
        intent = new Intent(getActivity(), DynamicDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
        intent.putExtra("memberid", adapter.getItem(position).getMemberid());
        intent.putExtra("utid", utid);
        intent.putExtra("role", role);
        intent.putExtra("isComment", isComment);
        intent.putExtra("share", adapter.getItem(position).getShare());
        startActivityForResult(intent, 1002);
    }

    @Override
    public void OnViewClick(View v) {

    }

    /**
     * 刷新或加载数据
     */
    public void setData(boolean isRed) {
        refreshByActivity = true;
        if (isRed) {      //下拉刷新
            // The list is cleared before the request, so a refresh that fails leaves it empty.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 1;
        } else {
            page++;
        }
        getData(-2);
    }

    /**
     * 获得动态列表。
     */
    private void getData(final int i) {
        // Only -1 shows the loading view; callers pass -2 for silent reloads so the current list
        // stays visible.
        if (-1 == i) {
            helper.showLoadingView();
        }
        // Requests are tagged with this fragment, so they can be cancelled by tag as a group.
        OkHttpUtils.post().url("https://app.travel-app.example/api.php?m=circle.dynamicList").tag(this)
                .params(Z_RequestParams.getDynamicListParams(utid, teamid, classid, page)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request swaps in the error view, whose retry button repeats the load
                // with the loading view.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(-1);
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    LogUtils.e("================", response);
                    if ("0".equals(obj.getString("errno"))) {
                        // The list sits under "rst" and is mapped to DynamicDetailsBean by
                        // FastJsonUtils; results are appended, so callers clear the list first
                        // when they need a fresh one.
                        List<DynamicDetailsBean> details = FastJsonUtils.getObjectsList(obj.getString("rst"), DynamicDetailsBean.class);
                        if (details != null && details.size() > 0) {
                            helper.showDataView();
                            adapter.addData(details);
                            adapter.role_status = role;
                        } else {
                            // An empty page undoes the page step so the next load-more asks for
                            // the same page again; for example an empty page 3 leaves page at 2.
                            page--;
                            // Page reaching 0 means page 1 itself was empty, so the empty view
                            // appears and its button resets page to 1 before reloading.
                            if (page == 0) {
                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        page = 1;
                                        getData(-1);
                                    }
                                });
                            } else {
                                // A later page with no rows keeps the current list and only shows
                                // a toast.
                                showToast("没有更多数据了！");
                            }
                        }
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除动态*
     *
     * @param position
     */
    private void setDataDelete(final int position) {
        // The request uses the item at the position captured when the menu opened, and on success
        // that same position is removed from the adapter.
        OkHttpUtils.post().url("https://app.travel-app.example/api.php?m=circle.delDynamic").tag(this)
                .params(Z_RequestParams.getDynamicDelParams(utid, teamid, adapter.getItem(position).getDynamicid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("0".equals(obj.getString("errno"))) {
                        adapter.remove(position);
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 评论动态*
     *
     * @param position
     * @param dynamicid
     * @param memberid
     * @param circleid
     * @param utid
     */
    private void setDataComment(final int position, String dynamicid,String uuid,String memberid, String circleid, String utid) {
        // The comment text is read from et_comment when the request is built; the success handler
        // reads it again to fill the local entry.
        OkHttpUtils.post().url("https://app.travel-app.example/api.php?m=circle.dynamicComment").tag(this)
                .params(Z_RequestParams.getDynamicCommentParams(dynamicid, circleid, utid, et_comment.getText().toString(), uuid, memberid)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("0".equals(obj.getString("errno"))) {
                        CommentUsersBean bean = new CommentUsersBean();
                        bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        // The new comment is appended locally with the user's stored real name
                        // instead of reloading the list.
                        bean.setContent(et_comment.getText().toString());
                        adapter.getItem(position).getCommentUsers().add(bean);
                        adapter.notifyDataSetChanged();
                        commentWindow.dismiss();
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 置顶动态*
     *
     * @param position
     * @param istop
     * @param utid
     */
    private void setDataStick(final int position, String istop, String utid) {
        // The first argument of this method goes where the first argument of getDynamicStickParams
        // is expected, and the field utid goes third; isMore passes the dynamic id as that first
        // argument.
        OkHttpUtils.post().url("https://app.travel-app.example/api.php?m=circle.dynamicTop").tag(this)
                .params(Z_RequestParams.getDynamicStickParams(utid, teamid, this.utid, istop)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("0".equals(obj.getString("errno"))) {
                        // Success does not patch the row; it posts a DynamicEvent with this class
                        // id, and mainThread in each registered instance decides whether to
                        // reload.
                        EventBus.getDefault().post(new DynamicEvent(classid));
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Merges what the detail screen changed back into the row it was opened from, using the
     * position that screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used by onTextClick and onPictureClick, and 1003 is the result
        // code the detail screen sends back.
        if (requestCode == 1002 && resultCode == 1003) {
            // The position defaults to 0 when the extra is missing.
            int position = data.getIntExtra("position", 0);
            String istop = data.getStringExtra("Istop");
            String isPraised = data.getStringExtra("isPraised");
            List<CommentUsersBean> returnList = (List<CommentUsersBean>) data.getSerializableExtra("returnList");
            String data_type = data.getStringExtra("data");
            // String.valueOf of an int is never empty, so this block runs whenever both codes
            // match.
            if (!TextUtils.isEmpty(String.valueOf(position))) {
                // A "delete" reply removes the row at that position from the adapter data.
                if (TextUtils.equals(data_type, "delete") && !TextUtils.isEmpty(data_type)) {
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                }
                // A non-empty isPraised sets the flag to "0" only for "0" and to "1" for any other
                // value, then moves favourNum by one and adds or removes the user's real name, as
                // onPriseClick does.
                if (!TextUtils.isEmpty(isPraised)) {
                    adapter.getItem(position).setIsFav(TextUtils.equals(isPraised, "0") ? "0" : "1");//1赞过 0没赞过
                    if (TextUtils.equals(isPraised, "1")) {//赞
                        adapter.getItem(position).setFavourNum("" + (Integer.parseInt(adapter.getItem(position).getFavourNum()) + 1));
                        FavsUsersBean bean = new FavsUsersBean();
                        bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        if (adapter.getData().get(position).getFavsUsers() == null) {
                            adapter.getData().get(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                        }
                        adapter.getData().get(position).getFavsUsers().add(bean);
                    } else {//取消赞
                        adapter.getItem(position).setFavourNum("" + (Integer.parseInt(adapter.getItem(position).getFavourNum()) - 1));
                        adapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                    }
                    adapter.notifyDataSetChanged();
                }
                // A returned comment list replaces the row's comments entirely; an empty or
                // missing list leaves them unchanged.
                if (returnList != null && returnList.size() > 0) {
                    adapter.getData().get(position).getCommentUsers().clear();
                    adapter.getData().get(position).getCommentUsers().addAll(returnList);
                    adapter.notifyDataSetChanged();
                }
                // A pin flag that differs from the one saved before leaving means the order may
                // have changed, so the list reloads from page 1 without the loading view.
                if (!TextUtils.isEmpty(istop) && !TextUtils.equals(is_top, istop)) {
                    page = 1;
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    getData(-2);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onDestroy's counterpart onCreateView, so no events
        // reach this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (helper != null) {
            helper.releaseVaryView();
        }
    }

    /**
     * Share outcome callbacks from the SharePopupWindow built in OnActCreate; each only shows a
     * toast.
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

    /**
     * Receives the DynamicEvent posted by setDataStick from this or another instance.
     */
    @Subscribe
    public void mainThread(DynamicEvent event) {
        // Reloads when this list has no class filter, when classid is "0", or when the event's
        // class matches, so a pin change refreshes both the unfiltered feeds and the feed of that
        // class.
        if (TextUtils.isEmpty(classid) || TextUtils.equals("0", classid) || TextUtils.equals(event.getClassid(), classid)) {
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getData(-2);
        }
    }
}
