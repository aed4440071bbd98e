/*
 * Plays a video from a URL that start passes as a string extra. initData reads the extra; when it
 * is empty it shows a toast and closes, otherwise it hands the URL to the VideoView, which plays
 * it with a standard MediaController. A playback error shows a toast. Playback is paused in
 * onPause and stopped in onDestroy.
 */
package com.alreza.view.home.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.ui.TopCompatActivity;

/**
 * Plays the video of one catch from its URL. Without a URL it says so and closes.
 */
public class VideoActivity extends TopCompatActivity {

    /**
     * The one key that start writes and initData reads for the URL.
     */
    private static final String EXTRA_URL = "VIDEO_URL";

    private VideoView videoView;

    public static void start(Activity activity, String videoUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, videoUrl);
        ActivityNavigator.start(activity, VideoActivity.class, bundle, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.catch_video);
        setLeftIcon(R.drawable.nav_back);
        videoView = (VideoView) findViewById(R.id.vv_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show(R.string.video_error);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not go on to call a completion listener.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (ValidationUtil.isEmpty(url)) {
            ToastUtil.show(R.string.video_error);
            finish();
            return;
        }
        // The string is parsed as given; a malformed or unreachable address only shows up later,
        // through the error listener.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the screen is gone.
        videoView.stopPlayback();
    }
}
