/*
 * Shows one answer and the replies to it. The header (author, time, text, images or video,
 * optional audio and like count) is filled from the AnswerBean passed in the intent. The replies
 * are loaded page by page from the server into list and displayed by CommentAnswerDetailsAdapter.
 * The adapter reports taps back through leftClick, deleteClick and rightClick, which open the
 * reply dialog, delete a reply or toggle its like; after each successful request list is changed
 * and passed to the adapter again. Adding or deleting a reply sets flag and rebuilds returnList,
 * which setResult hands back together with the reply count when the user leaves.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.CommentAnswerDetailsAdapter;
import com.zalbero.qilv.activity.circle.adapter.QuizImageAdapter;
import com.zalbero.qilv.activity.circle.bean.AnswerBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.circle.fragment.dialog.CommentDialogFragment;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.AnswerEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollGridView;
import com.zalbero.qilv.view.NoScrollListView;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerCommentDetailsActivity extends BaseActivity implements CommentAnswerDetailsAdapter.onMyclickListener {
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.listView)
    NoScrollListView listView;
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView scrollView;

    @Bind(R.id.prise_layout)
    RelativeLayout priseLayout;

    @Bind(R.id.prise_number)
    TextView priseNumber;
    @Bind(R.id.prise_image)
    ImageView priseImage;
    @Bind(R.id.animation_text)
    TextView animationText;

    @Bind(R.id.item_quiz_comment_civ)
    CircleImageView itemQuizCommentCiv;

    @Bind(R.id.item_quiz_comment_tv_name)
    TextView itemQuizCommentTvName;

    @Bind(R.id.item_quiz_comment_tv_time)
    TextView itemQuizCommentTvTime;
    @Bind(R.id.item_quiz_comment_tv_delete)
    TextView itemQuizCommentTvDelete;
    @Bind(R.id.item_quiz_comment_tv_content)
    TextView itemQuizCommentTvContent;

    @Bind(R.id.item_comment_noScrollGridView_project)
    NoScrollGridView noScrollGridView;

    @Bind(R.id.answer_comment_iv_play)
    ImageView iv_play;

    @Bind(R.id.answer_comment_iv_spinner)
    ImageView iv_spinner;

    @Bind(R.id.answer_comment_tv_play)
    TextView tv_play;

    @Bind(R.id.item_quiz_comment_tv_audioTime)
    TextView itemQuizCommentTvAudioTime;

    @Bind(R.id.item_quiz_comment_ll_audio)
    LinearLayout itemQuizCommentLlAudio;

    /**
     * Header data for the answer. Besides filling the header, goAnswerPrise rewrites its like
     * state and like count in place.
     */
    private AnswerBean bean;

    /**
     * Index of the item this screen was opened for, read from the intent and only passed back
     * through setResult. Listener parameters named position inside this class shadow it.
     */
    private int position;
    private String answerid;
    /**
     * Every reply loaded so far across pages, plus replies posted from this screen. Each
     * adapter.setList call in this class is given this same list object.
     */
    private List<IndexDetailBean> list = new ArrayList<>();
    /**
     * Holds at most the first two entries of list. It is rebuilt after each successful post or
     * delete so it can be returned in the result intent.
     */
    private List<IndexDetailBean> returnList = new ArrayList<>();
    /**
     * Comment ids this device has liked. initView replaces it with the stored copy, and it is
     * saved back after each successful like or unlike.
     */
    private List<String> praiseList = new ArrayList<>();
    private CommentAnswerDetailsAdapter adapter;
    private Animation animation;
    private boolean isPraise;
    private String isComment;
    private String role;

    private String utid;
    private String teamid;
    /**
     * Switches helperLayout between its loading, data, empty and error views for the reply load.
     */
    private VaryViewHelper2 helper = null;

    @Bind(R.id.helper_layout)
    LinearLayout helperLayout;

    @Bind(R.id.first_layout)
    LinearLayout firstLayout;

    /**
     * mPage is the page sent with the next request and starts at 1. mFlag records what triggered
     * the last load: 0 for the initial load, 1 for pull-down refresh, 2 for pull-up load-more.
     */
    private int mPage = 1;
    private int mFlag = 0;
    /**
     * Reply count shown in the title. It starts from the bean's replyNum and moves by one on each
     * successful post or delete.
     */
    private int number;
    /**
     * Set only after a reply is posted or deleted. Until then, leaving the screen sets no result.
     */
    private boolean flag;
    private QuizImageAdapter imageAdapter;
    private String iconUrl;
    /**
     * Target of the next reply. Empty strings mean the reply goes to the answer itself; leftClick
     * fills these from a reply row.
     */
    private String replyMemberid = "";
    private String replyNickname = "";
    private String replyUuid = "";
    /**
     * The layout is set before BaseActivity.onCreate runs, so any view lookup made during that
     * call already sees comment_details_answer_activity.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.comment_details_answer_activity);
        super.onCreate(savedInstanceState);
    }

    /**
     * A single dialog instance is reused for replies to the answer and replies to a reply. setText
     * supplies the saved draft and a "回复: name" prompt.
     */
    private CommentDialogFragment dialogFragment;
    private AnimationDrawable spinner;

    @Override
    public void initView() {
        // ButterKnife.bind must come first, because every @Bind field used below stays null until
        // it runs.
        ButterKnife.bind(this);
        helper = new VaryViewHelper2(helperLayout);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only when flag is true, so backing out without changes returns
                // nothing. onBackPressed repeats the same logic.
                if (flag){
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) returnList);
                    intent.putExtra("position", position);
                    intent.putExtra("number",number + "");
                    setResult(888,intent);
                }
                finish();
            }
        });

        dialogFragment = new CommentDialogFragment();

        // The dialog passes back two things. The draft text is kept in commentContent so it can be
        // restored the next time the dialog opens. The final text is sent through releaseComment.
        dialogFragment.setDataCallback(new CommentDialogFragment.DialogFragmentDataCallback() {
            @Override
            public void setCommentText(String et_content) {
                commentContent = et_content;
            }

            @Override
            public void sendComment(String commentText) {
                releaseComment(commentText);
            }
        });

        //开启帧动画
        spinner = (AnimationDrawable) iv_spinner.getDrawable();
        // The spinner animation is started once and keeps running. Playback state is shown only by
        // swapping the visibility of iv_play and iv_spinner.
        spinner.start();

        Intent intent = getIntent();
        role = intent.getStringExtra("role");
        utid = intent.getStringExtra("utid");
        teamid = intent.getStringExtra("teamid");

        bean = (AnswerBean) intent.getSerializableExtra("bean");
        position = intent.getIntExtra("position", 0);

        answerid = intent.getStringExtra("answerid");
        isComment = getIntent().getStringExtra("isComment");


        // replyNum and favourNum must be decimal integer strings, because Integer.parseInt throws
        // on anything else, including null. For example, replyNum "5" gives number 5 and the title
        // "5条回复".
        String replyNum = bean.getReplyNum();
        number = Integer.parseInt(replyNum);
        titleBar.setTitle(replyNum + "条回复");

        // aaa holds the like count parsed at start. goAnswerPrise reads it again from the bean
        // before every change.
        aaa = Integer.parseInt(bean.getFavourNum());
        priseNumber.setText(bean.getFavourNum());
        priseImage.setSelected(bean.getIsPrise());

        itemQuizCommentTvContent.setText(bean.getContent());

        imageAdapter = new QuizImageAdapter();
        noScrollGridView.setAdapter(imageAdapter);
        //没有资源数据时隐藏
        if (bean.getResource() == null || bean.getResource().size() <= 0){
            noScrollGridView.setVisibility(View.GONE);
        } else {
            imageAdapter.setData(bean.getResource());
        }
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是视频
                if (TextUtils.equals(bean.getResource().get(position).getT(),"2")){
                    Intent intent = new Intent(AnswerCommentDetailsActivity.this, ALiPlayerActivity.class);
                    // The video path is appended to the host root, while the cover image goes
                    // under /static, the same prefix used for the avatar.
                    String videoUrl = "http://media.example/"+bean.getResource().get(position).getUrl();
                    String imageUrl = "http://media.example/static"+bean.getResource().get(position).getImg();
                    intent.putExtra("videoUrl",videoUrl);
                    intent.putExtra("imageUrl",imageUrl);
                    startActivity(intent);
                }else {//判断是图片
                    // Any resource that is not t "2" is treated as an image, but only entries with
                    // t "1" go into the pager array. The tapped index is therefore remapped to its
                    // rank among the images. Example: for resources [video, image, image] and a
                    // tap on position 2, a=1 is counted as image index 0, and a=2 matches the tap
                    // at index 1. So currentItem becomes 1 and the pager opens on the second of
                    // two images.
                    List<ResourceBean> resource = bean.getResource();
                    int currentItem = 0;
                    JSONArray array = new JSONArray();
                    int index = 0;
                    for(int a = 0;a<resource.size();a++){
                        if (TextUtils.equals(resource.get(a).getT(),"1")){
                            if (a==position){
                                currentItem = index;
                            }
                            index++;
                            try {
                                // Each pager entry is an object with a single "image" key that
                                // holds the resource's img path.
                                JSONObject object = new JSONObject();
                                object.put("image",resource.get(a).getImg());
                                array.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The images are passed as one JSON string, together with the index of the
                    // image to open first.
                    BigImageActivity.startImagePagerActivity(AnswerCommentDetailsActivity.this, array.toString(), currentItem);
                }
            }
        });

        // The audio row appears only when the answer has an audio path. The duration gets two
        // single quotes appended, so "12" is shown as 12''.
        itemQuizCommentLlAudio.setVisibility(TextUtils.isEmpty(bean.getAudio())?View.GONE:View.VISIBLE);
        itemQuizCommentTvAudioTime.setText(TextUtils.isEmpty(bean.getAudio_duration())?"":(bean.getAudio_duration()+"''"));

        Glide.with(getApplicationContext())
                .load("http://media.example/static" + bean.getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                .into(itemQuizCommentCiv);
        // Appending "000" to inputtime multiplies the value by 1000 as text before it reaches
        // getStandardDate2. Replies posted from this screen store System.currentTimeMillis()
        // directly instead.
        itemQuizCommentTvTime.setText(BaseMethod.getStandardDate2(bean.getInputtime() + "000"));
        itemQuizCommentTvName.setText(bean.getNickname());

        adapter = new CommentAnswerDetailsAdapter(this, role);
        // These three views use the activity itself as listener and end up in onClick. The audio
        // row is wired by the ViewBinder.
        priseLayout.setOnClickListener(this);
        itemQuizCommentTvDelete.setOnClickListener(this);
        firstLayout.setOnClickListener(this);
        listView.setAdapter(adapter);
        animation = AnimationUtils.loadAnimation(this, R.anim.prise_animation);
        adapter.setAnimation(animation);

        praiseList.clear();
        // The cleared list is replaced right away, so praiseList ends up holding whatever
        // readDataList returns for "praiseAnswer".
        praiseList = MyApplication.getInstance().getBaseSharePreference().readDataList("praiseAnswer");

        initRefresh(scrollView);

        // BOTH turns on pull-down refresh and pull-up load-more on the same scroll view.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Refresh resets to page 1 and empties list before the request, so the new first
                // page is not appended after old rows. The adapter is also emptied at once.
                mPage = 1;
                mFlag = 1;
                list.clear();
                adapter.setList(list);
                getData(-2, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page. If that page comes back empty, getData steps mPage back.
                mPage++;
                mFlag = 2;
                getData(-2, true);
            }
        });

        // Only page -1 shows the loading view; the refresh callbacks pass -2 so that only the pull
        // indicator shows progress.
        getData(-1, false);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {

                // A long press offers deletion only for replies whose uuid matches the stored user
                // uuid. Any long press is still consumed by returning true.
                if (list.get(position).getUuid().equals(MyApplication.getInstance().getBaseSharePreference().readUuId())) {
                    DialogUtil.showCustomDialog(AnswerCommentDetailsActivity.this, "提示", "确定删除此条评论么?", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void no() {
                            // The delete runs from no(), while ok() does nothing, as in the other
                            // delete confirmations here.
                            goDelete(position);
                        }
                    });
                }
                return true;
            }
        });
    }
    private int aaa;
    private String commentContent="";
    @Override
    @OnClick({R.id.answer_comment_ll_play})
    public void onClick(View v) {
        // The play row toggles audio. While playing, it pauses and restores the idle label and
        // icon. Otherwise the current player is reset and initMPlayer builds a new one, so each
        // start plays from the beginning.
        switch (v.getId()) {
            case R.id.answer_comment_ll_play://暂停或者播放音频
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    tv_play.setText("点击播放");
                    iv_play.setVisibility(View.VISIBLE);
                    iv_spinner.setVisibility(View.GONE);
                } else {
                    mPlayer.reset();
                    initMPlayer();
                }
                break;
            case R.id.prise_layout:
                goAnswerPrise();
                break;
            case R.id.item_quiz_comment_tv_delete:
                DialogUtil.showCustomDialog(this, "提示", "是否确认删除该条回答", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                    }

                    @Override
                    public void no() {
                        goDeleteAnswer();
                    }
                });
                break;
            case R.id.first_layout://输入回复内容
                // Replying to the answer requires isComment "1". The reply target fields are
                // cleared so that releaseComment addresses the answer, not the reply last chosen
                // through leftClick.
                if (TextUtils.equals(isComment,"1")){
                    replyMemberid="";
                    replyNickname="";
                    replyUuid="";
                    dialogFragment.setText(commentContent,"回复: "+bean.getNickname());
                    dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                }else {
                    showToast("暂无评论权限！");
                }

                break;
        }

    }

    @Override
    public void addListener() {
    }

    @Override
    public void initData() {

    }

    /**
     * Starts as an unconfigured player so isPlaying can be called before the first tap.
     * initMPlayer replaces it with a new instance each time.
     */
    MediaPlayer mPlayer = new MediaPlayer();

    //播放回复的语音
    private void initMPlayer(){
        // If setDataSource throws IOException, the exception is only logged and the controls stay
        // in their idle state.
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource("http://media.example/"+bean.getAudio());
            // prepareAsync() buffers in the background. The prepared listener, set right after it
            // on this thread, starts playback and shows the "playing" state.
            mPlayer.prepareAsync(); // 缓冲
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start(); // 开始播放
                    tv_play.setText("正在播放");
                    iv_play.setVisibility(View.GONE);
                    iv_spinner.setVisibility(View.VISIBLE);
                }
            });
            // On completion the idle label and play icon return, mirroring the pause branch in
            // onClick.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    tv_play.setText("点击播放");
                    iv_play.setVisibility(View.VISIBLE);
                    iv_spinner.setVisibility(View.GONE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayer is released and set to null here, which is why it is null-checked first.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (helper != null) {
            helper.releaseVaryView();
        }
    }

    @Override
    public void leftClick(final int position) {
        // Starts a reply to a specific reply row and requires isComment "1". If the stored real
        // name is empty, a nickname prompt appears: ok() still opens the reply dialog for that
        // row, while no() opens EditPersonalInfoActivity instead. In both reply paths the
        // memberid, nickname and uuid of list[position] become the reply target.
        if (TextUtils.equals(isComment,"1")){
            if (MyApplication.getInstance().getBaseSharePreference().readRealname().equals("")) {
                DialogUtil.showCustomDialog(this, "提示", "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        replyMemberid = list.get(position).getMemberid();
                        replyNickname = list.get(position).getNickname();
                        replyUuid = list.get(position).getUuid();

                        dialogFragment.setText(commentContent,"回复: "+replyNickname);
                        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    }
                    @Override
                    public void no() {
                        startActivity(EditPersonalInfoActivity.class);
                    }
                });
            } else {
                replyMemberid = list.get(position).getMemberid();
                replyNickname = list.get(position).getNickname();
                replyUuid = list.get(position).getUuid();
                dialogFragment.setText(commentContent,"回复: "+replyNickname);
                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
        }else {
            showToast("暂无评论权限！");
        }

    }

    @Override
    public void deleteClick(final int position) {
        // Unlike the long press, this path does no uuid check before the confirmation leads to
        // goDelete.
        DialogUtil.showCustomDialog(this, "提示", "确定删除此条评论么?", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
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
        //在点赞之前判断是否已经点赞过，如果已经点赞，就设为0，否则就是1
        if (list.get(position).getIsDo().equals("0")) {
            // isDo "0" means not yet liked, so true asks the server for status "1". Any other
            // value unlikes with status "0".
            goPrise(position, true);
        } else {
            goPrise(position, false);
        }
    }

    private void getData(int page, Boolean bln) {
        if (page==-1){
            helper.showLoadingView();
        }
        AsyncHttpUtil<String> util = new AsyncHttpUtil<>(AnswerCommentDetailsActivity.this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String entity) {
                    // The data view is shown on every response, before errno is checked.
                    helper.showDataView();
                try {
                    JSONObject object = new JSONObject(entity);

                    // Only errno "0" changes list. Any other errno leaves the list as it was.
                    if ("0".equals(object.getString("errno"))) {
                        List<IndexDetailBean> rstList = FastJsonUtils.getObjectsList(object.getString("rst"), IndexDetailBean.class);

                        // Non-empty pages are appended. An empty load-more (mFlag 2) shows a toast
                        // and steps mPage back: for example, an empty page 3 turns mPage back to
                        // 2, so the next pull-up asks for page 3 again. An empty initial load or
                        // refresh shows the empty view.
                        if (rstList != null && rstList.size() > 0) {
                            list.addAll(rstList);
                        } else if (mFlag == 2) {
                            showToast("没有更多数据了");
                            if (mPage > 1) {
                                mPage--;
                            }
                        } else {
                            helper.showEmptyView();
                        }

                        // Stored likes are reapplied to the whole list, not only the new page.
                        // Each reply whose commentid appears in praiseList gets isDo "1"; the
                        // others keep the value the server sent.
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
                    // A body that is not valid JSON shows the error view. Its retry reruns the
                    // initial load with page -1, the same retry used when sending fails.
                    helper.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData(-1,false);
                        }
                    });
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(-1,false);
                    }
                });
            }

            @Override
            public void finish() {
                // The pull-to-refresh indicator is stopped here rather than in updata or sendFail.
                if (scrollView!=null){
                    scrollView.onRefreshComplete();
                }

            }
        });

        RequestParams params = new RequestParams();
        params.put("answerid", answerid);
        // The page sent is always mPage. The page argument only decides whether the loading view
        // is shown.
        params.put("page", String.valueOf(mPage));
        util.post("https://api.example/api.php?m=circle.answerReplyList", params, bln);
    }

    /**
     * Sends status "1" to like or "0" to unlike the reply at list[position]. Local state changes
     * only on errno "0". A like sets isDo "1", raises praiseNum by one ("4" becomes "5") and adds
     * the id to praiseList; an unlike reverses all three. praiseList is then saved under
     * "praiseAnswer" and the adapter is refreshed. Request failures are ignored.
     */
    private void goPrise(final int position, final boolean flag) {

        RequestParams params = new RequestParams();
        params.put("commentid", list.get(position).getCommentid());
        params.put("status", flag ? "1" : "0");

        AsyncHttpUtil.post("https://api.example/api.php?m=circle.dynamicCommentFavour", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    if (object.getString("errno").equals("0")) {
                        if (flag) {
                            list.get(position).setIsDo("1");
                            int num = Integer.parseInt(list.get(position).getPraiseNum());
                            num = num + 1;
                            list.get(position).setPraiseNum(num + "");

                            praiseList.add(list.get(position).getCommentid());

                        } else {
                            list.get(position).setIsDo("0");
                            int num2 = Integer.parseInt(list.get(position).getPraiseNum());
                            num2 = num2 - 1;
                            list.get(position).setPraiseNum(num2 + "");

                            praiseList.remove(list.get(position).getCommentid());
                        }
                        MyApplication.getInstance().getBaseSharePreference().saveDataList("praiseAnswer", praiseList);
                        adapter.setList(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String content) {

            }

        });

    }

    /**
     * Builds the reply from stored user data. An empty avatar falls back to a fixed path, and an
     * empty real name is sent as "匿名". The reply_ fields carry whatever leftClick or the
     * first_layout click set last.
     */
    private void releaseComment(final String content) {
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("answerid", answerid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        iconUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "/var/upload/image/section/logo3.png";
        }
        params.put("avatar", iconUrl);
        final String nickName = MyApplication.getInstance().getBaseSharePreference().readRealname();
        if (TextUtils.isEmpty(nickName)) {
            params.put("nickname", "匿名");
        } else {
            params.put("nickname", nickName);
        }
        params.put("content", content);
        params.put("reply_memberid", replyMemberid);
        params.put("reply_uuid", replyUuid);
        params.put("reply_nickname", replyNickname);

        AsyncHttpUtil.post("https://api.example/api.php?m=circle.answerComment", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                JSONObject object = null;
                JSONObject rst;
                try {
                    object = new JSONObject(response);
                    if (object.getString("errno").equals("0")) {
                        rst = object.getJSONObject("rst");
                        String commentid = rst.getString("commentid");

                        // The server returns only the new commentid. The row is therefore built
                        // locally from the values that were sent, starts with 0 likes, and is
                        // appended to the end of list instead of being fetched again.
                        IndexDetailBean tempBean = new IndexDetailBean();
                        tempBean.setCommentid(commentid);
                        tempBean.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        tempBean.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        tempBean.setNickname(TextUtils.isEmpty(nickName) ? "匿名" : nickName);
                        tempBean.setReply_nickname(replyNickname);
                        tempBean.setAvatar(iconUrl);
                        tempBean.setContent(content);
                        tempBean.setPraiseNum("0");
                        tempBean.setInputtime((System.currentTimeMillis()) + "");
                        list.add(tempBean);
                        adapter.setList(list);

                        number = number + 1;
                        titleBar.setTitle(number + "条回复");

                        // Example: with 3 replies returnList holds list[0] and list[1]; with 1
                        // reply it holds only list[0]; with none it stays empty.
                        returnList.clear();
                        flag = true;

                        if (list.size() >= 2) {
                            returnList.add(list.get(0));
                            returnList.add(list.get(1));
                        } else if (list.size() == 1) {
                            returnList.add(list.get(0));
                        }

                        // Scrolls to the new last row. The draft is then cleared so the dialog
                        // opens empty next time.
                        listView.setSelection(adapter.getCount() - 1);

                        commentContent="";

                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {

            }

        });
    }

    /**
     * Posts the delete for list[position]. On errno "0", the row's child view slides 200px right
     * and then off to the left over 700 ms; only when the animation ends are the item removed and
     * the count and returnList updated. Any other errno shows the server's errmsg.
     */
    private void goDelete(final int position) {
        RequestParams params = new RequestParams();
        params.put("answerid", answerid);
        params.put("commentid", list.get(position).getCommentid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        AsyncHttpUtil.post("https://api.example/api.php?m=circle.delAnswerComment", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    if (object.getString("errno").equals("0")) {
                        final View view = listView.getChildAt(position);

                        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", 0f, 200f, -view.getWidth());
                        oa.setDuration(700);
                        oa.start();

                        oa.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // remove is called with the element, so the first entry equal to
                                // it is removed.
                                list.remove(list.get(position));
                                adapter.setList(list);
                                // The row view stays in the ListView and shows another item after
                                // setList. Its translation is reset so that item is not left off
                                // screen.
                                view.setTranslationX(0);

                                number = number - 1;
                                titleBar.setTitle(number + "条回复");

                                returnList.clear();
                                flag = true;

                                if (list.size() >= 2) {
                                    returnList.add(list.get(0));
                                    returnList.add(list.get(1));
                                } else if (list.size() == 1) {
                                    returnList.add(list.get(0));
                                }
                            }
                        });
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String content) {

            }

        });
    }

    @Override
    public void onBackPressed() {
        if (flag){
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) returnList);
            intent.putExtra("position", position);
            intent.putExtra("number",number + "");
            setResult(888,intent);
        }
        finish();
    }

    /**
     * 删除回答: the question screen then drops the answer (result 889 with its position).
     */
    private void goDeleteAnswer() {
        // Uses OkHttpUtils tagged with this activity, while the reply requests use AsyncHttpUtil.
        // On errno "0", an AnswerEvent carrying "1" and the dynamic id is posted to the default
        // EventBus before the result is set. Other errno values show errmsg, and a failed request
        // does nothing.
        OkHttpUtils.post()
                .url("https://api.example/api.php?m=circle.delAnswer")
                .params(Z_RequestParams.getDeleteAnswerParams(bean.getDynamicid(), answerid))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (TextUtils.equals("0", obj.getString("errno"))) {
                                EventBus.getDefault().post(new AnswerEvent("1", bean.getDynamicid()));
                                setResult(889, new Intent().putExtra("position", position));
                                finish();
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
     * 对回答进行点赞。
     */
    private void goAnswerPrise() {
        // Sends status "0" when the bean says the answer is already liked, otherwise "1". On errno
        // "0", the count is read again from the bean. For example, a favourNum of "7" becomes 8 on
        // a like (image selected) or 6 on an unlike. The bean is updated as well, so the next tap
        // sends the opposite status.
        OkHttpUtils
                .post()
                .url("https://api.example/api.php?m=circle.answerFavour")
                .params(Z_RequestParams.getPriseAnswerParams(answerid, bean.getIsPrise() ? "0" : "1"))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            if (TextUtils.equals("0",obj.getString("errno"))){
                                aaa = Integer.parseInt(bean.getFavourNum());
                                if (!bean.getIsPrise()) {
                                    isPraise = true;

                                    priseNumber.setText((aaa+1)+"");
                                    bean.setIsPrise(true);
                                    priseImage.setSelected(true);
                                    bean.setFavourNum((aaa + 1)+"");
                                    //显示旋转动画
                                    animationText.setVisibility(View.VISIBLE);
                                    animationText.startAnimation(animation);

                                    // The floating text plays prise_animation and is hidden again
                                    // 1000 ms later.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            animationText.setVisibility(View.GONE);
                                        }
                                    }, 1000);

                                } else {
                                    isPraise = false;
                                    bean.setFavourNum((aaa - 1)+"");
                                    priseNumber.setText((aaa - 1)+"");
                                    priseImage.setSelected(false);
                                    bean.setIsPrise(false);
                                }
                            }

                        } catch (JSONException e) {

                        }

                    }
                });

    }

}
