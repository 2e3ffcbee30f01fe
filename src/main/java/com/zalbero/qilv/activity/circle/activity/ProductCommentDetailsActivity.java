/*
 * Shows one comment, received as a serialized bean, followed by its replies, which are fetched
 * page by page with a POST of commentid and page. Pull-down resets to page 1 and keeps the head
 * comment at index 0, while pull-up asks for the next page and appends it. Replying, liking and
 * deleting each post to a server endpoint; on errno "0" they change the shared list in place and
 * hand it back to the adapter. Comment ids liked on this device are stored under the "praise"
 * preference key and reapplied after every load. After a reply is added or deleted, leaving the
 * screen returns the new count and up to two replies with result code 888.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.CommentDetailsAdapter;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.fragment.dialog.CommentDialogFragment;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollListView;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports taps through leftClick, rightClick and deleteClick, each with an index into
 * list, so the adapter and this activity must keep the same list contents in the same order.
 */
public class ProductCommentDetailsActivity extends BaseActivity implements CommentDetailsAdapter.onMyclickListener{

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.helper_layout)
    LinearLayout helperLayout;
    @Bind(R.id.listView)
    NoScrollListView listView;
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    private CommentDetailsAdapter adapter;
    /**
     * Index 0 holds the head comment from the intent and the replies follow, so reply indexes
     * start at 1; the methods below rely on this when they treat position 0 as the head and build
     * returnList.
     */
    private List<IndexDetailBean> list = new ArrayList<>();
    /**
     * Holds what the caller receives back: list entries 1 and 2, the first two replies, or fewer
     * if there are fewer replies.
     */
    private List<IndexDetailBean> returnList = new ArrayList<>();
    /**
     * Comment ids the user has liked from this device, persisted across launches so the liked
     * state survives reloads that do not carry it.
     */
    private List<String> praiseList = new ArrayList<>();
    private Animation animation;
    /**
     * Reply target sent with a new reply; all three are set to empty strings when the head comment
     * (position 0) is the target, and stay null until leftClick runs.
     */
    private String replyMemberid,replyUuid,replyNickname;
    private VaryViewHelper2 helper = null;
    private int mPage = 1;
    /**
     * Only value 2 is read, in getData, to show the no-more-data toast and to step mPage back when
     * a load-more page is empty.
     */
    private int mFlag = 0;    //0：初始化加载，1：下拉刷新，2：加载更多
    private CommentDialogFragment dialogFragment;
    /**
     * Index of the head comment in the caller's list, sent back unchanged in the result; several
     * callbacks declare their own position parameter that hides this field.
     */
    private int position;
    private String role;
    private IndexDetailBean bean;
    private String commentid;
    private String infoid;
    private String commentContent = "";
    /**
     * Starts from the replyNumber extra, goes up by one after each posted reply and down by one
     * after each delete, and feeds both the title and the result.
     */
    private int number;//回复条数
    /**
     * Becomes true after a reply is posted or deleted; only then does leaving set a result,
     * otherwise the caller gets none.
     */
    private boolean flag;
    /**
     * Only the value "1" lets leftClick open the reply dialog.
     */
    private String isComment;//能否评论
    /**
     * Kept as a field so releaseComment's success callback can put the avatar it sent on the
     * locally built reply.
     */
    private String iconUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.comment_details_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result logic as onBackPressed, so the title bar's back button and the
                // system back key return the same data.
                if (flag) {
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) returnList);
                    intent.putExtra("position", position);
                    intent.putExtra("number", "" + number);
                    setResult(888, intent);
                }
                finish();
            }
        });

        Intent intent = getIntent();
        role = intent.getStringExtra("role");
        bean = (IndexDetailBean) intent.getSerializableExtra("bean");
        position = intent.getIntExtra("position", 0);
        infoid = intent.getStringExtra("infoid");
        isComment = intent.getStringExtra("isComment");
        // replyNumber must be a numeric string: parseInt throws on null or on text, while the
        // title shows the raw string.
        String replyNumber = intent.getStringExtra("replyNumber");
        number = Integer.parseInt(replyNumber);
        titleBar.setTitle(replyNumber+"条回复");
        // The head comment's id is the cid used to list replies, to post new replies and to delete
        // them.
        commentid = bean.getCommentid();

        helper = new VaryViewHelper2(helperLayout);
        adapter = new CommentDetailsAdapter(this);
        adapter.setRole(role);//给适配器赋值
        listView.setAdapter(adapter);
        animation = AnimationUtils.loadAnimation(this, R.anim.prise_animation);
        adapter.setAnimation(animation);
        dialogFragment = new CommentDialogFragment();
        dialogFragment.setDataCallback(new CommentDialogFragment.DialogFragmentDataCallback() {
            @Override
            public void setCommentText(String text) {
                commentContent = text;
            }

            @Override
            public void sendComment(String content) {
                releaseComment(content);
            }
        });

        praiseList.clear();
        // The loaded list replaces the field, so later likes add to and remove from the stored
        // list.
        praiseList = MyApplication.getInstance().getBaseSharePreference().readDataList("praise");

        //刷新
        initRefresh(scrollView);
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh rebuilds the list from the head comment alone before asking for page
                // 1, so replies already shown are not duplicated when the same page arrives again.
                mPage = 1;
                mFlag = 1;
                list.clear();
                list.add(bean);
                adapter.setList(list);
                getData(-2, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request; if that page comes back empty, getData
                // lowers it again so the next pull asks for the same page.
                mPage++;
                mFlag = 2;
                getData(-2, true);
            }
        });
        // The first load puts the head in at index 0, then asks for page 1 with the full loading
        // view (-1) and no progress dialog.
        list.add(bean);
        getData(-1, false);

        // A long press offers deletion only for rows whose uuid matches the stored user uuid;
        // other rows do nothing.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (list.get(position).getUuid().equals(MyApplication.getInstance().getBaseSharePreference().readUuId())) {
                    DialogUtil.showCustomDialog(ProductCommentDetailsActivity.this, "提示", "确定删除此条评论么?", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void no() {
                            // Deletion runs from the no() callback, the one the dialog pairs with
                            // the confirm label; ok() does nothing.
                            goDelete(position);
                        }
                    });
                }
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void leftClick(final int position) {
        // Replying needs isComment "1". When no nickname is stored, the prompt still opens the
        // reply dialog from ok(), and no() sends the user to edit the profile instead.
        if (TextUtils.equals(isComment,"1")) {
            String stringNickName = MyApplication.getInstance().getBaseSharePreference().readRealname();
            if (stringNickName.equals("")) {
                DialogUtil.showCustomDialog(ProductCommentDetailsActivity.this, "提示", "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        // Position 0 is the head comment, so the reply target is cleared and the
                        // reply goes to the head itself rather than to a named member.
                        if (position == 0) {
                            replyMemberid = "";
                            replyNickname = "";
                            replyUuid = "";
                        } else {
                            replyMemberid = list.get(position).getMemberid();
                            replyNickname = list.get(position).getNickname();
                            replyUuid = list.get(position).getUuid();
                        }
                        // commentContent holds the unsent draft, saved by the dialog's
                        // setCommentText callback, so reopening the dialog restores it; the hint
                        // names the row's author.
                        dialogFragment.setText(commentContent, "回复: " + list.get(position).getNickname());
                        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    }

                    @Override
                    public void no() {
                        startActivity(EditPersonalInfoActivity.class);
                    }
                });
            } else {
                if (position == 0) {
                    replyMemberid = "";
                    replyNickname = "";
                    replyUuid = "";
                } else {
                    replyMemberid = list.get(position).getMemberid();
                    replyNickname = list.get(position).getNickname();
                    replyUuid = list.get(position).getUuid();
                }
                dialogFragment.setText(commentContent, "回复: " + list.get(position).getNickname());
                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
        }else {
            showToast("暂无评论权限！");
        }
    }

    @Override
    public void deleteClick(final int position) {
        DialogUtil.showCustomDialog(ProductCommentDetailsActivity.this, "提示", "确定删除此条评论么?", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {

            }

            @Override
            public void no() {
                goDelete(position);
            }
        });
    }

    @Override
    public void rightClick(int position) {
        // isDo "0" means not liked yet, so the tap likes it (status "1"); any other value unlikes
        // it.
        if (list.get(position).getIsDo().equals("0")) {
            goPrise(position,true);
        }else {
            goPrise(position,false);
        }
    }

    /**
     * 获取数据
     *
     * @param loadType
     * @param showProgress
     */
    private void getData(int loadType, Boolean showProgress) {
        // Only the first load and error retries (-1) swap in the loading view; pull refreshes (-2)
        // rely on the pull indicator and the progress flag.
        if (loadType == -1) {
            helper.showLoadingView();
        }
        AsyncHttpUtil asyncHttpUtil = new AsyncHttpUtil<>(
                ProductCommentDetailsActivity.this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String response) {
                helper.showDataView();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errno = jsonObject.getString("errno");
                    // A non-zero errno leaves the list unchanged and only the data view is shown.
                    if ("0".equals(errno)) {
                        List<IndexDetailBean> clist = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), IndexDetailBean.class);

                        if (clist != null && clist.size() > 0) {
                            list.addAll(clist);
                        } else {
                            // An empty page matters only when loading more. For example, if page 3
                            // comes back empty, mPage goes from 3 back to 2, so the next pull-up
                            // asks for page 3 again.
                            if (mFlag == 2) {
                                ProductCommentDetailsActivity.this.showToast("没有更多数据了");
                                if (mPage > 1) {
                                    mPage--;
                                }
                            }
                        }

                        // Every loaded comment whose id is in praiseList gets isDo "1". The loop
                        // never sets "0", so the server's value stands for comments that are not
                        // stored here.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < praiseList.size(); j++) {
                                if (list.get(i).getCommentid().equals(praiseList.get(j))) {
                                    list.get(i).setIsDo("1");
                                }
                            }
                        }
                        adapter.setList(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The retry reloads with the loading view, using the current mPage and
                    // whatever list already holds.
                    helper.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(-1, false);
                        }
                    });
                }
            }

            @Override
            public void sendFail(ExceptionType state) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-1, false);
                    }
                });
            }

            @Override
            public void finish() {
                // Called after success or failure alike, so the pull indicator stops either way.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentid", commentid);
        params.put("page", String.valueOf(mPage));
        asyncHttpUtil.post("https://app.service.example/api.php?m=circle.dynamicReplyList", params, showProgress);
    }

    /**
     * 点赞
     *
     * @param position
     * @param bool
     */
    private void goPrise(final int position, final boolean bool) {
        RequestParams params = new RequestParams();
        params.put("commentid", list.get(position).getCommentid());
        // status "1" asks the server to like the comment and "0" to unlike it.
        params.put("status", bool ? "1" : "0");
        AsyncHttpUtil.post("https://app.service.example/api.php?m=circle.dynamicCommentFavour", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String number = jsonObject.getString("errno");
                    if (number.equals("0")) {
                        // The count is kept as a string and changed locally instead of reloaded.
                        // For example, praiseNum "4" becomes "5" on a like and "3" on an unlike,
                        // and the comment id is added to or removed from praiseList.
                        if (bool) {
                            list.get(position).setIsDo("1");
                            int ii = Integer.parseInt(list.get(position).getPraiseNum());
                            ii += 1;
                            list.get(position).setPraiseNum("" + ii);
                            praiseList.add(list.get(position).getCommentid());
                        } else {
                            list.get(position).setIsDo("0");
                            int ii = Integer.parseInt(list.get(position).getPraiseNum());
                            ii -= 1;
                            list.get(position).setPraiseNum("" + ii);
                            praiseList.remove(list.get(position).getCommentid());
                        }
                        // The whole liked-id list is written back after each change, so the
                        // "praise" key always matches praiseList.
                        MyApplication.getInstance().getBaseSharePreference().saveDataList("praise", praiseList);
                        adapter.setList(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 发表评论
     *
     * @param con
     */
    private void releaseComment(final String con) {
        RequestParams params = new RequestParams();
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("infoid", infoid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        iconUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        // If no avatar is stored, a fixed server-side image path is sent instead.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "/var/upload/image/section/logo3.png";
        }
        params.put("avatar", iconUrl);

        final String stringNickName = MyApplication.getInstance().getBaseSharePreference().readRealname();

        // If no nickname is stored, the anonymous label is sent, and the same label is used on the
        // local reply below.
        if (TextUtils.isEmpty(stringNickName)) {//true为空
            params.put("nickname", "匿名");
        } else {
            params.put("nickname", stringNickName);
        }
        params.put("content", con);
        params.put("cid", commentid);
        // Sends whatever leftClick last chose: empty strings when replying to the head, or a row's
        // member, uuid and nickname.
        params.put("reply_memberid", replyMemberid);
        params.put("reply_uuid", replyUuid);
        params.put("reply_nickname", replyNickname);
        AsyncHttpUtil.post("https://app.service.example/api.php?m=marketingInfo.comment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errno = jsonObject.getString("errno");
                    if (errno.equals("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("rst");
                        String stringCommentid = jsonObject1.getString("commentid");

                        // The new reply is built on the device from the id the server returned and
                        // the values just sent, so it appears without reloading the page; the time
                        // is the current epoch milliseconds as a string, and the like count starts
                        // at "0".
                        IndexDetailBean bean = new IndexDetailBean();
                        bean.setCommentid(stringCommentid);
                        bean.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        bean.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        bean.setNickname(TextUtils.isEmpty(stringNickName) ? "匿名" : stringNickName);
                        bean.setReply_nickname(replyNickname);
                        bean.setAvatar(iconUrl);
                        bean.setContent(con);
                        bean.setPraiseNum("0");
                        bean.setInputtime("" + System.currentTimeMillis());

                        list.add(bean);
                        adapter.setList(list);

                        number += 1;
                        titleBar.setTitle(number+"条回复");
                        // returnList is rebuilt from list indexes 1 and 2. For example, a list of
                        // the head plus one reply (size 2) gives returnList just that one reply,
                        // and a size of 3 or more gives the first two.
                        returnList.clear();
                        flag = true;
                        if (list.size() >= 3) {
                            returnList.add(list.get(1));
                            returnList.add(list.get(2));
                        } else if (list.size() == 2) {
                            returnList.add(list.get(1));
                        }

                        // Scrolls to the last row, where the new reply was appended, and clears
                        // the draft so the next dialog opens empty.
                        listView.setSelection(adapter.getCount() - 1);
                        commentContent = "";
                    } else {
                        // On a non-zero errno the server's errmsg is shown and nothing local
                        // changes.
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param position
     */
    private void goDelete(final int position) {
        RequestParams params = new RequestParams();
        params.put("infoid", infoid);
        params.put("commentid", list.get(position).getCommentid());
        params.put("cid", commentid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        AsyncHttpUtil.post("https://app.service.example/api.php?m=marketingInfo.delComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errno = jsonObject.getString("errno");
                    if (errno.equals("0")) {//true为成功

                        // The animated row is the list view's child at the same index as the
                        // deleted list entry.
                        final View view = listView.getChildAt(position);
                        // Slides the row 200px right and then out past its own width to the left
                        // over 700 ms. Adding the listener after start() still works, because the
                        // animation finishes on later frames.
                        ObjectAnimator oa = ObjectAnimator.ofFloat(view,"translationX",0,200,-view.getWidth()).setDuration(700);
                        oa.start();
                        oa.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The entry is removed only when the slide ends, so the row stays
                                // in place while it animates.
                                list.remove(position);
                                adapter.setList(list);
                                // The translation is reset because the view may be reused for
                                // another row after setList, and it would otherwise stay off
                                // screen.
                                view.setTranslationX(0);
                                number -= 1;
                                titleBar.setTitle(number+"条回复");
                                // Rebuilt from indexes 1 and 2 in the same way as after posting a
                                // reply, so the caller sees the first two replies that are left.
                                returnList.clear();
                                flag = true;
                                if (list.size() >= 3) {
                                    returnList.add(list.get(1));
                                    returnList.add(list.get(2));
                                } else if (list.size() == 2) {
                                    returnList.add(list.get(1));
                                }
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
            public void onFailure(Throwable throwable, String s) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (flag) {
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) returnList);
            intent.putExtra("position", position);
            intent.putExtra("number", "" + number);
            // Code 888 carries the first replies, the caller's index and the new count as a
            // string; with no change, finish() returns no result data.
            setResult(888, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helper is null if initView never ran, hence the check before releasing its views.
        if (helper != null) {
            helper.releaseVaryView();
        }
    }
}
