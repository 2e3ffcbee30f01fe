/*
 * Shows a paged list of posts from a remote list endpoint, filtered by the classid, teamid and
 * utid passed in the fragment arguments, and lets the user like, comment on, share, pin or unpin,
 * and delete each post. Tapping a post or its text opens a detail screen with request code 1002.
 * onActivityResult merges the changes that screen returns: deletion, like state, comments and pin
 * state. The shared page counter and the adapter's data list are changed by setData, getData's
 * empty-page handling, onActivityResult and the event handler. Each of these either appends the
 * next page or clears the list and reloads from page 1. onCreateView must run first, binding the
 * views and registering for events; OnActCreate then reads the arguments, wires the adapter and
 * starts the first load.
 */
package com.zalbero.qilv.activity.circle.fragment;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.BaseMethod;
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
 * Also acts as the adapter's listener for like, picture and text clicks, and as the share platform
 * listener, so the share popup reports success, failure or cancel back here through the three
 * callbacks near the end.
 */
public class DynamicMixListFragment extends BaseFragment implements MixDynamicAdapter.onDynamicClickListener, PlatformActionListener {

    /**
     * Injected by ButterKnife in onCreateView; it stays null until that bind call has run.
     */
    @Bind(R.id.my_dynamic_recyclerview)
    RecyclerView mRecyclerView;
    private MixDynamicAdapter adapter;
    private PopupWindow morePopupWindow;

    private Intent intent;
    private String role;
    private String teamid;
    private String utid;
    /**
     * Only the value "1" allows commenting; any other value, including null, shows a no-permission
     * toast instead of the comment popup.
     */
    private String isComment;
    private VaryViewHelper2 helper;
    private SharePopupWindow sharePopupWindow;
    /**
     * Pin flag of the post last opened in the detail screen; onActivityResult compares it with the
     * returned "Istop" extra to decide whether the list must be reloaded.
     */
    String is_top;
    BaseSelectPopupWindow commentWindow;
    RelativeLayout pop_dynamic_comment;
    EditText et_comment;
    //页码
    private int page = 1;
    private boolean refreshByActivity = false;
    /**
     * 栏目id
     */
    private String classid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the view is not attached here; the fragment machinery
        // attaches the returned view.
        View view = inflater.inflate(R.layout.activity_my_dynamic, null);
        ButterKnife.bind(this, view);
        // Registration lasts until onDestroy unregisters, so setDataStick's event can reach this
        // fragment, and any others with a matching classid, while it exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // All five values come from the arguments Bundle, so the fragment must be created with
        // arguments set, or getArguments() returns null and this line throws.
        classid = getArguments().getString("classid");
        teamid = getArguments().getString("teamid");
        utid = getArguments().getString("utid");
        role = getArguments().getString("role");
        isComment = getArguments().getString("isComment");
        // Wraps the recycler view so the list can be swapped for loading, error, empty or data
        // views during getData.
        helper = new VaryViewHelper2(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MixDynamicAdapter();
        adapter.setOnDynamicClickListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        // Child clicks are dispatched by view id: the media tile, the comment icon, the more menu
        // and the share icon.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_dynamic_imageView_pic: {//图片或视频
                    List<ResourceBean> resource = adapter.getItem(position).getResource();
                    // Only the first resource decides the branch: type "2" opens the video player
                    // with the media path and cover path joined to a fixed host. An empty resource
                    // list would make get(0) throw.
                    if (TextUtils.equals(resource.get(0).getT(), "2")) {
                        Intent videoIntent = new Intent(getActivity(), ALiPlayerActivity.class);
                        videoIntent.putExtra("videoUrl", "http://oss.travel-app.example/" + resource.get(0).getUrl());
                        videoIntent.putExtra("imageUrl", "http://oss.travel-app.example/static" + resource.get(0).getImg());
                        startActivity(videoIntent);
                        break;
                    }
                    // Collects only type "1" resources as {"image": img} objects for the pager.
                    // For example, resources [image, video, image] give a two-entry array.
                    JSONArray jsonArray = new JSONArray();
                    int count = 0;
                    int size = 0;
                    for (int i = 0; i < resource.size(); i++) {
                        LogUtils.log("点击预览：" + resource.size() + "======" + resource.get(i).getImg() + ":::" + resource.get(i).getT());
                        if (TextUtils.equals(resource.get(i).getT(), "1")) {
                            // size is the number of images before index 0, which is always 0, so
                            // the pager opens on the first image.
                            if (i == 0) {
                                size = count;
                            }
                            count++;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("image", resource.get(i).getImg());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), size);
                    break;
                }
                case R.id.item_dynamic_iv_comment://评论
                    // Commenting is gated on the isComment argument read in OnActCreate.
                    if (TextUtils.equals(isComment, "1")) {
                        dynamicComment(position);
                    } else {
                        showToast("暂无评论权限！");
                    }
                    break;
                case R.id.item_dynamic_iv_more://删除和置顶
                    isMore(position);
                    break;
                case R.id.item_dynamic_iv_share://分享
                    // A post with no share object or an empty share URL cannot be shared;
                    // otherwise its title, URL and description fill the share popup.
                    if (adapter.getItem(position).getShare() == null || TextUtils.isEmpty(adapter.getItem(position).getShare().getShareUrl())) {
                        showToast("该动态暂不支持分享，试试其它的吧~");
                    } else {
                        // An empty share image falls back to a fixed logo URL, and the result is
                        // completed by BaseContent.getCompleteImageUrl before being handed to the
                        // popup.
                        String img = TextUtils.isEmpty(adapter.getItem(position).getShare().getShareImg()) ? "https://www.shop-site.example/images/logo.png" : adapter.getItem(position).getShare().getShareImg();
                        String shareTit = adapter.getItem(position).getShare().getShareTit();
                        String url = adapter.getItem(position).getShare().getShareUrl();
                        String desc = adapter.getItem(position).getShare().getShareDesc();
                        sharePopupWindow.setShareData(url, shareTit, desc, BaseContent.getCompleteImageUrl(img));
                        sharePopupWindow.showAtLocation(
                                mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        PopupUtils.popBackgroundTransparent(getActivity(), sharePopupWindow);
                    }
                    break;
            }
        });
        // is_top is captured before the detail screen opens, so onActivityResult can tell whether
        // the pin state changed there.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            is_top = this.adapter.getItem(position).getIstop();
            intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("dynamicid", this.adapter.getItem(position).getDynamicid());
            intent.putExtra("utid", utid);
            intent.putExtra("teamid", teamid);
            startActivityForResult(intent, 1002);
            //当前动态统计
            BaseMethod.goStatistics("dynamicDetailViewNum", this.adapter.getItem(position).getDynamicid());
        });
        // The first load passes -1 so the loading view is shown; the response arrives
        // asynchronously on the OkHttp callback.
        getData(-1);
        // The share popup is created once and reused; the share click handler only fills in new
        // data before showing it.
        sharePopupWindow = new SharePopupWindow(getActivity(), this);
    }

    private void isMore(int position) {
        // The first menu entry is shown only for role "1", labelled pin or unpin from the post's
        // istop ("0" means not pinned); other roles get an empty first label. The second entry has
        // no action.
        morePopupWindow = PopupUtils.getOpratingPopupWindow(getActivity(), TextUtils.equals(role, "1") ? TextUtils.equals(adapter.getItem(position).getIstop(), "0") ? "置顶" : "取消置顶" : "", "编辑", "删除", new PopupUtils.OpratingPopupLisenter() {
            @Override
            public void onClickFirst() {//置顶
                // Sends the toggled pin flag: istop "0" becomes "1", any other value becomes "0".
                // A null istop would throw here because equals is called on it.
                setDataStick(position, adapter.getItem(position).getIstop().equals("0") ? "1" : "0", adapter.getItem(position).getDynamicid());
            }

            @Override
            public void onClickSecond() {//编辑
            }

            @Override
            public void onClickThird() {//删除
                delete(position);
            }
        });
        morePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        PopupUtils.popBackgroundTransparent(getActivity(), morePopupWindow);
    }

    private void delete(int position) {
        // The menu is dismissed first so only the confirmation dialog stays on screen; deletion
        // runs only if the user confirms.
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
     * 动态评论
     */
    private void dynamicComment(int position) {
        // A new popup is built on every call, and commentWindow and et_comment are overwritten, so
        // setDataComment always reads the text of the most recent popup.
        commentWindow = new BaseSelectPopupWindow(getActivity(), R.layout.popup_dynamic_comment);
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it comes up together with the comment popup.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView cancel = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);
        et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key are routed through the cancel
                // view's click, so keyboard submission and tapping that view share one path.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cancel.performClick();
                    return true;
                }
                return false;
            }
        });
        // Despite its id, this view submits the comment. Blank or whitespace-only text does
        // nothing and leaves the popup open.
        cancel.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                // The post's memberid is passed as sendid, and the fragment's teamid fills the
                // circleid parameter.
                setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem(position).getUuid(), adapter.getItem(position).getMemberid(), teamid, utid);
            }
        });
        // Tapping the popup's outer layout closes it without sending anything.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentWindow.dismiss();

            }
        });
        commentWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onPriseClick(int position, boolean isModeOn, BaseViewHolder helper) {
        // Posts "1" to like or "0" to unlike, depending on isModeOn. On success the local state is
        // flipped from its current isFav rather than set from isModeOn. Example: isFav "0" and
        // favourNum "4" become isFav "1", favourNum "5", with the user's real name appended to
        // favsUsers.
        OkHttpUtils.post()
                .url("https://app.travel-app.example/api.php?m=dynamic.favour")
                .tag(this).params(Z_RequestParams.getDynamicPraiseParams(adapter.getItem(position).getDynamicid(),
                adapter.getItem(position).getUuid(), isModeOn ? "1" : "0", adapter.getItem(position).getMemberid(),
                adapter.getItem(position).getCircleid(), adapter.getItem(position).getUtid())).build().execute(new StringCallback() {
            // A network failure leaves the local like state and count unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        adapter.getItem(position).setIsFav(TextUtils.equals(adapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                        if (TextUtils.equals(adapter.getItem(position).getIsFav(), "1")) {//点赞
                            adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem(position).getFavourNum()) + 1 + "");
                            FavsUsersBean bean = new FavsUsersBean();
                            bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                            if (adapter.getItem(position).getFavsUsers() == null) {
                                adapter.getItem(position).setFavsUsers(new ArrayList<>());
                            }
                            adapter.getItem(position).getFavsUsers().add(bean);
                        } else {//取消点赞
                            adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem(position).getFavourNum()) - 1 + "");
                            adapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        }

                        ((LikeButton) (helper.getView(R.id.item_dynamic_iv_praise))).setLiked(TextUtils.equals(adapter.getItem(position).getIsFav(), "1"));
                        // The praise row shows the first liker's nickname and the count only when
                        // the count is positive and the list is non-empty; otherwise it is hidden.
                        if (!TextUtils.isEmpty(adapter.getItem(position).getFavourNum())) {
                            if (Integer.parseInt(adapter.getItem(position).getFavourNum()) > 0 && adapter.getItem(position).getFavsUsers().size() > 0) {
                                helper.setVisible(R.id.item_dynamic_ll_praise, true);
                                helper.setText(R.id.item_dynamic_tv_praisename, adapter.getItem(position).getFavsUsers().get(0).getNickname()).setText(R.id.item_dynamic_tv_praise, " 等 " + adapter.getItem(position).getFavourNum() + "个人觉得");
                            } else {
                                helper.setVisible(R.id.item_dynamic_ll_praise, false);
                            }
                        }
                        // The outer row is shown whenever at least one liker remains, independent
                        // of the count check above.
                        helper.setVisible(R.id.item_dynamic_ll_view, adapter.getItem(position).getFavsUsers().size() > 0 ? true : false);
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
    public void onPictureClick(int position, int picPosition) {
        // When a post has more than nine resources, the ninth tile (index 8) opens the detail
        // screen instead of a preview. For example, with 12 resources, tapping index 8 goes to the
        // details.
        if (adapter.getItem(position).getResource().size() > 9 && picPosition == 8) {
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
        } else {
            // A video tile opens the player for that tile only. An image tile opens the pager over
            // all images of the post.
            if (TextUtils.equals(adapter.getItem(position).getResource().get(picPosition).getT(), "2")) {
                Intent videoIntent = new Intent(getActivity(), ALiPlayerActivity.class);
                videoIntent.putExtra("videoUrl", "http://oss.travel-app.example/" + adapter.getItem(position).getResource().get(picPosition).getUrl());
                videoIntent.putExtra("imageUrl", "http://oss.travel-app.example/static" + adapter.getItem(position).getResource().get(picPosition).getImg());
                startActivity(videoIntent);
            } else {
                JSONArray jsonArray = new JSONArray();
                int count = 0;
                int size = 0;
                for (int i = 0; i < adapter.getItem(position).getResource().size(); i++) {
                    if (TextUtils.equals(adapter.getItem(position).getResource().get(i).getT(), "1")) {
                        // size becomes the tapped image's index among images only. For example,
                        // with [image, video, image, image] and a tap on index 3, the array holds
                        // three entries and size is 2.
                        if (i == picPosition) {
                            size = count;
                        }
                        count++;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("image", adapter.getItem(position).getResource().get(i).getImg());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), size);
            }
        }

    }

    @Override
    public void onTextClick(int position) {
        // Same navigation as an item click, but the detail screen also receives memberid, role,
        // isComment and the share object.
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
        //当前动态统计
        BaseMethod.goStatistics("dynamicDetailViewNum", adapter.getItem(position).getDynamicid());
    }

    /**
     * 如果需要刷新，就执行adapter.getData().clear()；adapter.notifyDataSetChanged()的操作
     */
    public void setData(boolean isRefresh) {
        this.refreshByActivity = true;
        // A refresh empties the list and restarts at page 1; otherwise the next page is requested.
        // Both pass -2, so no loading view covers the current content.
        if (isRefresh) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 1;
        } else {
            ++page;
        }
        getData(-2);
    }

    /**
     * 根据状态获取列表的值。
     * msgWhat
     * -1：显示loadingView
     * 其他：正常加载
     *
     * @param msgWhat
     */
    private void getData(int msgWhat) {
        // Only -1 shows the loading view; any other value loads silently.
        if (-1 == msgWhat) {
            helper.showLoadingView();
        }
        // The current page value is sent with each request, so callers must set page before
        // calling.
        OkHttpUtils.post()
                .url("https://app.travel-app.example/api.php?m=circle.dynamicList")
                .tag(this)
                .params(Z_RequestParams.getDynamicListParams(utid, teamid, classid, page))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The retry button reloads the same page with the loading view shown.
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
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtils.e("================", response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // The post list is parsed from the "rst" field of a response whose errno
                        // is "0".
                        List<DynamicDetailsBean> commonBeanList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicDetailsBean.class);
                        if (commonBeanList != null && commonBeanList.size() > 0) {
                            helper.showDataView();
                            // Results are always appended; replacing the list is left to callers,
                            // which clear it before requesting page 1.
                            adapter.addData(commonBeanList);
                            adapter.role_status = role;
                        } else {
                            // An empty page undoes the increment. Page 1 empty gives 0 and the
                            // empty view, whose retry resets to page 1; page 3 empty gives 2 and a
                            // no-more-data toast.
                            --page;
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
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is only logged, so whatever view was showing stays,
                    // including the loading view after a -1 load.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDataDelete(int position) {
        // Uses the position captured when the menu opened; on errno "0" that row is removed from
        // the adapter.
        OkHttpUtils.post()
                .url("https://app.travel-app.example/api.php?m=circle.delDynamic")
                .tag(this)
                .params(Z_RequestParams.getDynamicDelParams(utid, teamid, adapter.getItem(position).getDynamicid()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        adapter.remove(position);
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The comment text is read from et_comment when the request is built and again in the success
     * callback.
     */
    private void setDataComment(int position, String dynamicid, String uuid, String sendid, String circleid, String utid) {
        // 评论动态
        OkHttpUtils.post()
                .url("https://app.travel-app.example/api.php?m=circle.dynamicComment")
                .tag(this)
                .params(Z_RequestParams.getDynamicCommentParams(dynamicid, circleid, utid, et_comment.getText().toString(), uuid, sendid))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // On success a local comment with the user's real name and text is
                        // appended, the list is redrawn and the popup closes. On failure the popup
                        // stays open with the text.
                        CommentUsersBean bean = new CommentUsersBean();
                        bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        bean.setContent(et_comment.getText().toString());
                        adapter.getItem(position).getCommentUsers().add(bean);
                        adapter.notifyDataSetChanged();
                        commentWindow.dismiss();
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDataStick(int position, String istop, String dynamicId) {
        // A successful pin change is not applied locally; it posts a DynamicEvent with this
        // classid, and mainThread then reloads every registered list it matches.
        OkHttpUtils.post()
                .url("https://app.travel-app.example/api.php?m=circle.dynamicTop")
                .tag(this)
                .params(Z_RequestParams.getDynamicStickParams(dynamicId, teamid, utid, istop))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        EventBus.getDefault().post(new DynamicEvent(classid));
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen (request 1002) carrying result code 1003 are merged.
        if (requestCode == 1002 && resultCode == 1003) {
            // A missing position extra defaults to 0, the first post.
            int position = data.getIntExtra("position", 0);
            String ISTOP = data.getStringExtra("Istop");
            String isPraised = data.getStringExtra("isPraised");
            List<CommentUsersBean> beanList = (List<CommentUsersBean>) data.getSerializableExtra("returnList");
            String delete = data.getStringExtra("data");
            if (!TextUtils.isEmpty(String.valueOf(position))) {
                // A "delete" value in the "data" extra removes that post locally, since the detail
                // screen already deleted it.
                if (TextUtils.equals(delete, "delete")) {//当用户删除当前详情的动态
                    if (!TextUtils.isEmpty(delete)) {
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (!TextUtils.isEmpty(isPraised)) {//当用户在详情点击赞
                    //集合中如果有名字，那么就添加，如果没有就创建；
                    adapter.getItem(position).setIsFav(TextUtils.equals(isPraised, "0") ? "0" : "1");
                    // The count and liker list are adjusted as in onPriseClick: plus one and the
                    // user's real name appended on like, minus one and that name removed on
                    // unlike.
                    if (TextUtils.equals(isPraised, "1")) {//点赞
                        adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem(position).getFavourNum()) + 1 + "");
                        FavsUsersBean bean = new FavsUsersBean();
                        bean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        if (adapter.getData().get(position).getFavsUsers() == null) {
                            adapter.getData().get(position).setFavsUsers(new ArrayList<>());
                        }
                        adapter.getData().get(position).getFavsUsers().add(bean);
                    } else {//取消点赞
                        adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem(position).getFavourNum()) - 1 + "");
                        adapter.getData().get(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
                    }
                    adapter.notifyDataSetChanged();
                }

                // A non-empty returned comment list replaces the post's comments; a null or empty
                // list leaves the local comments as they are.
                if (beanList != null && beanList.size() > 0) {
                    adapter.getData().get(position).getCommentUsers().clear();
                    adapter.getData().get(position).getCommentUsers().addAll(beanList);
                    adapter.notifyDataSetChanged();

                }

                // If the returned pin flag differs from the one saved when the detail opened, the
                // whole list is reloaded from page 1, because pinning can change the order.
                if (!TextUtils.isEmpty(ISTOP)) {//当用户置顶详情动态 或者 取消当前置顶的动态时,
                    if (!TextUtils.equals(is_top, ISTOP)) {//如果用户没有修改代表置顶属性，那么不刷新该界面
                        page = 1;
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        getData(-2);
                    }
                }

            }
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so the fragment stops receiving events.
        EventBus.getDefault().unregister(this);
        if (helper != null) {
            helper.releaseVaryView();
        }
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * These three callbacks come from the share popup created in OnActCreate and only show a toast
     * for success, failure or cancel.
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
     * Uses the default thread mode, so it runs on the thread that posted the event. Each matching
     * event clears the list and reloads page 1 without the loading view.
     */
    @Subscribe
    public void mainThread(DynamicEvent event) {
        if (TextUtils.isEmpty(classid) || TextUtils.equals("0", classid) || TextUtils.equals(event.getClassid(), classid)) {
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getData(-2);
        }

    }
}
