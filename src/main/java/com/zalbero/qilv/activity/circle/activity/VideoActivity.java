/*
 * Plays the video at the "videoUrl" extra in a loop. A tap on the overlay layout pauses or resumes
 * playback, and the status icon is shown while paused or after an error. A poll on the main-thread
 * handler runs every 200 ms and shows the loading layout while the playback position is not
 * moving. onPause pauses the video and onResume resumes it. onDestroy clears the handler, which
 * ends the poll.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;

public class VideoActivity extends BaseActivity {
    private String videoUrl;
    private VideoView vvPlayer;
    private ImageView status;
    private LinearLayout progress_bar_layout;
    /**
     * Created when the activity is constructed, so it uses the main thread's looper, and the poll
     * may touch views.
     */
    final Handler handler = new Handler();
    private LinearLayout click_layout;
    /**
     * Playback position in milliseconds seen by the previous poll; it is compared with the next
     * reading to spot a stall.
     */
    private int old_duration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {


        progress_bar_layout = (LinearLayout) findViewById(R.id.progress_bar_bac);
        click_layout = (LinearLayout) findViewById(R.id.activity_video_click_layout);

        vvPlayer = (VideoView) findViewById(R.id.my_videoView);
        status = (ImageView) findViewById(R.id.stop_icon);
        videoUrl = getIntent().getStringExtra("videoUrl");
        // The "videoUrl" extra is required; it is parsed and handed to the VideoView, which starts
        // preparing.
        Uri uri = Uri.parse(videoUrl);
        vvPlayer.setVideoURI(uri);

        vResume();
        click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vvPlayer.isPlaying()) {
                    vStop();
                } else {
                    vStart();
                }
            }
        });
        vvPlayer.requestFocus();
        // When the video ends it starts again and switches on looping, so playback keeps
        // repeating.
        vvPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        // Preparing is done, so the loading layout is hidden and playback starts with looping on.
        vvPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress_bar_layout.setVisibility(View.GONE);
                mp.start();
                mp.setLooping(true);
            }
        });
        // Returning true marks the error as handled, so the VideoView shows no error dialog of its
        // own and does not call the completion listener.
        vvPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoActivity.this, "该视频暂不支持播放", Toast.LENGTH_SHORT).show();
                status.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // Runs every 200 ms after setup: while playing, the loading layout is shown if the position
        // did not move since the last check and hidden once it moves again.
        Runnable run = new Runnable() {
            public void run() {
                int duration =  vvPlayer.getCurrentPosition();
                if (vvPlayer.isPlaying()) {
                    // Example: positions 1200 then 1200 show the loading layout; a later 1400
                    // hides it. While paused, the layout is left as it was.
                    progress_bar_layout.setVisibility(old_duration == duration ? View.VISIBLE : View.GONE);
                }
                // The position is stored even while paused, so the first check after a resume
                // compares against a current value.
                old_duration=duration;
                handler.postDelayed(this, 200);
            }
        };
        handler.postDelayed(run, 200);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video and hides the status icon whenever the activity comes back to the
        // foreground.
        vResume();
    }


    public void vStart(){
        vvPlayer.start();
        status.setVisibility(View.INVISIBLE);
    }
    public void vResume(){
        vvPlayer.resume();
        status.setVisibility(View.INVISIBLE);
    }
    /**
     * The icon is shown before pausing so that it reflects the paused state.
     */
    public void vStop(){
        status.setVisibility(View.VISIBLE);
        vvPlayer.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        status.setVisibility(View.VISIBLE);
        vvPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending callback, which stops the poll that keeps re-posting itself;
        // otherwise it would go on using this activity's views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
