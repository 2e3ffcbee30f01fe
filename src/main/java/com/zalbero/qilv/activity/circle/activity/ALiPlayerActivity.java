/*
 * Plays one video full screen with the Aliyun VOD player view. onCreate reads the "videoUrl" and
 * "imageUrl" extras, binds the player view, and initAliyunPlayerView configures the player and
 * hands it a local source built from those two strings. Player events reach the activity through
 * small listener classes that hold it through weak references. The static status-bar helpers paint
 * the status bar a given color in a way chosen by API level, and are used here to make it black.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalbero.qilv.R;

import java.lang.ref.WeakReference;

public class ALiPlayerActivity extends AppCompatActivity {

    /**
     * Log tag used by the seek-start and seek-complete callbacks.
     */
    private String TAG = "ALiPlayerActivity";
    @Bind(R.id.activity_video_player_jcvp)
    AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * Taken from the launching intent in onCreate; the video address may have its scheme rewritten
     * before use, while the cover address is passed on as given.
     */
    private String videoUrl;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the layout extend under the status bar; setStatusBarColor later decides how the
        // content is kept clear of it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        // Runs after setContentView because the helper reads the first child of the content view
        // to adjust its fitting or top margin.
        setStatusBarColor(R.color.black);
        // Binding has to happen before initAliyunPlayerView, which uses mAliyunVodPlayerView
        // straight away.
        ButterKnife.bind(this);
        videoUrl = getIntent().getStringExtra("videoUrl");
        imageUrl = getIntent().getStringExtra("imageUrl");
        if (videoUrl.startsWith("https://")) {
            videoUrl = "http://" + videoUrl.substring("https://".length());
        }
        initAliyunPlayerView();
    }

    @Override
    public void onBackPressed() {
        // Playback is paused before the default back handling finishes the activity.
        mAliyunVodPlayerView.pause();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The player view is released only after the parent's onDestroy has run.
        super.onDestroy();
        /**退出播放器销毁*/
        mAliyunVodPlayerView.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses playback whenever the activity leaves the foreground.
        mAliyunVodPlayerView.pause();
        super.onPause();
    }

    /**
     * 点播播放器事件设置回调
     */
    private void initAliyunPlayerView() {
        //保持屏幕常亮
        mAliyunVodPlayerView.setKeepScreenOn(true);

        //本地缓存（未启用），参数依次为：是否启用，缓存路径，缓存最大时长(单位秒)，缓存上限
        String commonCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "test_save_cache";
        // The first argument false leaves caching off; the path, the 60 * 60 = 3600 second
        // duration and the 300 limit are supplied but take no effect while it is disabled.
        mAliyunVodPlayerView.setPlayingCache(false, commonCachePath, 60 * 60 /*缓存时长 单位秒*/, 300L);

        //设置主题
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);

        //设置自动播放
        mAliyunVodPlayerView.setAutoPlay(true);

        //是否显示标题栏
        mAliyunVodPlayerView.setTitleBarCanShow(true);

        /**播放器准备完成**/
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));

        /**网络连接**/
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));

        /**播放器播放完成**/
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));

        /**播放器播放停止**/
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));

        /**播放时间到期*/
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));

        /**暂停*/
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));

        /**拖动*/
        mAliyunVodPlayerView.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                Log.e(TAG, "onSeekComplete");
            }
        });


        /**拖动*/
        mAliyunVodPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
            @Override
            public void onSeekStart() {
                Log.e(TAG, "onSeekStart");
            }
        });

        //打开sdk的日志
        mAliyunVodPlayerView.enableNativeLog();

        // The source is built only after all listeners and options are set, from the possibly
        // rewritten video address and the cover image address.
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(videoUrl /*播放地址*/);
        alsb.setCoverPath(imageUrl /*视频封面*/);
        AliyunLocalSource myLocalSource = alsb.build();
        mAliyunVodPlayerView.setLocalSource(myLocalSource);
    }

    /**
     * Holds the activity weakly so the player keeping this listener does not keep the activity
     * reachable; when the activity has been collected, get returns null and the event is ignored.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<ALiPlayerActivity> activityWeakReference;

        public MyPrepareListener(ALiPlayerActivity activity) {
            activityWeakReference = new WeakReference<ALiPlayerActivity>(activity);
        }

        @Override
        public void onPrepared() {
            // Forwards to the activity's onPrepared only while the activity is still reachable.
            ALiPlayerActivity playerActivity = activityWeakReference.get();
            if (playerActivity != null) {
                playerActivity.onPrepared();
            }
        }
    }

    /**
     * 准备成功
     */
    private void onPrepared() {

    }

    /**
     * Looks up the activity on completion but takes no further action.
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<ALiPlayerActivity> activityWeakReference;

        public MyCompletionListener(ALiPlayerActivity activity) {
            activityWeakReference = new WeakReference<ALiPlayerActivity>(activity);
        }

        @Override
        public void onCompletion() {
            ALiPlayerActivity playerActivity = activityWeakReference.get();

        }
    }


    /**
     * Looks up the activity when playback stops but takes no further action.
     */
    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {

        private WeakReference<ALiPlayerActivity> activityWeakReference;

        public MyStoppedListener(ALiPlayerActivity activity) {
            activityWeakReference = new WeakReference<ALiPlayerActivity>(activity);
        }

        @Override
        public void onStopped() {
            ALiPlayerActivity playerActivity = activityWeakReference.get();

        }
    }

    /**
     * Receives network loss and reconnection events; both callbacks look up the activity and do
     * nothing more with it.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<ALiPlayerActivity> weakReference;

        public MyNetConnectedListener(ALiPlayerActivity activity) {
            weakReference = new WeakReference<ALiPlayerActivity>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            ALiPlayerActivity playerActivity = weakReference.get();
            if (playerActivity != null) {
            }
        }

        @Override
        public void onNetUnConnected() {
            ALiPlayerActivity playerActivity = weakReference.get();
            if (playerActivity != null) {
            }
        }
    }

    /**
     * Called when the play time expires; it only looks up the activity.
     */
    public static class MyOnTimeExpiredErrorListener implements IAliyunVodPlayer.OnTimeExpiredErrorListener {

        WeakReference<ALiPlayerActivity> weakReference;

        public MyOnTimeExpiredErrorListener(ALiPlayerActivity activity) {
            weakReference = new WeakReference<ALiPlayerActivity>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            ALiPlayerActivity playerActivity = weakReference.get();
            if (playerActivity != null) {

            }
        }
    }

    /**
     * 暂停或播放
     */
    private void onPlayStateSwitch(IAliyunVodPlayer.PlayerState playState) {
        if (playState == IAliyunVodPlayer.PlayerState.Started) {
        } else if (playState == IAliyunVodPlayer.PlayerState.Paused) {
        }
    }

    /**
     * Receives the play/pause button's state; both the Started and Paused branches are empty, so
     * the click has no effect here beyond what the player view itself does.
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<ALiPlayerActivity> weakReference;

        MyPlayStateBtnClickListener(ALiPlayerActivity activity) {
            weakReference = new WeakReference<ALiPlayerActivity>(activity);
        }

        @Override
        public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playState) {
            ALiPlayerActivity playerActivity = weakReference.get();
            if (playerActivity != null) {
                if (playState == IAliyunVodPlayer.PlayerState.Started) {
                } else if (playState == IAliyunVodPlayer.PlayerState.Paused) {
                }
            }
        }
    }


    /**
     * 状态栏颜色
     */
    protected void setStatusBarColor(int statusColor) {
        // Resolves the color resource id to a color value through ContextCompat, then applies it
        // with the static helper below.
        ALiPlayerActivity.setStatusBarColor(this, ContextCompat.getColor(this,
                statusColor));
    }


    /**
     * Colors the status bar by API level: below KitKat nothing changes, on Lollipop and later the
     * window paints the bar itself, and on KitKat a colored view is laid over the area under the
     * translucent bar.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On Lollipop and later the translucent flag added just above is cleared again, so the
            // window draws the bar background in the given color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusColor);

                // Makes the first content child fit system windows, so its content is padded below
                // the status bar instead of sitting under it.
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    ViewCompat.setFitsSystemWindows(mChildView, true);
                }
            } else {
                ViewGroup mDecorView = (ViewGroup) window.getDecorView();
                // A Boolean true tag on the decor view marks that a tint view was already inserted
                // at index 0, so a repeat call only recolors it instead of adding a second view
                // and shifting the content again.
                if (mDecorView.getTag() != null && ((mDecorView.getTag() instanceof Boolean) && (boolean) mDecorView.getTag())) {
                    View mStatusBarTintView = mDecorView.getChildAt(0);
                    if (mStatusBarTintView != null) {
                        mStatusBarTintView.setBackgroundColor(statusColor);
                    }
                } else {
                    // The first content child's layout params must be FrameLayout.LayoutParams.
                    // Its top margin grows by the bar height, e.g. from 0 to 72 when the bar is 72
                    // pixels, and a view of that height is placed at the top of the decor view in
                    // the given color.
                    int mStatusBarHeight = getStatusBarHeight(activity);
                    View mChildView = mContentView.getChildAt(0);
                    if (mChildView != null) {
                        ViewCompat.setFitsSystemWindows(mChildView, false);
                        FrameLayout.LayoutParams mChildParams = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                        mChildParams.topMargin += mStatusBarHeight;
                        mChildView.setLayoutParams(mChildParams);
                    }
                    View statusBarTintView = new View(activity);
                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
                    mParams.gravity = Gravity.TOP;
                    statusBarTintView.setLayoutParams(mParams);
                    statusBarTintView.setBackgroundColor(statusColor);
                    mDecorView.addView(statusBarTintView, 0);
                    // Marks the decor view so later calls take the recolor branch above.
                    mDecorView.setTag(true);
                }
            }
        }
    }

    /**
     * Reads the system "status_bar_height" dimension in whole pixels; returns 0 when the
     * identifier is not found, since getIdentifier then yields 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources mResources = context.getResources();
        int resourceId = mResources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mResources.getDimensionPixelOffset(resourceId);
        }
        return statusBarHeight;
    }
}
