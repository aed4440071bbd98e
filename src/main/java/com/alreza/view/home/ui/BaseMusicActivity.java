package com.alreza.view.home.ui;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.base.mvp.BaseView;
import com.core.lib.util.ValidationUtil;
import com.alreza.app.AppSession;
import com.alreza.data.bean.Room;

/**
 * Sounds and vibration of the game room, as the settings allow them, and the hooks of the
 * room's loading animation.
 */
public abstract class BaseMusicActivity<V extends BaseView, P extends BasePresenter>
        extends RefreshAndMoreDataActivity {

    /**
     * Tone of each game status: 1 claw down, 2 last seconds, 3 missed, 4 move, 5 round started,
     * 6 caught.
     */
    private static final int[] STATUS_TONES = {-1, ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_BEEP,
            ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_PROP_PROMPT, ToneGenerator.TONE_PROP_BEEP2,
            ToneGenerator.TONE_CDMA_CONFIRM};
    private static final int TONE_MS = 150;
    private static final long VIBRATE_MS = 30L;

    /**
     * The icon after loading is set once.
     */
    protected boolean iconsShown = false;
    /**
     * The room's video loaded, or loading failed.
     */
    protected boolean loadingFinished = false;
    /**
     * The room's sound is off.
     */
    protected boolean micOff = false;

    private ToneGenerator toneGenerator;

    @Override
    protected void initData() {
        initLoading();
        super.initData();
    }

    /**
     * Starts the loading animation of the room.
     */
    protected void initLoading() {
    }

    protected void onLoadingFailed() {
        loadingFinished = true;
    }

    /**
     * Plays the tone of the status.
     */
    protected void setGameStatus(int status) {
        playTone(STATUS_TONES[status]);
    }

    public abstract void showRoom(Room room);

    /**
     * Shows the room, after an alert tone when playAudio.
     */
    public void showRoomWithAlarm(Room room, boolean playAudio) {
        if (playAudio) {
            playTone(ToneGenerator.TONE_SUP_ERROR);
        }
        showRoom(room);
    }

    /**
     * Tones play when sound effects are on and the room's sound is not off.
     */
    private void playTone(int tone) {
        if (AppSession.isSoundOn() && !micOff) {
            if (ValidationUtil.isNull(toneGenerator)) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(tone, TONE_MS);
        }
    }

    /**
     * Feedback of a control press: a short vibration when vibration is on.
     */
    protected void vibrateOnPress() {
        if (AppSession.isVibrationOn()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
        }
    }

    /**
     * Stops the tone being played.
     */
    protected void stopPlaying() {
        if (ValidationUtil.isNotNull(toneGenerator)) {
            toneGenerator.stopTone();
        }
    }

    protected void setMicState(boolean off) {
        micOff = off;
        if (off) {
            stopPlaying();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ValidationUtil.isNotNull(toneGenerator)) {
            toneGenerator.release();
        }
    }
}
