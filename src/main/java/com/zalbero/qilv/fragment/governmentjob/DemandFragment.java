/*
 * Shows a paged feed of dynamic posts for one linkageid in a pull-to-refresh scroll view, and lets
 * the user preview media, comment, like and share each post. OnActCreate wires the refresh
 * listener, adapter and click handlers, then starts the first load through getDynamicData, whose
 * results are appended to mAdapter. The mPage field is shared by both pull directions and the
 * empty-result logic, so it always names the page that was last requested and kept. Commenting and
 * sharing first pass through isAllInfo, and each network reply changes the adapter's item at the
 * same position directly.
 */
package com.zalbero.qilv.fragment.governmentjob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CustomProgress;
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
 * Acts as the adapter's post click listener for likes and picture taps, and as the share result
 * listener handed to SharePopupWindow.
 */
public class DemandFragment extends BaseFragment implements MixDynamicAdapter.onDynamicClickListener, PlatformActionListener {

    /**
     * One-based page number for the next getDynamicData call; pull-down resets it to 1, pull-up
     * adds 1, and an empty reply takes 1 back off.
     */
    private int mPage = 1;

    private NoScrollRecyclerView2 mPolicyRecycleView;
    private PullToRefreshScrollView mPolicyRefreshScroll;
    private MixDynamicAdapter mAdapter;
    /**
     * Text field of the comment popup opened most recently; setDataComment reads it both when
     * sending and when the reply arrives.
     */
    private EditText et_comment;//评论
    private RelativeLayout pop_dynamic_comment;
    /**
     * Recreated on each dynamicComment call and dismissed by setDataComment once a comment is
     * accepted.
     */
    private BaseSelectPopupWindow commentWindow;

    /**
     * Switches the refresh scroll view between its loading, error, empty and data states.
     */
    private VaryViewHelper helper;

    /**
     * Reused by the item click and picture click handlers to open the details screen.
     */
    private Intent intent;
    private SharePopupWindow sharePopupWindow;//分享弹出窗

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared policy layout, whose recycler view and refresh scroll are looked up
        // in initView.
        View view = inflater.inflate(R.layout.fragment_main_policy, container, false);
        initView(view);
        return view;
    }


    /**
     * Caches the two views that OnActCreate later configures, so OnActCreate depends on
     * onCreateView having run first.
     */
    private void initView(View view) {
        mPolicyRecycleView = (NoScrollRecyclerView2) view.findViewById(R.id.policy_recyclerView);
        mPolicyRefreshScroll = (PullToRefreshScrollView) view.findViewById(R.id.policy_refresh_scroll);
    }

    /**
     * Filter sent with every list request; read from the fragment arguments in OnActCreate.
     */
    private String linkageid;

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        // Built on the refresh scroll view, so mPolicyRefreshScroll must already be set by
        // initView.
        helper = new VaryViewHelper(mPolicyRefreshScroll);

        // The fragment must be created with an arguments Bundle, otherwise getArguments() returns
        // null and this call throws.
        linkageid = getArguments().getString("linkageid");

        // BOTH allows pull-down to reload and pull-up to load the next page.
        mPolicyRefreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
        mPolicyRefreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down starts again at page 1 and clears the list first, because
                // getDynamicData only appends; without the clear the old rows would be shown
                // twice.
                mPage = 1;
                mAdapter.setNewData(null);
                getDynamicData(-2, mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page; if it comes back empty, getDynamicData lowers mPage
                // again so the next pull retries the same number.
                mPage++;
                getDynamicData(-2, mPage);
            }
        });
        // The adapter is created after the refresh listener but before any pull can happen, so the
        // listener's use of mAdapter is never null.
        mAdapter = new MixDynamicAdapter();
        mAdapter.setOnDynamicClickListener(this);
        // Nested scrolling is turned off so the outer pull-to-refresh scroll view handles all
        // scrolling of the list.
        mPolicyRecycleView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPolicyRecycleView.setLayoutManager(manager);
        mPolicyRecycleView.setAdapter(mAdapter);
        // The first load uses status -1, which shows the full-page loading view rather than a
        // progress dialog.
        getDynamicData(-1, mPage);

        // This fragment is passed as the share listener, so share results arrive in onComplete,
        // onError and onCancel below.
        sharePopupWindow = new SharePopupWindow(getActivity(), this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    //图片预览
                    case R.id.item_dynamic_imageView_pic:
                        // size counts image resources added so far; index is the page the image
                        // pager opens at.
                        int size = 0;
                        int index = 0;
                        List<ResourceBean> resources = mAdapter.getItem(position).getResource();
                        // Only the first resource is checked: a type "2" resource opens the video
                        // player with its url and cover image, and no image pager is shown.
                        if (TextUtils.equals(resources.get(0).getT(), "2")) {
                            Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                            intent.putExtra("videoUrl", "http://oss.media.example/" + resources.get(0).getUrl());
                            intent.putExtra("imageUrl", "http://oss.media.example/static" + resources.get(0).getImg());
                            startActivity(intent);
                            return;
                        }
                        // Collects every type "1" resource as an {"image": img} object. index is
                        // only set while i is 0, when size is still 0, so the pager always opens
                        // at the first image.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < resources.size(); i++) {
                            LogUtils.log("点击预览：" + resources.size() + "======" + resources.get(i).getImg() + ":::" + resources.get(i).getT());
                            if (TextUtils.equals(resources.get(i).getT(), "1")) {
                                if (i == 0) {
                                    index = size;
                                }
                                size++;
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("image", resources.get(i).getImg());
                                    array.put(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        BigImageActivity.startImagePagerActivity(getActivity(), array.toString(), index);
                        break;
                    //评论
                    case R.id.item_dynamic_iv_comment:
                        // Commenting is only allowed once the user has a real name stored.
                        if (isAllInfo()) {
                            dynamicComment(position);
                        }
                        break;
                    //分享
                    case R.id.item_dynamic_iv_share:
                        if (isAllInfo()) {
                            // A post can only be shared if it has a share object with a non-empty
                            // share url; otherwise a toast is shown and nothing opens.
                            if (mAdapter.getItem(position).getShare() == null || TextUtils.isEmpty(mAdapter.getItem(position).getShare().getShareUrl())) {
                                showToast("该动态暂不支持分享，试试其它的吧~");
                                return;
                            }
                            String shareImgUrl;
                            // Falls back to a fixed logo image when the post has no share image;
                            // either value goes through BaseContent.getCompleteImageUrl.
                            if (TextUtils.isEmpty(mAdapter.getItem(position).getShare().getShareImg())) {
                                shareImgUrl = "https://www.brand.example/images/logo.png";
                            } else {
                                shareImgUrl = mAdapter.getItem(position).getShare().getShareImg();
                            }
                            String shareTitle = mAdapter.getItem(position).getShare().getShareTit();
                            String shareUrl = mAdapter.getItem(position).getShare().getShareUrl();
                            String shareDesc = mAdapter.getItem(position).getShare().getShareDesc();
                            sharePopupWindow.setShareData(shareUrl, shareTitle, shareDesc, BaseContent.getCompleteImageUrl(shareImgUrl));
                            // Shown at the bottom centre of the list, and PopupUtils then changes
                            // the background while the popup is open.
                            sharePopupWindow.showAtLocation(mPolicyRecycleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            PopupUtils.popBackgroundTransparent(getActivity(), sharePopupWindow);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Types "1" and "5" open the same details screen with position, dynamicid, utid
                // and circleid as teamid; type "2" and any other type do nothing.
                String type = mAdapter.getItem(position).getType();
                if (TextUtils.equals(type, "1")) {
                    intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", mAdapter.getItem(position).getDynamicid());
                    intent.putExtra("utid", mAdapter.getItem(position).getUtid());
                    intent.putExtra("teamid", mAdapter.getItem(position).getCircleid());
                    // Started for a result with request code 1002, the same code used by
                    // onPictureClick.
                    startActivityForResult(intent, 1002);
                } else if (TextUtils.equals(type, "2")) {

                } else if (TextUtils.equals(type, "5")) {
                    intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", mAdapter.getItem(position).getDynamicid());
                    intent.putExtra("utid", mAdapter.getItem(position).getUtid());
                    intent.putExtra("teamid", mAdapter.getItem(position).getCircleid());
                    startActivityForResult(intent, 1002);
                }
            }
        });
    }


    /**
     * No lazy loading here; the first load is started in OnActCreate.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Not used; all clicks are handled through the adapter listeners.
     */
    @Override
    public void OnViewClick(View v) {

    }

    /**
     * 检查是否已填写真实姓名
     */
    private boolean isAllInfo() {
        // An empty stored real name blocks the action and shows a dialog; the method returns false
        // at once and does not wait for the user's choice.
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            DialogUtil.showCustomDialog(getActivity(), "提示", "先完善自己的姓名吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {

                }

                // The no callback is the one that opens the personal info editor; the ok callback
                // does nothing.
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

    /**
     * 获取动态数据
     *
     * @param status -1 显示加载页，其他显示进度框
     * @param page   页码
     */
    private void getDynamicData(int status, int page) {
        // status -1 shows the full-page loading view; any other value, such as the -2 used by both
        // pulls, shows a modal progress dialog instead.
        if (status == -1) {
            helper.showLoadingView();
        } else {
            CustomProgress.show(getActivity(), "请稍候", true, null);
        }
        // The request is tagged with this fragment so it can be cancelled by tag; page is sent as
        // a decimal string.
        OkHttpUtils.post().url("https://app.media.example/api.php?m=dynamic.getList")
                .tag(this)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("statue", "1")
                .addParams("linkageid", linkageid)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the retry button reloads the current mPage value with the
                        // loading view; any running pull and the progress dialog are closed too.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getDynamicData(-1, mPage);
                            }
                        });
                        if (mPolicyRefreshScroll.isRefreshing()) {
                            mPolicyRefreshScroll.onRefreshComplete();
                        }
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The progress dialog and refresh indicator are only closed after the
                            // reply has parsed as JSON.
                            CustomProgress.hideProgress();
                            if (mPolicyRefreshScroll.isRefreshing()) {
                                mPolicyRefreshScroll.onRefreshComplete();
                            }
                            LogUtils.e("================", response);
                            // errno "0" means success, and rst then holds the list of posts; any
                            // other errno shows errmsg as a toast.
                            if ("0".equals(obj.getString("errno"))) {
                                List<DynamicDetailsBean> dynamicDetailsBeen = FastJsonUtils.getObjectsList(obj.getString("rst"), DynamicDetailsBean.class);
                                // New posts are appended, which is why a pull-down clears the
                                // adapter before it fetches page 1.
                                if (dynamicDetailsBeen != null && dynamicDetailsBeen.size() > 0) {
                                    helper.showDataView();
                                    mAdapter.addData(dynamicDetailsBeen);
                                } else {
                                    // An empty page takes mPage back one step. From page 1 that
                                    // gives 0, meaning nothing exists at all: mPage is reset to 1
                                    // and the empty view with a reload button is shown. From page
                                    // 3 it gives 2 and a no-more-data toast, so the next pull-up
                                    // asks for page 3 again.
                                    mPage--;
                                    if (mPage == 0) {
                                        mPage = 1;
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mPage = 1;
                                                getDynamicData(-1, mPage);
                                            }
                                        });
                                    } else {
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
     * 动态评论
     *
     * @param position
     */
    private void dynamicComment(final int position) {

        // A new popup is built on each call and replaces the commentWindow and et_comment fields,
        // so later sends act on this window.
        commentWindow = new BaseSelectPopupWindow(getActivity(), R.layout.popup_dynamic_comment);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE keeps the comment bar above the soft
        // keyboard.
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens along with the popup.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_cancel = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);
        // A single-line text type with IME_ACTION_SEND makes the keyboard's action key send the
        // comment.
        et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Both the IME send action and a hardware Enter key count as send; the event is
                // consumed even when the trimmed text is empty, in which case nothing is sent.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        setDataComment(position, mAdapter.getItem(position).getDynamicid(), mAdapter.getItem(position).getCircleid(), mAdapter.getItem(position).getUtid(),
                                mAdapter.getItem(position).getUuid(), mAdapter.getItem(position).getMemberid());
                    }
                    return true;
                }
                return false;
            }
        });
        // The view bound as tv_cancel also sends the comment when the trimmed text is not blank,
        // with the same ids from the post at position.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    setDataComment(position, mAdapter.getItem(position).getDynamicid(), mAdapter.getItem(position).getCircleid(), mAdapter.getItem(position).getUtid(),
                            mAdapter.getItem(position).getUuid(), mAdapter.getItem(position).getMemberid());
                }
            }
        });
        // Tapping the popup's root layout closes the window without sending.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentWindow.dismiss();
            }
        });
        // Anchored to the list at the bottom centre, like the share popup.
        commentWindow.showAtLocation(mPolicyRecycleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 评论
     *
     * @param position 当前位置
     * @param dynamic  动态id
     * @param team     圈子id
     * @param utid
     * @param uuid     账号id
     * @param memberid 会员ID
     */
    private void setDataComment(final int position, String dynamic, String team, String utid, String uuid, String memberid) {
        // Sends the untrimmed text from et_comment with the post's ids through Z_RequestParams; a
        // failed request is ignored and the popup stays open.
        OkHttpUtils.post().url("https://app.media.example/api.php?m=circle.dynamicComment")
                .tag(this)
                .params(Z_RequestParams.getDynamicCommentParams(dynamic, team, utid, et_comment.getText().toString(), uuid, memberid))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // On errno "0" the comment is added locally as a bean with the stored
                            // real name and the current field text, and the list is redrawn, so
                            // the feed is not fetched again.
                            if ("0".equals(obj.getString("errno"))) {
                                CommentUsersBean bean = new CommentUsersBean();
                                bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                                bean.setContent(et_comment.getText().toString());
                                mAdapter.getItem(position).getCommentUsers().add(bean);
                                mAdapter.notifyDataSetChanged();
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
     * 点赞
     *
     * @param position
     * @param unLike
     * @param holder
     */
    @Override
    public void onPriseClick(final int position, boolean unLike, final BaseViewHolder holder) {

        // unLike is sent as "1" when true and "0" when false, along with the post's ids.
        OkHttpUtils.post().url("https://app.media.example/api.php?m=dynamic.favour")
                .tag(this)
                .params(Z_RequestParams.getDynamicPraiseParams(mAdapter.getItem(position).getDynamicid(), mAdapter.getItem(position).getUuid(), unLike ? "1" : "0"
                        , mAdapter.getItem(position).getMemberid(), mAdapter.getItem(position).getCircleid(), mAdapter.getItem(position).getUtid()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if ("0".equals(obj.getString("errno"))) {
                                // The stored isFav flag is flipped only after the server accepts
                                // the request: "0" becomes "1", and any other value becomes "0".
                                mAdapter.getItem(position).setIsFav(TextUtils.equals(mAdapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                                if (TextUtils.equals(mAdapter.getItem(position).getIsFav(), "1")) {
                                    // favourNum is kept as a string: for example "3" with isFav
                                    // just set to "1" becomes "4", and the current user's real
                                    // name is added to favsUsers, which is created first if it was
                                    // null.
                                    mAdapter.getItem(position).setFavourNum((Integer.parseInt(mAdapter.getItem(position).getFavourNum()) + 1) + "");
                                    FavsUsersBean likeUserBean = new FavsUsersBean();
                                    likeUserBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                                    if (mAdapter.getItem(position).getFavsUsers() == null) {
                                        mAdapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                                    }
                                    mAdapter.getItem(position).getFavsUsers().add(likeUserBean);
                                } else {
                                    // Undoing a like lowers the count by one and removes the entry
                                    // that matches the stored real name.
                                    mAdapter.getItem(position).setFavourNum((Integer.parseInt(mAdapter.getItem(position).getFavourNum()) - 1) + "");
                                    mAdapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                                }
                                // The row's views are updated through the holder directly instead
                                // of redrawing the whole adapter.
                                LikeButton mLikeButton = holder.getView(R.id.item_dynamic_iv_praise);
                                mLikeButton.setLiked(TextUtils.equals(mAdapter.getItem(position).getIsFav(), "1"));
                                if (!TextUtils.isEmpty(mAdapter.getItem(position).getFavourNum())) {
                                    // The praise row shows the first liker's nickname plus the
                                    // total, for example a name followed by " 等 4个人觉得"; it is
                                    // hidden when the count is 0 or the list is empty. A blank
                                    // favourNum leaves the row unchanged.
                                    if (Integer.parseInt(mAdapter.getItem(position).getFavourNum()) > 0 && mAdapter.getItem(position).getFavsUsers().size() > 0) {
                                        holder.setVisible(R.id.item_dynamic_ll_praise, true);
                                        holder.setText(R.id.item_dynamic_tv_praisename, mAdapter.getItem(position).getFavsUsers().get(0).getNickname())
                                                .setText(R.id.item_dynamic_tv_praise, " 等 " + mAdapter.getItem(position).getFavourNum() + "个人觉得");
                                    } else {
                                        holder.setVisible(R.id.item_dynamic_ll_praise, false);
                                    }
                                }
                                // The outer like block is visible only while at least one liker is
                                // listed.
                                holder.setVisible(R.id.item_dynamic_ll_view, mAdapter.getItem(position).getFavsUsers().size() > 0 ? true : false);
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
     * 图片点击
     *
     * @param position
     * @param postion
     */
    @Override
    public void onPictureClick(int position, int postion) {
        // When a post has more than nine resources, the cell at index 8, the ninth, opens the
        // details screen instead of previewing, and the share data is passed along.
        if (mAdapter.getItem(position).getResource().size() > 9 && postion == 8) {//进入详情
            intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("dynamicid", mAdapter.getItem(position).getDynamicid());
            intent.putExtra("memberid", mAdapter.getItem(position).getMemberid());
            intent.putExtra("utid", mAdapter.getItem(position).getUtid());
            intent.putExtra("share", mAdapter.getItem(position).getShare());
            startActivityForResult(intent, 1002);
        } else {
            // A type "2" resource at the tapped index opens the video player with its url and
            // cover image.
            if (TextUtils.equals((mAdapter.getItem(position)).getResource().get(postion).getT(), "2")) {
                Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                intent.putExtra("videoUrl", "http://oss.media.example/" + mAdapter.getItem(position).getResource().get(postion).getUrl());
                intent.putExtra("imageUrl", "http://oss.media.example/static" + mAdapter.getItem(position).getResource().get(postion).getImg());
                startActivity(intent);
                return;
            }
            // index becomes the number of images before the tapped one. For resources [image,
            // video, image, image] and postion 3, the images at 0, 2 and 3 are collected and index
            // is 2, so the pager opens on the tapped picture.
            int size = 0;
            int index = 0;
            JSONArray array = new JSONArray();
            for (int i = 0; i < (mAdapter.getItem(position)).getResource().size(); i++) {
                if (TextUtils.equals((mAdapter.getItem(position)).getResource().get(i).getT(), "1")) {
                    if (i == postion) {
                        index = size;
                    }
                    size++;
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("image", mAdapter.getItem(position).getResource().get(i).getImg());
                        array.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            BigImageActivity.startImagePagerActivity(getActivity(), array.toString(), index);
        }
    }

    /**
     * Text taps on a post need no action here.
     */
    @Override
    public void onTextClick(int position) {

    }

    /**
     * Share results from SharePopupWindow are received here but cause no action on completion,
     * error or cancel.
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
