/*
 * Plays one video, from the "url" extra, in a VideoView with the system media controller, starting
 * once the source is prepared. position carries the playback point from onPause to onResume, and
 * onDestroy stops playback.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

/**
 * 全屏播放一个视频地址（"url"），网络地址和本地路径都可以
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;
    private ImageView closeIv;
    private String url;
    /** 暂停时的播放位置，回到前台后从这里继续 */
    private int position = 0;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MacUtils.initWindow(this);
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_video_player);
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        videoView = findViewById(R.id.video_view);
        closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing or empty url closes the screen before any player setup.
        if (TextUtils.isEmpty(url)) {
            showToast("哎呀，视频地址不存在哦");
            finish();
            return;
        }

        videoView.setMediaController(new MediaController(this));
        // Playback starts on prepare rather than right after setVideoURI, because the source must
        // load first.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("哎呀，视频播放失败了");
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position only while playing, e.g. 12000 ms, which onResume seeks back to;
        // before the first pause position is 0, so onResume leaves startup to onPrepared.
        if (videoView != null && videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops playback and releases the player before the activity goes.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
