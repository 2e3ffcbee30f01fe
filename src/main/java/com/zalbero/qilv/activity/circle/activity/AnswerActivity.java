/*
 * Loads a question from the server and collects an answer made of text, picked pictures and an
 * optional voice take, then uploads the answer and posts it. initData reads the question id and
 * calls loadQuestion, whose response fills bean and the header views; submit refuses to run until
 * bean is set. Recording and playback of the take share recorder, player and audioFile, and one
 * Handler runnable refreshes either the elapsed-time label or the progress bar every 200 ms.
 * Submitting runs a callback chain: upload sends each picture in order, then the take, and
 * collects the returned URLs. postAnswer then sends the form once the chain reaches its end.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.QuizImageAdapter;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.BaseSharePreference;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.AnswerEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.permissions.PermissionUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 回答问题: shows the question (text, pictures, voice) and posts an answer made of text, up to
 * nine pictures from the album picker and an optional voice recording. The question comes as
 * "dynamicid"; "teamid" and "utid" are taken from the extras when given, else from the question. On success the screen returns 291 and posts an
 * AnswerEvent so open lists reload.
 */
public class AnswerActivity extends BaseActivity {

    /** Result code the question detail screen waits for (request 290). */
    public static final int RESULT_ANSWERED = 291;
    /**
     * Cap on chosen pictures; showImages adds the blank add cell only below it, and the picker
     * receives it as "size".
     */
    private static final int MAX_IMAGES = 9;
    /**
     * REQ_PICK is matched in onActivityResult; REQ_STORAGE and REQ_AUDIO are matched in
     * onRequestPermissionsResult.
     */
    private static final int REQ_PICK = 30;
    private static final int REQ_STORAGE = 31;
    private static final int REQ_AUDIO = 32;
    /**
     * Prefix joined to the question's relative audio path in playQuestionAudio.
     */
    private static final String AUDIO_HOST = "http://media.qa-store.example/";

    @Bind(R.id.title_bar) EaseTitleBar titleBar;
    @Bind(R.id.activity_answer_sv) ScrollView scrollView;
    @Bind(R.id.activity_answer_tv_question) TextView tv_question;
    @Bind(R.id.activity_answer_tv_play) TextView tv_play;
    @Bind(R.id.activity_answer_iv_spinner) ImageView iv_spinner;
    @Bind(R.id.activity_answer_iv_play1) ImageView iv_play1;
    @Bind(R.id.activity_answer_tv_audioTime) TextView tv_audioTime;
    @Bind(R.id.activity_answer_tv_name) TextView tv_name;
    @Bind(R.id.activity_answer_tv_releaseTime) TextView tv_releaseTime;
    @Bind(R.id.activity_answer_ll_audio) LinearLayout ll_audio;
    @Bind(R.id.activity_answer_civ) CircleImageView civ_portrait;
    @Bind(R.id.activity_answer_gv) NoScrollGridView noScrollGridView;
    @Bind(R.id.activity_answer_et) EditText et_content;
    @Bind(R.id.activity_answer_tv_notice) TextView tv_notice;
    @Bind(R.id.activity_answer_tv_time) TextView tv_time;
    /**
     * Controls for the answer's own take: iv_record starts and stops it, iv_play and iv_pause swap
     * while it plays, tv_reRecord discards it, and pb_play tracks playback in milliseconds.
     */
    @Bind(R.id.activity_answer_iv_record) ImageView iv_record;
    @Bind(R.id.activity_answer_iv_play) ImageView iv_play;
    @Bind(R.id.activity_answer_tv_reRecord) TextView tv_reRecord;
    @Bind(R.id.activity_answer_iv_pause) ImageView iv_pause;
    @Bind(R.id.activity_answer_pb) ProgressBar pb_play;
    @Bind(R.id.activity_answer_rv) RecyclerView mRecyclerView;

    /**
     * teamid and utid stay null when the extras are absent; postAnswer then falls back to the
     * question's own values.
     */
    private String questionId;
    private String teamid;
    private String utid;
    /**
     * Null until loadQuestion succeeds; submit and postAnswer read the asker and circle fields
     * from it.
     */
    private QuizBean bean;
    private final QuizImageAdapter questionImages = new QuizImageAdapter();
    private BaseQuickAdapter<String, BaseViewHolder> imageAdapter;
    /**
     * Ordered picture entries returned by the picker, replaced as a whole on each pick result;
     * upload walks them by index.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Non-null exactly while a take is being recorded; onClick, ticker and submit test it to know
     * that.
     */
    private MediaRecorder recorder;
    /**
     * elapsedRealtime base for both the live seconds label and audioSeconds.
     */
    private long recordStart;
    /**
     * Null means there is no usable take; set by startRecord and cleared on a failed start or stop
     * and by clearRecord.
     */
    private File audioFile;
    private int audioSeconds;
    /**
     * Plays back the user's take; it is created lazily and kept across pauses. questionPlayer is
     * separate and is non-null while the question's voice prepares or plays.
     */
    private MediaPlayer player;
    private MediaPlayer questionPlayer;
    private final Handler handler = new Handler();
    /**
     * Recording takes priority over playback; when neither is active the runnable returns without
     * reposting, so the loop ends by itself. Example: 3.4 s into a take the label reads 3''.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                tv_time.setText((SystemClock.elapsedRealtime() - recordStart) / 1000 + "''");
            } else if (player != null && player.isPlaying()) {
                pb_play.setProgress(player.getCurrentPosition());
            } else {
                return;
            }
            handler.postDelayed(this, 200);
        }
    };

    /**
     * Submission state carried from submit through the upload callbacks to postAnswer; submit
     * resets it on each attempt.
     */
    private String content;
    private final List<String> uploaded = new ArrayList<>();
    private String audioUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Must run before any @Bind field is touched below.
        ButterKnife.bind(this);
        titleBar.setTitle("回答问题");
        titleBar.leftBack(this);
        noScrollGridView.setAdapter(questionImages);
        // Each cell shows a picture entry, or the add_pic drawable for the empty string that
        // showImages appends.
        imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_published_grida) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                RequestOptions options = new RequestOptions().centerCrop().dontAnimate();
                Glide.with(mContext).load(item.isEmpty() ? (Object) R.drawable.add_pic : item)
                        .apply(options).into((ImageView) helper.getView(R.id.item_grida_image));
            }
        };
        // Any cell opens the album picker with the current choice ticked, where it can be changed.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // pickImages is the callback that opens the picker once storage access is
                // available.
                PermissionUtils.requstAcivityStorage(AnswerActivity.this, REQ_STORAGE, pickImages);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Turned off so the grid scrolls along with the outer ScrollView.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(imageAdapter);
        // images is empty here, so only the add cell appears.
        showImages();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live counter such as "12/500", updated after each edit.
                tv_notice.setText(s.length() + "/500");
            }
        });
    }

    @Override
    public void initData() {
        questionId = getIntent().getStringExtra("dynamicid");
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        // Without an id no question can be loaded, so the screen closes at once.
        if (questionId == null) {
            showToast("未找到该问题");
            finish();
            return;
        }
        loadQuestion();
    }

    @Override
    public void addListener() {
    }

    @OnClick({R.id.activity_answer_iv_record, R.id.activity_answer_iv_play, R.id.activity_answer_tv_reRecord,
            R.id.activity_answer_iv_pause, R.id.quiz_reply_submit, R.id.activity_answer_ll_play})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_answer_iv_record:
                // One button toggles recording: it stops a running take, or else it checks the mic
                // permission. If that permission is not yet granted, startRecord runs later from
                // onRequestPermissionsResult.
                if (recorder != null) {
                    stopRecord();
                } else if (PermissionUtils.checkRequiredPermission(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_AUDIO)) {
                    startRecord();
                }
                break;
            case R.id.activity_answer_iv_play:
                playRecord();
                break;
            case R.id.activity_answer_iv_pause:
                // iv_pause is only shown after playRecord started the player, so player is set
                // here.
                player.pause();
                showPlaying(false);
                break;
            case R.id.activity_answer_tv_reRecord:
                clearRecord();
                break;
            case R.id.activity_answer_ll_play:
                // The question's voice row toggles: a second tap, even during preparation, stops
                // the player and releases it.
                if (questionPlayer != null) {
                    stopQuestionAudio();
                } else {
                    playQuestionAudio();
                }
                break;
            case R.id.quiz_reply_submit:
                submit();
                break;
        }
    }

    /**
     * URL api.php?m=dynamic.detail: the question's author, text, pictures and voice.
     */
    private void loadQuestion() {
        // Tagging with this lets onDestroy cancel the request.
        OkHttpUtils.post()
                .url(BaseContent.circleDynamicDetails)
                .params(Z_RequestParams.getQuizDetailsParams(questionId))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // An errno other than "0" is a server-side refusal; its errmsg is
                            // shown and nothing else changes.
                            if (!"0".equals(json.getString("errno"))) {
                                showToast(json.getString("errmsg"));
                                return;
                            }
                            // The "rst" object holds the question; showQuestion reads it right
                            // away.
                            bean = FastJsonUtils.parseObject(json.getString("rst"), QuizBean.class);
                            showQuestion();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showQuestion() {
        QuizBean.ExtDataBean ext = bean.getExtData();
        tv_question.setText(ext.getContent());
        questionImages.setData(ext.getResource());
        // The audio row is hidden when the question has no voice; the duration is shown like 15''.
        ll_audio.setVisibility(TextUtils.isEmpty(ext.getAudio()) ? View.GONE : View.VISIBLE);
        tv_audioTime.setText(TextUtils.isEmpty(ext.getAudio_duration()) ? "" : ext.getAudio_duration() + "''");
        Glide.with(this).load(BaseContent.getCompleteImageUrl(bean.getAvatar()))
                .apply(new RequestOptions().placeholder(R.drawable.no_info_head).dontAnimate()).into(civ_portrait);
        tv_name.setText(bean.getNickname());
        // Appending "000" multiplies the timestamp by 1000, e.g. 1500000000 becomes 1500000000000,
        // before formatting.
        tv_releaseTime.setText(BaseMethod.getStandardDate2(bean.getInputtime() + "000") + "发布");
    }

    private void playQuestionAudio() {
        questionPlayer = new MediaPlayer();
        try {
            questionPlayer.setDataSource(AUDIO_HOST + bean.getExtData().getAudio());
        } catch (IOException e) {
            // On failure the player is released and nulled, so the next tap builds a fresh one.
            questionPlayer.release();
            questionPlayer = null;
            showToast("播放失败");
            return;
        }
        questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback and the spinner start only after asynchronous preparation finishes.
                mp.start();
                tv_play.setText("正在播放");
                iv_play1.setVisibility(View.GONE);
                iv_spinner.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_spinner.getDrawable()).start();
            }
        });
        questionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end resets the row exactly as a manual stop does.
                stopQuestionAudio();
            }
        });
        // prepareAsync keeps the network fetch off the main thread; questionPlayer is already
        // non-null, so a tap meanwhile stops it.
        questionPlayer.prepareAsync();
    }

    private void stopQuestionAudio() {
        questionPlayer.release();
        questionPlayer = null;
        tv_play.setText("点击播放");
        iv_play1.setVisibility(View.VISIBLE);
        iv_spinner.setVisibility(View.GONE);
    }

    private void startRecord() {
        // A time-stamped name in the cache dir gives each take its own file.
        audioFile = new File(getCacheDir(), "answer_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            audioFile = null;
            showToast("录音失败");
            return;
        }
        // The clock starts only after a successful start, so the elapsed seconds leave out setup
        // time.
        recordStart = SystemClock.elapsedRealtime();
        // The pause icon tells the user that the same button now stops the take.
        iv_record.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(ticker);
    }

    private void stopRecord() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping straight after starting leaves no audio: the take is dropped.
            audioFile = null;
        }
        // The recorder is released and nulled on both paths, so ticker stops reposting and the
        // next tap starts a new take.
        recorder.release();
        recorder = null;
        iv_record.setImageResource(android.R.drawable.ic_btn_speak_now);
        if (audioFile == null) {
            tv_time.setText("点击录音");
            return;
        }
        // Seconds round down with a floor of 1: 0.6 s gives 1, 7.9 s gives 7.
        audioSeconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - recordStart) / 1000);
        tv_time.setText(audioSeconds + "''");
        // The record button is hidden; play, re-record and the progress bar take its place until
        // clearRecord.
        iv_record.setVisibility(View.GONE);
        iv_play.setVisibility(View.VISIBLE);
        tv_reRecord.setVisibility(View.VISIBLE);
        pb_play.setVisibility(View.VISIBLE);
        pb_play.setProgress(0);
    }

    /**
     * Plays the recording from the start, or resumes it after a pause.
     */
    private void playRecord() {
        // Built only on the first play of a take; after a pause the same player resumes from where
        // it stopped.
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(audioFile.getAbsolutePath());
                // Synchronous prepare is used since the source is a local file.
                player.prepare();
            } catch (IOException e) {
                player.release();
                player = null;
                showToast("播放失败");
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is kept after it finishes, so the next tap on play starts the
                    // take again from the beginning.
                    pb_play.setProgress(0);
                    showPlaying(false);
                }
            });
            // Max is the duration in ms, the same unit as getCurrentPosition in ticker.
            pb_play.setMax(player.getDuration());
        }
        player.start();
        showPlaying(true);
        // Restarts the ticker loop, which updates pb_play while the player reports playing.
        handler.post(ticker);
    }

    private void showPlaying(boolean playing) {
        iv_play.setVisibility(playing ? View.GONE : View.VISIBLE);
        iv_pause.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private void clearRecord() {
        // The player is released first so the next playRecord builds a new one for the next take.
        releasePlayer();
        audioFile.delete();
        audioFile = null;
        tv_time.setText("点击录音");
        iv_record.setVisibility(View.VISIBLE);
        iv_play.setVisibility(View.GONE);
        iv_pause.setVisibility(View.GONE);
        tv_reRecord.setVisibility(View.GONE);
        // INVISIBLE keeps the bar's space in the layout, unlike GONE used above.
        pb_play.setVisibility(View.INVISIBLE);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Shared by the grid click and the storage permission result, so both paths open the same
     * picker.
     */
    private final PermissionUtils.OnRequestCarmerCall pickImages = new PermissionUtils.OnRequestCarmerCall() {
        @Override
        public void onSuccess() {
            Intent intent = new Intent(AnswerActivity.this, TestPicActivity.class);
            intent.putExtra("isSingle", false);
            // The current choice is passed so the picker shows it ticked; "size" caps how many can
            // be picked.
            intent.putExtra("drr", new JSONArray(images).toString());
            intent.putExtra("size", MAX_IMAGES);
            startActivityForResult(intent, REQ_PICK);
        }

        @Override
        public void onDilogCancal() {
        }
    };

    /**
     * Shows the chosen pictures, followed by an add cell while fewer than nine are chosen.
     */
    private void showImages() {
        // A copy is used so the "" add sentinel never enters images. Example: 3 picked gives 4
        // cells; 9 picked gives 9 cells and no add cell.
        List<String> cells = new ArrayList<>(images);
        if (cells.size() < MAX_IMAGES) {
            cells.add("");
        }
        imageAdapter.setNewData(cells);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 24 is the picker's success code; its "drr" list replaces the whole previous choice.
        if (requestCode == REQ_PICK && resultCode == 24 && data != null) {
            images = FastJsonUtils.getObjectsList(data.getStringExtra("drr"), String.class);
            showImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_STORAGE) {
            // PermissionUtils gets the grant results and pickImages, and runs pickImages only if
            // it allows it.
            PermissionUtils.perMissionStorageResult(this, 3, grantResults, pickImages);
        } else if (requestCode == REQ_AUDIO) {
            // A grant starts the recording that the earlier tap asked for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecord();
            } else {
                showToast("尚未开启录音权限，请前往设置中设置");
            }
        }
    }

    private void submit() {
        // bean supplies the asker and circle fields that postAnswer needs.
        if (bean == null) {
            showToast("问题加载中，请稍候");
            return;
        }
        // Submitting mid-take stops the recording first, so the take is included.
        if (recorder != null) {
            stopRecord();
        }
        content = et_content.getText().toString().trim();
        // Text or voice is required; pictures alone are rejected.
        if (TextUtils.isEmpty(content) && audioFile == null) {
            showToast("请输入回答内容");
            return;
        }
        // The progress dialog cannot be cancelled; every failure path in the chain hides it.
        CustomProgress.show(this, "提交中...", false, null);
        // Results of an earlier failed attempt are cleared so a retry starts from the first
        // picture without duplicate URLs.
        uploaded.clear();
        audioUrl = null;
        upload(0);
    }

    /**
     * Uploads the pictures one by one, then the recording, then posts the answer.
     */
    private void upload(final int index) {
        // index runs from 0 to images.size(): lower values are pictures, the size itself is the
        // take, and past it the form is posted. Example: with 2 pictures and a take, steps 0 and 1
        // are pictures, 2 is audio, and 3 posts; without a take, step 2 posts directly.
        final boolean isAudio = index == images.size();
        if (index > images.size() || (isAudio && audioFile == null)) {
            postAnswer();
            return;
        }
        File file = isAudio ? audioFile : new File(images.get(index));
        OkHttpUtils.post()
                .url(isAudio ? BaseContent.GO_UPLOAD_FILE : BaseContent.GO_UPLOAD_OSS)
                .addFile("imgFile", file.getName(), file)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("上传失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.getString("errno"))) {
                                CustomProgress.hideProgress();
                                showToast(json.getString("errmsg"));
                                return;
                            }
                            // Picture URLs are appended in upload order, so uploaded matches the
                            // order of images.
                            if (isAudio) {
                                audioUrl = json.getString("url");
                            } else {
                                uploaded.add(json.getString("url"));
                            }
                            // The next step starts only from a success callback, so the uploads
                            // run strictly one after another.
                            upload(index + 1);
                        } catch (JSONException e) {
                            CustomProgress.hideProgress();
                            showToast("上传失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * URL api.php?m=dynamic.comment: the answer with its pictures (resource, as the answer list
     * sends them back) and voice; push_* name the asker.
     */
    private void postAnswer() {
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        JSONArray resource = new JSONArray();
        try {
            for (String url : uploaded) {
                // Each picture becomes {"t":"1","url":u,"img":u}.
                resource.put(new JSONObject().put("t", "1").put("url", url).put("img", url));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("dynamicid", questionId);
        // Ids from the extras win over the question's own circle values.
        map.put("teamid", teamid != null ? teamid : bean.getCircleid());
        map.put("utid", utid != null ? utid : bean.getUtid());
        // The answerer comes from the stored login profile, and the push_ fields come from the
        // question's author.
        map.put("memberid", pref.readUserId());
        map.put("uuid", pref.readUuId());
        map.put("nickname", pref.readNickName());
        map.put("avatar", pref.readAvatar());
        map.put("push_memberid", bean.getMemberid());
        map.put("push_uuid", bean.getUuid());
        map.put("content", content);
        map.put("resource", resource.toString());
        // Audio fields are sent only when a take was uploaded; the duration is in whole seconds as
        // computed in stopRecord.
        if (audioUrl != null) {
            map.put("audio", audioUrl);
            map.put("audio_duration", String.valueOf(audioSeconds));
        }
        // A form value may not be null; fields the question lacks are left out.
        map.values().removeAll(Collections.singleton(null));
        OkHttpUtils.post()
                .url(BaseContent.ANSWER_QUIZ)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is hidden before any outcome is handled.
                        CustomProgress.hideProgress();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.getString("errno"))) {
                                showToast(json.getString("errmsg"));
                                return;
                            }
                            showToast("回答成功");
                            // The event lets other open screens reload, and the result code tells
                            // the caller that an answer was posted.
                            EventBus.getDefault().post(new AnswerEvent("1", questionId));
                            setResult(RESULT_ANSWERED);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The ticker, recorder, both players and tagged requests are all stopped here so no
        // callback touches the views after destruction.
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        releasePlayer();
        if (questionPlayer != null) {
            questionPlayer.release();
            questionPlayer = null;
        }
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
