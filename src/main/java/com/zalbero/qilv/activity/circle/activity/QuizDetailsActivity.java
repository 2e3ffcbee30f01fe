/*
 * Shows one consultation question with its answers, and lets the viewer play attached audio, open
 * images, videos and files, like, delete and reply to answers, and collect, share, end or delete
 * the question. initView binds the views, builds the answer adapter with a header view for the
 * question, and calls getData. On success getData loads the question, fills the header, then calls
 * getFellow and getAnswerList. getAnswerList keeps maxid and minid as a window over the server's
 * answer ids and reschedules itself every 20 seconds through the handler's message 345, a loop
 * that onPause stops and onResume restarts. One WlMedia field is shared by the header audio and
 * the answer audio, so each play path first stops the other source when it is marked as playing
 * and the player is running.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.QuizCommentAdapter;
import com.zalbero.qilv.activity.circle.adapter.QuizFileAdapter;
import com.zalbero.qilv.activity.circle.adapter.QuizImageAdapter;
import com.zalbero.qilv.activity.circle.bean.AnswerBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.circle.fragment.dialog.CommentDialogFragment;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.activity.work.FileDetailActivity;
import com.zalbero.qilv.activity.work.InviteFellowActivity;
import com.zalbero.qilv.adapter.work.QuizInviteAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.event.AnswerEvent;
import com.zalbero.qilv.event.DeleteQuestionEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.FullyGridLayoutManager;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.NoScrollGridView;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ywl5320.wlmedia.WlMedia;
import com.ywl5320.wlmedia.enums.WlMute;
import com.ywl5320.wlmedia.enums.WlPlayModel;
import com.ywl5320.wlmedia.listener.WlOnCompleteListener;
import com.ywl5320.wlmedia.listener.WlOnPreparedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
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
 * Implements PlatformActionListener so the share popup can report share outcomes to the toast
 * callbacks at the end of the class.
 */
public class QuizDetailsActivity extends BaseActivity implements PlatformActionListener {
    /**
     * Pull-to-refresh wrapper. Only pulling from the top is enabled, and a pull reloads the
     * invitees and older answers.
     */
    @Bind(R.id.activity_quiz_details_prsv)
    PullToRefreshScrollView scrollView;
    /**
     * Answer list. Nested scrolling is turned off in initView so the outer scroll view does all
     * the scrolling, and the question header is added to this list's adapter as a header view.
     */
    @Bind(R.id.activity_quiz_details_rv)
    NoScrollRecyclerView mRecyclerView;
    /**
     * Container handed to VaryViewHelper2, which switches between the loading, error and data
     * views for the requests below.
     */
    @Bind(R.id.activity_quiz_details_ll_helper)
    LinearLayout ll_helper;
    /**
     * Selected state mirrors whether bean.getIsCollect() equals "1". It is set after getData and
     * after each successful goCollect.
     */
    @Bind(R.id.activity_quiz_details_iv_collect)
    ImageView iv_collect;
    @Bind(R.id.activity_quiz_details_tv_collect)
    TextView tv_collect;
    /**
     * Disabled in initView and enabled only once getData has parsed the bean, because the share
     * case reads its share data from the bean.
     */
    @Bind(R.id.activity_quiz_details_iv_share)
    ImageView iv_share;
    @Bind(R.id.activity_quiz_details_iv_more)
    ImageView iv_more;

    private TextView tv_teamName;
    private TextView tv_question;
    private CircleImageView civ_portrait;
    private TextView tv_name;
    private LinearLayout ll_audio;
    private LinearLayout ll_play;
    private ImageView iv_play;
    private ImageView iv_spinner;
    private TextView inviteFellow;
    private TextView tv_time;
    private TextView tv_num;
    private TextView tv_audioTime;
    /**
     * Its text doubles as the header audio state: the click handlers compare it with the playing
     * label to decide whether header audio was started.
     */
    private TextView tv_play;
    /**
     * Identifiers from the launching intent, passed on unchanged to the comment screen, to
     * releaseComment and to setDataDelete.
     */
    private String teamid;
    private String utid;
    /**
     * Id of the answer the reply dialog targets. It is set when an answer row is tapped and read
     * by releaseComment.
     */
    private String cid;
    /**
     * Draft text kept by the dialog callback so that reopening the dialog restores it. It is
     * cleared after a comment posts.
     */
    private String commentContent = "";
    private String role;
    private String iconUrl;
    /**
     * Only the string "1" lets a tap on an answer row open the reply dialog.
     */
    private String isComment;
    private NoScrollGridView noScrollGridView;
    private NoScrollGridView noScrollFileGridView;
    private QuizCommentAdapter adapter;
    private QuizImageAdapter imageAdapter;
    private QuizFileAdapter fileAdapter;
    private VaryViewHelper2 helper;
    /**
     * Null until getData's first successful response sets it. getFellow, the header play path,
     * goCollect, sharing, answering and the header grid handlers all read it.
     */
    private QuizBean bean;
    private Animation animation;
    private String dynamicid;
    private CommentDialogFragment dialogFragment;
    private SharePopupWindow sharePopupWindow;
    private LinearLayout ll_team;
    private View headview;
    private PopupWindow morePopupWindow;
    /**
     * Preference key under which pList, the ids of answers this user has liked, is stored.
     */
    private static final String ANSWERPRISE = "ANSWERPRISE";
    /**
     * Loaded once in initView and written back to preferences after every successful like or
     * unlike in goPrise.
     */
    private List<String> pList;
    private QuizInviteAdapter adapter1;
    /**
     * Adapter index of the answer being replied to. releaseComment updates the reply preview at
     * this index when the post succeeds.
     */
    private int replyPosition;
    /**
     * Sent as the page parameter of the answer list. The shown code only ever sets it to 1,
     * because paging runs through maxid and minid.
     */
    private int page = 1;
    private LinearLayout quizStutasLayout;
    private TextView quizEnd;
    private TextView quizGoOn;
    private AnimationDrawable spinner;
    private TextView quizEndStatus;
    /**
     * Created up front so that isPlay() and stop() have an instance before any playback. Each
     * initNewPlayer call replaces it, and onDestroy releases it.
     */
    private WlMedia wlMedia=new WlMedia ();
    /**
     * Highest and lowest answer ids the list holds, kept as strings from the server and "0" before
     * any load. getAnswerList compares response values with them as integers.
     */
    private String maxid="0";
    private String minid="0";
    /**
     * Set on the first pause and not cleared. As a result, onResume restarts polling only when the
     * user returns to the screen, not on first start.
     */
    private boolean isPause=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the screen on, shows the screen over the keyguard and wakes the display while this
        // screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_quiz_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Message 345 drives answer polling. Each getAnswerList response or error posts it again after
     * 20 seconds, and handling it calls getAnswerList(-2), so one pending message means one
     * running loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 345 is handled; any other message is ignored.
            if(msg.what==345){
                getAnswerList(-2);
            }
        }
    };

    /**
     * Tears down so that late callbacks do no work. Pending polls are removed and the handler is
     * nulled, which getAnswerList's callbacks check. Requests tagged with this activity are
     * cancelled, and the player surface is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            handler.removeMessages(345);
            handler=null;
        }
        EventBus.getDefault().unregister(this);
        if(wlMedia!=null){
            wlMedia.onSurfaceDestroy();
            wlMedia=null;
        }
        // Cancels the OkHttpUtils requests tagged with this activity. The releaseComment post goes
        // through AsyncHttpUtil without this tag.
        OkHttpUtils.getInstance().cancelTag(this);
        if(helper!=null){
            helper.releaseVaryView();
        }
    }

    /**
     * Reads the intent extras and sets up the comment dialog, pull-to-refresh, and the answer
     * adapter with its click handling and header. It then starts loading with getData.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // These extras are used for the whole life of the screen; dynamicid identifies the
        // question in nearly every request below.
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        role = getIntent().getStringExtra("role");

        isComment = getIntent().getStringExtra("isComment");
        dynamicid = getIntent().getStringExtra("dynamicid");
        iv_share.setEnabled(false);
        helper = new VaryViewHelper2(ll_helper);
        //初始化评论框
        dialogFragment = new CommentDialogFragment();
        // The dialog reports draft text through setCommentText and the finished text through
        // sendComment. Sending goes straight to releaseComment, which uses the cid and
        // replyPosition set when the dialog was opened.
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

        initRefresh(scrollView);
        // Only pull-down is enabled, so onPullUpToRefresh below stays empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads the invitee list and removes the pending poll before requesting,
                // so the request below restarts the single polling loop instead of adding a second
                // one.
                getFellow();
                handler.removeMessages(345);
                // -1 is the only mode in which getAnswerList may put answers older than minid
                // ahead of the current list.
                getAnswerList(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new QuizCommentAdapter(new QuizCommentAdapter.OnAnswerCommentClickListener() {
            @Override
            public void onClickImage(int position,int i) {
                // Resource type "2" is a video. The player gets the video path and a cover image
                // path, both joined onto the media host.
                if(TextUtils.equals(adapter.getData().get(position).getResource().get(i).getT(),"2")){
                    Intent intent1=new Intent(QuizDetailsActivity.this,ALiPlayerActivity.class);
                    intent1.putExtra("videoUrl", "http://media.qa-store.example/"+adapter.getData().get(position).getResource().get(i).getUrl());
                    intent1.putExtra("imageUrl","http://media.qa-store.example/static"+adapter.getData().get(position).getResource().get(i).getImg());
                    startActivity(intent1);
                }else {
                    // Other types open an image pager that holds only the type "1" resources, so
                    // the tapped index is remapped. Example: for resources [image, video, image]
                    // and tap i = 2, j = 0 makes count 1, j = 1 is skipped, and j = 2 sets index =
                    // 1, so the pager opens on the second of two images.
                    JSONArray array=new JSONArray();
                    int index=0;
                    int count=0;
                    for (int j = 0; j <adapter.getData().get(position).getResource().size() ; j++) {
                        if(TextUtils.equals(adapter.getData().get(position).getResource().get(j).getT(),"1")){
                            if(j==i){
                                index=count;
                            }
                            count++;
                            try {
                                JSONObject object=new JSONObject ();
                                object.put("image",adapter.getData().get(position).getResource().get(j).getImg());
                                array.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    BigImageActivity.startImagePagerActivity(QuizDetailsActivity.this, array.toString(),index);
                }
            }

            @Override
            public void onClickComment(int position,int num) {
                // Opens the comment thread for the answer with request code 998. The answer bean
                // and its position travel with the intent so onActivityResult can write back the
                // replies or remove the row.
                Intent intent = new Intent(QuizDetailsActivity.this, AnswerCommentDetailsActivity.class);
                intent.putExtra("answerid", adapter.getData().get(position).getAnswerid());
                intent.putExtra("teamid", teamid);
                intent.putExtra("utid", utid);
                intent.putExtra("position", position);
                intent.putExtra("role", role);
                intent.putExtra("bean", (Serializable) adapter.getData().get(position));
                intent.putExtra("isComment", isComment);
                startActivityForResult(intent, 998);
            }
        });
        adapter.setRole(role);
        animation = AnimationUtils.loadAnimation(this, R.anim.prise_animation);
        adapter.setAnimation(animation);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Runs after the adapter is created, since initHeadView adds the header view to it.
        initHeadView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Replies are allowed only when the launching intent passed isComment "1". The
                // tapped position is stored first so releaseComment can update that row.
                if (TextUtils.equals(isComment, "1")) {
                    replyPosition = position;
                    // Without a saved real name the user is prompted first: ok() opens the reply
                    // dialog anyway, and no() sends the user to edit their profile.
                    if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
                        DialogUtil.showCustomDialog(QuizDetailsActivity.this, "提示", "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {
                                cid = QuizDetailsActivity.this.adapter.getData().get(position).getAnswerid();
                                String name = QuizDetailsActivity.this.adapter.getData().get(position).getNickname();
                                // Restores the draft and sets a hint naming the answer's author.
                                dialogFragment.setText(commentContent, "回复: " + name);
                                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                            }

                            @Override
                            public void no() {
                                startActivity(EditPersonalInfoActivity.class);
                            }
                        });
                    } else {
                        cid = QuizDetailsActivity.this.adapter.getData().get(position).getAnswerid();
                        String name = QuizDetailsActivity.this.adapter.getData().get(position).getNickname();
                        dialogFragment.setText(commentContent, "回复: " + name);
                        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Answer audio shares wlMedia with the header audio, so a running header track
                    // is stopped and its label and icons are reset first.
                    case R.id.item_quiz_comment_ll_play:
                        // 先停掉头部问题的音频
                        if (TextUtils.equals(tv_play.getText().toString(),"正在播放")){
                            if(wlMedia.isPlay()){
                                wlMedia.stop();
                                tv_play.setText("点击播放");
                                iv_play.setVisibility(View.VISIBLE);
                                iv_spinner.setVisibility(View.GONE);
                            }

                        }
                        // Three cases by the adapter's playing index, where -1 means no answer is
                        // playing. Tapping the playing row stops it as a toggle. Tapping another
                        // row stops the current one and starts the new one. With nothing playing,
                        // the row simply starts.
                        if (QuizDetailsActivity.this.adapter.getPlayingIndex() != -1 && position ==
                                QuizDetailsActivity.this.adapter.getPlayingIndex()){
                            wlMedia.stop();
                            QuizDetailsActivity.this.adapter.setPlayingIndex(-1);
                            adapter.notifyDataSetChanged();
                        }else if(QuizDetailsActivity.this.adapter.getPlayingIndex() != -1 && position !=
                                QuizDetailsActivity.this.adapter.getPlayingIndex()){
                            wlMedia.stop();
                            QuizDetailsActivity.this.adapter.setPlayingIndex(-1);
                            adapter.notifyDataSetChanged();
                            initNewPlayer(position);
                        }else{
                            initNewPlayer(position);
                        }
                        break;
                    case R.id.prise_layout:
                        goPrise(position);
                        break;
                    case R.id.item_quiz_comment_tv_delete:
                        // The delete request runs from the dialog's no() callback; ok() does
                        // nothing.
                        DialogUtil.showCustomDialog(QuizDetailsActivity.this, "提示", "是否确认删除该条回答", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {}

                            @Override
                            public void no() {
                                goDelete(position);
                            }
                        });
                        break;
                    // Same hand-off as onClickComment, also under request code 998 so the same
                    // result handling applies.
                    case R.id.item_quiz_comment_tv_morecomment:
                        Intent intent = new Intent(QuizDetailsActivity.this, AnswerCommentDetailsActivity.class);
                        intent.putExtra("answerid", QuizDetailsActivity.this.adapter.getData().get(position).getAnswerid());
                        intent.putExtra("teamid",teamid);
                        intent.putExtra("utid",utid);
                        intent.putExtra("role",role);
                        intent.putExtra("isComment",isComment);
                        intent.putExtra("position", position);
                        intent.putExtra("bean",(Serializable) QuizDetailsActivity.this.adapter.getData().get(position));
                        startActivityForResult(intent, 998);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Liked answer ids saved by goPrise on earlier visits.
        pList = MyApplication.getInstance().getBaseSharePreference().readDataList(ANSWERPRISE);
        // These views sit in the activity layout rather than the header. The invite view's
        // listener is this activity, so its clicks arrive in onClick.
        inviteFellow = (TextView) findViewById(R.id.work_invite_fellow);
        inviteFellow.setOnClickListener(this);
        quizStutasLayout = (LinearLayout) findViewById(R.id.quiz_stutas_layout);
        quizEnd = (TextView) findViewById(R.id.activity_quiz_end);
        quizGoOn = (TextView) findViewById(R.id.activity_quiz_details_ll_answer);
        quizEndStatus = (TextView) findViewById(R.id.activity_quiz_status_end);
        // Starts the load chain; answers and invitees are requested only after the question detail
        // arrives.
        getData();
    }

    /**
     * Handles both the ButterKnife-bound clicks and the views whose listener is set to this
     * activity in code, such as the header team row, the header play row and the invite view.
     */
    @OnClick({R.id.activity_quiz_details_header_ll_play, R.id.activity_quiz_details_header_ll_team, R.id.activity_quiz_details_iv_more, R.id.activity_quiz_details_ll_answer,R.id.activity_quiz_details_ll_collect,R.id.activity_quiz_details_rl_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_quiz_details_header_ll_play:
                // If an answer is playing, it is stopped and its row reset before the header audio
                // is toggled.
                if (QuizDetailsActivity.this.adapter.getPlayingIndex() != -1 && wlMedia.isPlay()){
                    wlMedia.stop();
                    QuizDetailsActivity.this.adapter.setPlayingIndex(-1);
                    adapter.notifyDataSetChanged();
                }
                // The label records that header audio was started. With the label on the playing
                // text and the player running, a tap stops playback. With the label on the playing
                // text but the player not running, a fresh player starts. With any other label, a
                // fresh player starts.
                if (TextUtils.equals(tv_play.getText().toString(),"正在播放")){
                     if(wlMedia.isPlay()){
                         wlMedia.stop();
                         tv_play.setText("点击播放");
                         iv_play.setVisibility(View.VISIBLE);
                         iv_spinner.setVisibility(View.GONE);
                     }else{
                         initNewPlayer();
                     }
                }else{
                    initNewPlayer();
                }
                break;
            case R.id.activity_quiz_details_header_ll_team:
                finish();
                break;
            case R.id.activity_quiz_details_ll_answer:
                // Any audio is stopped before leaving for the answer screen. Request code 290 lets
                // onActivityResult reload the answers when that screen returns 291.
                if (TextUtils.equals(tv_play.getText().toString(), "正在播放") && wlMedia.isPlay()) {
                                    wlMedia.stop();
                                    tv_play.setText("点击播放");
                                    iv_play.setVisibility(View.VISIBLE);
                                    iv_spinner.setVisibility(View.GONE);

                } else if(QuizDetailsActivity.this.adapter.getPlayingIndex() != -1){
                    wlMedia.stop();
                    QuizDetailsActivity.this.adapter.setPlayingIndex(-1);
                    adapter.notifyDataSetChanged();
                }
                Intent intent2 = new Intent(this, AnswerActivity.class);
                intent2.putExtra("dynamicid", dynamicid);
                intent2.putExtra("memberid",bean.getMemberid());
                intent2.putExtra("uuid",bean.getUuid());
                startActivityForResult(intent2, 290);
                break;

            case R.id.activity_quiz_details_iv_more:
                // The popup's no() callback deletes the whole question through setDataDelete; ok()
                // does nothing.
                morePopupWindow = PopupUtils.getPopupWindow(QuizDetailsActivity.this, "", "删除", new PopupUtils.PopupLisenter() {
                    @Override
                    public void ok() {

                    }

                    @Override
                    public void no() {
                        setDataDelete();
                    }
                });
                PopupUtils.popBackgroundTransparent(QuizDetailsActivity.this, morePopupWindow);
                morePopupWindow.showAtLocation(iv_more, Gravity.CENTER, 0, 0);
                break;
            case R.id.work_invite_fellow:
                Intent intent3 = new Intent(QuizDetailsActivity.this, InviteFellowActivity.class);
                intent3.putExtra("dynamicid", dynamicid);
                startActivity(intent3);
                break;
            case R.id.activity_quiz_end:
                // Confirming with ok() calls quizEnd, which closes the consultation and finishes
                // this screen on success.
                DialogUtil.showCustomDialog(this, "是否结束咨询？", "", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        quizEnd();
                    }

                    @Override
                    public void no() {
                    }
                });
                break;
            case R.id.activity_quiz_details_ll_collect:
                goCollect();
                break;
            // Share data comes from the loaded bean. The popup gets this activity as its
            // PlatformActionListener, so outcomes arrive in onComplete, onError and onCancel.
            case R.id.activity_quiz_details_iv_share:
                sharePopupWindow = new SharePopupWindow(this, this);
                sharePopupWindow.setShareData(bean.getShare().getShareUrl(), bean.getShare().getShareTit(), bean.getShare().getShareDesc(), bean.getShare().getShareImg());
                sharePopupWindow.showAtLocation(iv_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                PopupUtils.popBackgroundTransparent(this, sharePopupWindow);
                break;
            case R.id.activity_quiz_details_rl_back:
                finish();
                break;
        }
    }
    /**
     * Builds a fresh audio-only player for the question's audio and replaces the shared wlMedia.
     * Playback starts in the prepared callback, which also switches the label and icons; the
     * complete callback switches them back.
     */
    private void initNewPlayer(){
        wlMedia= new WlMedia ();
        wlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
        wlMedia.setMute(WlMute.MUTE_CENTER);
        wlMedia.setPitch(1.0f);
        wlMedia.setSpeed(1.0f);
        // The audio path is relative and is joined onto the media host.
        wlMedia.setSource("http://media.qa-store.example/"+bean.getExtData().getAudio());
        wlMedia.prepared();
        wlMedia.setOnPreparedListener(new WlOnPreparedListener() {
            @Override
            public void onPrepared() {
                wlMedia.start();
                tv_play.setText("正在播放");
                iv_play.setVisibility(View.GONE);
                iv_spinner.setVisibility(View.VISIBLE);
            }
        });
        wlMedia.setOnCompleteListener(new WlOnCompleteListener() {
            @Override
            public void onComplete() {
                tv_play.setText("点击播放");
                iv_play.setVisibility(View.VISIBLE);
                iv_spinner.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Same setup for one answer's audio. The row is marked playing only once the player is
     * prepared, and completion sets the adapter's playing index back to -1 so no row shows as
     * playing.
     */
    private void initNewPlayer(final int position){
        wlMedia= new WlMedia ();
        wlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
        wlMedia.setMute(WlMute.MUTE_CENTER);
        wlMedia.setPitch(1.0f);
        wlMedia.setSpeed(1.0f);
        wlMedia.setSource("http://media.qa-store.example/"+adapter.getData().get(position).getAudio());
        wlMedia.prepared();
        wlMedia.setOnCompleteListener(new WlOnCompleteListener() {
            @Override
            public void onComplete() {
                adapter.setPlayingIndex(-1);
                adapter.notifyDataSetChanged();
            }
        });
        wlMedia.setOnPreparedListener(new WlOnPreparedListener() {
            @Override
            public void onPrepared() {
                wlMedia.start();
                adapter.setPlayingIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Inflates the question header, wires its grids and audio row, and adds it to the answer
     * adapter as a header view so it scrolls with the answers. getData fills in its values later.
     */
    private void initHeadView() {
        headview = LayoutInflater.from(this).inflate(R.layout.activity_quiz_details_header, null);
        ll_team = (LinearLayout) headview.findViewById(R.id.activity_quiz_details_header_ll_team);
        ll_team.setOnClickListener(this);
        tv_teamName = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_teamName);
        tv_question = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_question);
        noScrollGridView = (NoScrollGridView) headview.findViewById(R.id.activity_quiz_details_header_gv);
        imageAdapter = new QuizImageAdapter();
        noScrollGridView.setAdapter(imageAdapter);
        // Header resources follow the same rule as answer resources: type "2" opens the video
        // player, and anything else opens the image pager at the tapped image's index among the
        // type "1" items only.
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(TextUtils.equals(bean.getExtData().getResource().get(position).getT(),"2")){
                    Intent intent1=new Intent(QuizDetailsActivity.this, ALiPlayerActivity.class);
                    intent1.putExtra("videoUrl","http://media.qa-store.example/"+bean.getExtData().getResource().get(position).getUrl());
                    intent1.putExtra("imageUrl","http://media.qa-store.example/static"+bean.getExtData().getResource().get(position).getImg());
                    startActivity(intent1);
                }else {
                    List<ResourceBean> beanlist=bean.getExtData().getResource();
                    JSONArray array=new JSONArray();
                    int index=0;
                    int count=0;
                    for (int j = 0; j <beanlist.size() ; j++) {
                        if(TextUtils.equals(beanlist.get(j).getT(),"1")){
                            if(j==position){
                                index=count;
                            }
                            count++;
                            try {
                                JSONObject object=new JSONObject ();
                                object.put("image",beanlist.get(j).getImg());
                                array.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    BigImageActivity.startImagePagerActivity(QuizDetailsActivity.this, array.toString(),index);
                }

            }
        });
        noScrollFileGridView = (NoScrollGridView) headview.findViewById(R.id.activity_quiz_details_file_gv);
        fileAdapter = new QuizFileAdapter();
        noScrollFileGridView.setAdapter(fileAdapter);
        noScrollFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null entry is ignored. Archives whose URL ends in zip or contains .rar only
                // show a toast asking to open them on a computer. Other files open in
                // FileDetailActivity with the question's data id and author ids.
                ResourceBean filere = bean.getExtData().getFilere().get(position);
                if (filere == null) return;
                if (filere.getFileUrl().endsWith("zip") || filere.getFileUrl().contains(".rar")) {
                    Toast.makeText(QuizDetailsActivity.this, "请到电脑端示例应用打开压缩包", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(QuizDetailsActivity.this, FileDetailActivity.class);
                    intent.putExtra("id", bean.getDataid());
                    intent.putExtra("fileName", bean.getExtData().getFilere().get(position).getFilename());
                    intent.putExtra("fileUrl", bean.getExtData().getFilere().get(position).getFileUrl());
                    intent.putExtra("iscollect", "0");
                    intent.putExtra("memberid",bean.getMemberid());
                    intent.putExtra("uuid",bean.getUuid());
                    startActivity(intent);
                }

            }
        });
        ll_audio = (LinearLayout) headview.findViewById(R.id.activity_quiz_details_header_ll_audio);
        ll_play = (LinearLayout) headview.findViewById(R.id.activity_quiz_details_header_ll_play);
        // Clicks on this row go to this activity's onClick, under the header play case.
        ll_play.setOnClickListener(this);
        tv_play = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_play);
        tv_audioTime = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_audioTime);
        civ_portrait = (CircleImageView) headview.findViewById(R.id.activity_quiz_details_header_civ);
        tv_name = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_name);
        tv_time = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_time);
        tv_num = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_num);
        iv_play=(ImageView) headview.findViewById(R.id.activity_quiz_details_header_iv_play);
        iv_spinner= (ImageView) headview.findViewById(R.id.activity_quiz_details_header_iv_spinner);
        // The spinner animation runs all the time; playback state is shown by toggling the
        // visibility of iv_play and iv_spinner.
        spinner= (AnimationDrawable) iv_spinner.getDrawable();
        spinner.start();
        RecyclerView recyclerView= (RecyclerView) headview.findViewById(R.id.activity_invite_list);
        // Invitees are laid out three per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this,3,LinearLayoutManager.VERTICAL,false));
        recyclerView.setNestedScrollingEnabled(false);
        adapter1 = new QuizInviteAdapter();
        recyclerView.setAdapter(adapter1);
        adapter.addHeaderView(headview);
    }
    /**
     * Restarts the 20-second poll only after a pause. On first start, the loop is begun by getData
     * through getAnswerList(-2).
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isPause){
            Log.e(getClass().getName(),"onResume----------->");
            handler.sendEmptyMessageDelayed(345,20_000);
        }

    }

    /**
     * Loads the members who joined this question and shows the invite block only when there is at
     * least one. Each member is marked as not removable. It reads bean's utid and circleid, so
     * bean must be set before this runs.
     */
    private void getFellow() {
        Map<String, String> map = new HashMap<>();
        map.put("utid", bean.getUtid());
        map.put("circleid", bean.getCircleid());
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // dynamicid is sent only when the intent supplied a non-empty one.
        if (!TextUtils.isEmpty(dynamicid)) {
            map.put("dynamicid", dynamicid);
        }
        LogUtils.e("==lvshi", map.toString());
        OkHttpUtils.post()
                .url("https://api.qa-service.example/api.php?m=circle.dynamicJoinMember")
                .tag(QuizDetailsActivity.this)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("=============lvshi", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                List<MembersDetailBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), MembersDetailBean.class);
                                for (MembersDetailBean inviteFellowBean : list) {
                                    inviteFellowBean.setCanRemove(false);
                                }
                                if (list.size() > 0) {
                                    // invite_layout lives in the header view, which is why it is
                                    // looked up on headview.
                                    headview.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                                    adapter1.setNewData(list);
                                } else {
                                    headview.findViewById(R.id.invite_layout).setVisibility(View.GONE);
                                }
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
     * Asks the server to close the consultation. The toast shows the server message, and on errno
     * "0" the screen finishes. A network error shows the error view, whose retry reloads the
     * detail through getData.
     */
    private void quizEnd(){
        helper.showLoadingView();
        OkHttpUtils.post()
                .url("https://api.qa-service.example/api.php?m=dynamic.consult_ok")
                .addParams("dynamicid",dynamicid)
                .addParams("memberid",MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId())
                .tag(QuizDetailsActivity.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("============77", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The data view is restored for any parsed response, before errno is
                            // checked.
                            helper.showDataView();
                            showToast(jsonObject.getString("errmsg"));
                            if(TextUtils.equals("0",jsonObject.getString("errno"))){
                                finish();
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }
    /**
     * Fetches the question detail. On errno "0" it fills the header, resets the answer list and
     * loads invitees and answers. Any other errno posts AnswerEvent with "2" and this dynamicid,
     * then closes the screen. A network error shows the error view with a retry that calls getData
     * again.
     */
    private void getData() {
        helper.showLoadingView();
        OkHttpUtils
                .post()
                .url("https://api.qa-service.example/api.php?m=dynamic.detail")
                .params(Z_RequestParams.getQuizDetailsParams(dynamicid))
                .tag(QuizDetailsActivity.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("============66", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                helper.showDataView();
                                bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), QuizBean.class);
                                iv_share.setEnabled(true);
                                tv_collect.setText(TextUtils.equals(bean.getIsCollect(), "1") ? "已收藏" : "收藏");
                                iv_collect.setSelected(TextUtils.equals(bean.getIsCollect(), "1"));

                                tv_question.setText(bean.getExtData().getContent());
                                // Missing or empty image and file lists hide their grids instead
                                // of leaving empty ones.
                                if (bean.getExtData().getResource() != null && bean.getExtData().getResource().size() > 0) {
                                    imageAdapter.setData(bean.getExtData().getResource());
                                } else {
                                    noScrollGridView.setVisibility(View.GONE);
                                }
                                if (bean.getExtData().getFilere() != null && bean.getExtData().getFilere().size() > 0) {
                                    fileAdapter.setData(bean.getExtData().getFilere());
                                } else {
                                    noScrollFileGridView.setVisibility(View.GONE);
                                }
                                // The audio row shows only when an audio path exists. The duration
                                // gets a two-apostrophe suffix, e.g. "12" is shown as 12''.
                                ll_audio.setVisibility(TextUtils.isEmpty(bean.getExtData().getAudio()) ? View.GONE : View.VISIBLE);
                                tv_audioTime.setText(TextUtils.isEmpty(bean.getExtData().getAudio_duration()) ? "" : bean.getExtData().getAudio_duration() + "''");
                                Glide.with(QuizDetailsActivity.this).load(BaseContent.getCompleteImageUrl(bean.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.no_info_head).dontAnimate()).into(civ_portrait);
                                tv_name.setText(bean.getNickname());
                                // inputtime is in seconds, and appending "000" turns it into
                                // milliseconds for the formatter, e.g. 1500000000 becomes
                                // 1500000000000.
                                tv_time.setText(BaseMethod.getStandardDate2(bean.getInputtime() + "000") + "发布");
                                // The page is reset and the local list cleared before
                                // getAnswerList(-2) refills it.
                                page = 1;
                                adapter.getData().clear();
                                adapter.setDataid(bean.getDataid());
                                getFellow();
                                getAnswerList(-2);
                                // With advisoryStatus "1", the invite, end and answer views hide
                                // and quizEndStatus shows. Otherwise, the invite view hides only
                                // when the viewer is the author and visibleType is not "1".
                                if(bean.getExtData().getAdvisoryStatus().equals("1")){
                                    inviteFellow.setVisibility(View.GONE);
                                    quizEnd.setVisibility(View.GONE);
                                    quizGoOn.setVisibility(View.GONE);
                                    quizEndStatus.setVisibility(View.VISIBLE);
                                }else {
                                    if ((!TextUtils.equals("1", bean.getVisibleType()))&&TextUtils.equals(bean.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                                        inviteFellow.setVisibility(View.GONE);

                                    } else {
                                        inviteFellow.setVisibility(View.VISIBLE);
                                    }
                                    quizEnd.setVisibility(View.VISIBLE);
                                    quizGoOn.setVisibility(View.VISIBLE);
                                    quizEndStatus.setVisibility(View.GONE);
                                }



                            } else {
                                EventBus.getDefault().post(new AnswerEvent("2", dynamicid));
                                finish();
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    // 获取回答列表
    public void getAnswerList(final int isFirst) {
        // Builds the request from the current page and the id window; LinkedHashMap keeps the
        // parameters in insertion order. Both ids start at "0", so the first call sends maxid 0
        // and minid 0.
        Map map = new LinkedHashMap();
        map.put("dynamicid", dynamicid);
        map.put("page", String.valueOf(page));
        map.put("port","1");
        if(!TextUtils.isEmpty(maxid)){
            map.put("maxid",maxid);
        }
        if(!TextUtils.isEmpty(minid)){
            map.put("minid",minid);
        }

        OkHttpUtils
                .post()
                .url("https://api.qa-service.example/api.php?m=dynamic.commentList")
                .params(map)
                .tag(QuizDetailsActivity.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors still end the refresh spinner and keep the poll alive.
                        scrollView.onRefreshComplete();
                        // The answer to a request cancelled by onDestroy comes after the handler is gone.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(345,20_000);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("==============list", response);
                            JSONObject jsonObject = new JSONObject(response);
                            helper.showDataView();
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                List<AnswerBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), AnswerBean.class);
                                LogUtils.e("#####",list.size()+"");
                                // Prepending happens only on a pull (isFirst -1) and only when the
                                // server reports a smaller minid. Example: with minid 40 and a
                                // response minid of 31 plus a non-empty list, the returned answers
                                // are placed ahead of the current ones.
                                if(isFirst==-1) {
                                    if (Integer.parseInt(jsonObject.getString("minid")) < Integer.parseInt(minid)) {
                                        minid = jsonObject.getString("minid");
                                        if (list.size() > 0) {
                                            list.addAll(adapter.getData());
                                            adapter.setNewData(list);
                                        }

                                    }
                                }
                                // Appending runs in every mode when the server's maxid is above
                                // ours. Example: a first load with maxid "0" and a response maxid
                                // of "57" appends the list and scrolls to the bottom. A later poll
                                // that returns "57" again adds nothing.
                                if(Integer.parseInt(jsonObject.getString("maxid"))>Integer.parseInt(maxid)){
                                    maxid=jsonObject.getString("maxid");
                                    if(list.size()>0){
                                        adapter.addData(list);
                                    }
                                    // The scroll is posted so it runs after the new rows have been
                                    // laid out.
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                }
                                // Both ids are overwritten with the response values whatever the
                                // branches above did, so the next poll compares against the latest
                                // window.
                                minid=jsonObject.getString("minid");
                                maxid=jsonObject.getString("maxid");

                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {

                        }
                        // Runs after any response, whatever its errno, so the spinner stops and
                        // the next poll is scheduled 20 seconds out.
                        scrollView.onRefreshComplete();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(345,20_000);
                        }
                    }
                });
    }

    /**
     * Toggles collection. It sends the opposite of the current isCollect, and on errno "0" flips
     * the local flag and updates the label and icon. Example: isCollect "1" sends "0", then shows
     * the uncollected label.
     */
    private void goCollect() {
        OkHttpUtils
                .post()
                .url("https://api.qa-service.example/api.php?m=user.collect")
                .params(Z_RequestParams.getCollectQuizParams(dynamicid, TextUtils.equals(bean.getIsCollect(), "1") ? "0" : "1"))
                .addParams("recommendid","0")
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .tag(QuizDetailsActivity.this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgress.hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                bean.setIsCollect(TextUtils.equals(bean.getIsCollect(), "1") ? "0" : "1");
                                tv_collect.setText(TextUtils.equals(bean.getIsCollect(), "1") ? "已收藏" : "收藏");
                                iv_collect.setSelected(TextUtils.equals(bean.getIsCollect(), "1"));
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {

                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Deletes one answer. On success it posts AnswerEvent "1" with this dynamicid and removes the
     * row at the position captured when the dialog opened.
     */
    private void goDelete(final int position) {
        OkHttpUtils
                .post()
                .url("https://api.qa-service.example/api.php?m=circle.delAnswer")
                .params(Z_RequestParams.getDeleteAnswerParams(dynamicid, adapter.getData().get(position).getAnswerid()))
                .tag(QuizDetailsActivity.this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                EventBus.getDefault().post(new AnswerEvent("1", dynamicid));
                                adapter.remove(position);
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (CustomProgress.dialogIshowing())
                            CustomProgress.hideProgress();
                    }
                });
    }

    /**
     * Likes or unlikes an answer, sending "0" when the answer is already liked and "1" otherwise.
     * On errno "0" it flips isPrise and moves favourNum by one, e.g. "4" to "5" on like or "5" to
     * "4" on unlike. It then adds or removes the answer id in pList, saves pList under ANSWERPRISE
     * and refreshes the list.
     */
    private void goPrise(final int position) {
        OkHttpUtils
                .post()
                .url("https://api.qa-service.example/api.php?m=circle.answerFavour")
                .params(Z_RequestParams.getPriseAnswerParams(adapter.getData().get(position).getAnswerid(), adapter.getData().get(position).getIsPrise() ? "0" : "1"))
                .tag(QuizDetailsActivity.this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("@@@@@", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                adapter.getData().get(position).setIsPrise(!adapter.getData().get(position).getIsPrise());
                                if (adapter.getData().get(position).getIsPrise()) {
                                    adapter.getData().get(position).setFavourNum(String.valueOf(Integer.parseInt(adapter.getData().get(position).getFavourNum()) + 1));
                                    pList.add(adapter.getData().get(position).getAnswerid());
                                } else {

                                    adapter.getData().get(position).setFavourNum(String.valueOf(Integer.parseInt(adapter.getData().get(position).getFavourNum()) - 1));
                                    pList.remove(adapter.getData().get(position).getAnswerid());
                                }
                                MyApplication.getInstance().getBaseSharePreference().saveDataList(ANSWERPRISE, pList);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {

                        }

                    }
                });
    }

    @Subscribe
    public void onMainThread(AnswerEvent event) {
    }


    /**
     * Stops the poll while the screen is hidden and records the pause so onResume knows to restart
     * it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause=true;
        if(handler!=null){
            handler.removeMessages(345);
        }
    }

    /**
     * Posts a reply to answer cid, then builds a local IndexDetailBean for it so the row updates
     * without a reload. The send needs the cid and replyPosition set by the row tap that opened
     * the dialog.
     */
    private void releaseComment(String comment) {
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("answerid", cid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        iconUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        // The avatar falls back to a fixed default path when none is saved.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "/var/upload/image/section/logo3.png";
        }
        params.put("avatar", iconUrl);
        final String name = MyApplication.getInstance().getBaseSharePreference().readRealname();
        // An empty real name is sent as the anonymous label "匿名", and the local bean uses the same
        // label.
        if (TextUtils.isEmpty(name)) {
            params.put("nickname", "匿名");
        } else {
            params.put("nickname", name);
        }
        params.put("content", comment);
        params.put("cid", cid);
        // The reply-target fields are empty because the reply goes to the answer itself, not to
        // another comment.
        params.put("reply_memberid", "");
        params.put("reply_uuid", "");
        params.put("reply_nickname", "");
        AsyncHttpUtil.post("https://api.qa-service.example/api.php?m=circle.answerComment", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getString("errno").equals("0")) {
                        // The server's comment id becomes the local bean's id, and inputtime uses
                        // the current epoch milliseconds.
                        String key = object.getJSONObject("rst").getString("commentid");

                        IndexDetailBean bean = new IndexDetailBean();
                        bean.setCommentid(key);
                        bean.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        bean.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        bean.setNickname(TextUtils.isEmpty(name) ? "匿名" : name);
                        bean.setAvatar(iconUrl);
                        bean.setContent(comment);
                        bean.setPraiseNum("0");
                        bean.setInputtime(System.currentTimeMillis() + "");
                        // The reply count goes up by one, e.g. "3" to "4"; an empty count becomes
                        // "1".
                        if (!TextUtils.isEmpty(adapter.getData().get(replyPosition).getReplyNum())) {
                            int num = Integer.parseInt(adapter.getData().get(replyPosition).getReplyNum());
                            adapter.getData().get(replyPosition).setReplyNum((num + 1) + "");
                        } else {
                            adapter.getData().get(replyPosition).setReplyNum("1");
                        }
                        if (adapter.getData().get(replyPosition).getReply() == null) {
                            adapter.getData().get(replyPosition).setReply(new ArrayList<IndexDetailBean>());
                        }
                        // The row keeps at most two previewed replies. With two or more, the new
                        // reply replaces the second slot; otherwise it is appended. Example: [a]
                        // becomes [a, new], and [a, b] becomes [a, new].
                        if (adapter.getData().get(replyPosition).getReply().size() >= 2) {
                            adapter.getData().get(replyPosition).getReply().set(1, bean);
                        } else {
                            adapter.getData().get(replyPosition).getReply().add(bean);
                        }
                        adapter.notifyDataSetChanged();
                        mRecyclerView.scrollToPosition(replyPosition);
                        // Clears the draft so the next dialog opens empty.
                        commentContent = "";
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
     * Deletes the whole question. Only on errno "0" does it show the server message, post
     * DeleteQuestionEvent for this dynamicid and close. Any other outcome leaves the screen as it
     * is.
     */
    private void setDataDelete() {
        OkHttpUtils
                .post()
                .url("https://api.qa-service.example/api.php?m=circle.delQuestion")
                .tag(QuizDetailsActivity.this)
                .params(Z_RequestParams.getQuizDelParams(utid, teamid, dynamicid))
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
                                showToast(object.getString("errmsg"));
                                EventBus.getDefault().post(new DeleteQuestionEvent(dynamicid));
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Request 998 comes from the comment thread: result 888 returns the updated reply list and
     * count for a position, and 889 asks to remove that answer row. Request 290 with result 291
     * from the answer screen reloads the answers. A missing position extra defaults to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 998 && resultCode == 888 && data != null) {
            String count = data.getStringExtra("number");
            int pos = data.getIntExtra("position", 0);
            List<IndexDetailBean> list = (List<IndexDetailBean>) data.getSerializableExtra("list");
            adapter.getData().get(pos).setReply(list);
            adapter.getData().get(pos).setReplyNum(count);
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 998 && resultCode == 889 && data != null) {
            adapter.remove(data.getIntExtra("position", 0));
        }
        if(requestCode == 290 && resultCode == 291){
            getAnswerList(-2);
        }

    }

    /**
     * Share callbacks from the share popup; each one only shows a toast.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showToast("取消分享");
    }


}
