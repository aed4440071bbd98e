/*
 * Drives the loading overlay shown while a room's video starts: a bitmap animation, a watchdog and
 * a no-network screen. initLoading copies the application's loading frames and starts the preview
 * animation; the preview and the overlay animation step through the same frames on separate 30 ms
 * RxJava timers held as disposables. After about a second, the overlay either ends or turns into
 * the error screen, depending on the room's screenshots. A transparent showLoading adds a 10
 * second watchdog thread that fails the load and may report camera alarms. onChannelJoined ends
 * loading, onPause and onDestroy stop the timers, and isDestroyed keeps the watchdog from acting
 * after destruction.
 */
package com.alreza.view.home.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.base.BaseApplication;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.LogUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.DollApplication;
import com.core.lib.base.mvp.BaseView;
import com.alreza.common.callback.LoadCallback;
import com.alreza.common.util.AsyncLoader;
import com.alreza.data.bean.Room;
import com.alreza.view.home.presenter.GamePresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *
 * 开始游戏后的占位图：加载中、维护提示
 *
 */
public abstract class BaseLoadingActivity<V extends BaseView, P extends BasePresenter>
        extends BaseMusicActivity<V, P> {


    /**
     * 0 显示 primaryIcon，1 显示 secondaryIcon
     */
    protected int loadingType = 0;

    /**
     * Set only by onChannelJoined here. camera1Loaded makes showLoading a no-op; both flags stop
     * the watchdog's alarms and count as present in the screenshot check.
     */
    protected boolean camera1Loaded = false;
    protected boolean camera2Loaded = false;

    /**
     * Needed for the screenshot check and the alarm report. When it is null, the alarm is skipped
     * and onLoaded simply finishes loading.
     */
    protected Room room;
    /**
     * Index 0 is reported for camera 1 and index 1 for camera 2; a shorter array skips the missing
     * camera.
     */
    protected int[] alarmCameraIds;

    protected ImageView primaryIcon;
    protected ImageView secondaryIcon;

    protected View loadingOverlay;
    /**
     * True from initLoading until stopLoading, pauseLoading or onPause clears it.
     */
    protected boolean isLoading;
    /**
     * Set by startFallbackFrames and cleared by stopFallbackFrames; onResume reads it.
     */
    protected boolean isFallbackShown;
    protected TextView loadingText;
    protected ImageView frameView;

    //房间是否带有截屏信息
    protected boolean screenshotsReady = false;

    /**
     * The activity's own list of the application's frame bitmaps, cleared in onDestroy. Both
     * animations read it, each with its own index.
     */
    private List<Bitmap> frames;
    private Disposable frameSubscription;
    private Disposable previewSubscription;
    /**
     * The point where both frameIndex and previewFrameIndex wrap back to 0.
     */
    private int frameCount;
    private int frameIndex;
    private int previewFrameIndex;
    private ImageView previewImageView;

    //单页面毫秒数
    public static final int FRAME_INTERVAL_MS = 30;
    private boolean isDestroyed = false;


    /**
     * Sets frameSubscription back to null, which lets startFrameTimer start a fresh timer next
     * time; the preview animation keeps running.
     */
    protected void hideLoading() {
        LogUtil.log("BaseLoadingActivity", "hideStartLoading");
        loadingText.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);

        frameView.setVisibility(View.GONE);
        frameSubscription = disposeSubscription(frameSubscription);
    }

    /**
     * No-op once camera 1 has loaded. When transparent the overlay is transparent and
     * a 10 second watchdog runs; otherwise the overlay uses an opaque color.
     */
    protected void showLoading(boolean transparent) {
        if (!camera1Loaded) {
            if (transparent) {
                loadingOverlay.setBackgroundColor(Color.TRANSPARENT);

            } else {
                loadingOverlay.setBackgroundColor(getResources().getColor(R.color.clear_cache));
            }
            // Restarts the animation from the first frame. startFrameTimer itself does nothing if
            // a timer is already running.
            frameIndex = 0;
            loadingOverlay.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.VISIBLE);

            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.loading_game);
            loadingText.setTextColor(Color.WHITE);
            startFrameTimer();
            if (transparent) {
                // Runs off the UI thread. After 10 seconds, if the overlay is still visible, the
                // animation stops and the failure screen is shown on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10 * 1000);
                            if (!isDestroyed) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingOverlay.getVisibility() == View.VISIBLE && !isDestroyed) {
                                            frameSubscription = disposeSubscription(frameSubscription);
                                            onLoadingFailed();
                                            showNoNetError();
                                        }
                                    }
                                });
                                //房间报警
                                if (!isDestroyed && (getPresenter() instanceof GamePresenter) && ValidationUtil.isNotNull(room) && ValidationUtil.isNotNull(alarmCameraIds) && ActivityStack.getInstance().getTopActivity().getClass().equals(GameActivity.class)) {
                                    // The alarm check runs on the background thread, only while
                                    // GameActivity is on top, and goes by the loaded flags alone,
                                    // not by the overlay. Example: camera 2 not loaded with two
                                    // ids reports alarmCameraIds[1].
                                    if (!camera1Loaded && alarmCameraIds.length > 0 && !isDestroyed) {
                                        LogUtil.log("一号摄像头报警");
                                        ((GamePresenter) getPresenter()).reportCameraAlarm(room.getId(), alarmCameraIds[0]);
                                    }
                                    if (!camera2Loaded && 1 < alarmCameraIds.length && !isDestroyed) {
                                        LogUtil.log("二号摄像头报警");
                                        ((GamePresenter) getPresenter()).reportCameraAlarm(room.getId(), alarmCameraIds[1]);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }.start();
            }
        }
    }

    /**
     * These two only set the flag, and start also resets frameIndex; no timer starts or stops
     * here.
     */
    protected void stopFallbackFrames() {
        isFallbackShown = false;
    }

    protected void startFallbackFrames() {
        isFallbackShown = true;
        frameIndex = 0;
    }


    /**
     * 显示下一张加载图片
     */
    private void showNextFrame() {
        // A missing frame or a null frameView skips drawing but still advances the index, which
        // wraps at frameCount; with 3 frames the sequence is 0, 1, 2, 0. With no frames nothing is
        // drawn.
        if (ValidationUtil.isNotNull(frames) && frameIndex < frames.size() && ValidationUtil.isNotNull(frames.get(frameIndex))) {
            if (ValidationUtil.isNotNull(frameView)) {
                frameView.setImageBitmap(frames.get(frameIndex));
            }
        }
        frameIndex++;
        if (frameIndex == frameCount) {
            frameIndex = 0;
        }
    }

    /**
     * 开始更新显示的页面
     */
    private void startFrameTimer() {
        // The null check keeps a single timer running; a restart needs the field cleared through
        // disposeSubscription first.
        if (null == frameSubscription) {
            frameIndex = 0;
            // Draws the first frame at once rather than after the first 30 ms tick.
            showNextFrame();
            // Ticks are moved to the main thread because showNextFrame touches views.
            Observable.interval(FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Long>() {

                        public void onTick(@NonNull Long tick) {
                            showNextFrame();
                        }

                        @Override
                        public void onNext(@NonNull Long value) {
                            onTick(value);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The handle is kept so hideLoading, onPause and onDestroy can stop
                            // this timer.
                            frameSubscription = d;
                        }
                    });

        }
    }


    @Override
    protected void initLoading() {
        super.initLoading();
        findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
        findViewById(R.id.ic_loading).setVisibility(View.VISIBLE);
        isLoading = true;

        //载入花框动画
        frames = new ArrayList<>();
        // A new list holding the same bitmaps, so clearing it in onDestroy leaves the
        // application's list as it is.
        frames.addAll(DollApplication.getInstance().getLoadingFrames());
        frameCount = frames.size();

        previewFrameIndex = 0;
        startPreviewTimer();

        showLoading(false);

        new AsyncLoader<>().execute(new LoadCallback() {
            @Override
            public void load(ObservableEmitter emitter) throws Exception {
                Thread.sleep(1000);
                emitter.onComplete();
            }

            @Override

            public void onLoaded() {
                LogUtil.log("开房加载动画");
                // With screenshots, each camera must be loaded or have a screenshot key, "1" or
                // "2". Example: only key "1" with camera 2 not loaded gives the no-network screen.
                // Without a room or screenshots, loading simply finishes.
                if (ValidationUtil.isNotNull(room) && ValidationUtil.isNotEmpty(room.getScreenshots())) {
                    screenshotsReady = true;
                    LogUtil.log("新版推流");
                    if ((camera1Loaded || room.getScreenshots().containsKey("1")) && (camera2Loaded || room.getScreenshots().containsKey("2"))) {
                        finishLoading();
                    } else {
                        // The animation stops first so that its next tick does not overwrite the
                        // error image.
                        frameSubscription = disposeSubscription(frameSubscription);
                        showNoNetError();
                    }
                } else {
                    finishLoading();
                }
            }
        });
    }

    private void finishLoading() {
        hideLoading();
        // iconsShown makes the icon choice happen only once. loadingType 0 shows the primary icon
        // and 1 the secondary; any other value hides both.
        if (!iconsShown) {
            primaryIcon.setVisibility(loadingType == 0 ? View.VISIBLE : View.GONE);
            secondaryIcon.setVisibility(1 == loadingType ? View.VISIBLE : View.GONE);
            iconsShown = true;
        }
    }

    /**
     * Does not stop the animation itself; callers dispose frameSubscription beforehand so the
     * no_net image stays.
     */
    protected void showNoNetError() {
        loadingOverlay.setVisibility(View.VISIBLE);
        frameView.setImageResource(R.drawable.no_net);

        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.maintenance_medium);
        loadingText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.record_coin));
        loadingOverlay.setBackgroundColor(Color.WHITE);
    }

    /**
     * Ends the preview animation and hides its views. pauseLoading does the same but leaves the
     * views shown.
     */
    protected void stopLoading() {
        isLoading = false;
        previewSubscription = disposeSubscription(previewSubscription);
        findViewById(R.id.iv_loading).setVisibility(View.GONE);
        findViewById(R.id.ic_loading).setVisibility(View.GONE);
        startFallbackFrames();
    }

    protected void pauseLoading() {
        isLoading = false;
        previewSubscription = disposeSubscription(previewSubscription);
        startFallbackFrames();
    }

    private void showNextPreviewFrame() {
        // Steps previewFrameIndex the same way showNextFrame steps frameIndex; the preview view is
        // looked up on first use.
        if (ValidationUtil.isNotNull(frames) && previewFrameIndex < frames.size() && ValidationUtil.isNotNull(frames.get(previewFrameIndex))) {
            if (ValidationUtil.isNull(previewImageView)) {
                previewImageView = (ImageView) findView(R.id.iv_loading);
            }
            previewImageView.setImageBitmap(frames.get(previewFrameIndex));
        }
        previewFrameIndex++;
        if (previewFrameIndex == frameCount) {
            previewFrameIndex = 0;
        }
    }

    private void startPreviewTimer() {
        previewFrameIndex = 0;
        showNextPreviewFrame();
        // Unlike startFrameTimer, there is no check for a running timer; each call starts a new
        // one and previewSubscription holds the latest handle.
        Observable.interval(FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {

                    public void onTick(@NonNull Long tick) {
                        showNextPreviewFrame();
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        onTick(value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        previewSubscription = d;
                    }
                });


    }

    /**
     * Returns null so callers assign the result back and clear the field. Null or already disposed
     * handles are left alone.
     */
    private Disposable disposeSubscription(Disposable d) {
        if (ValidationUtil.isNotNull(d) && !d.isDisposed()) {
            d.dispose();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDestroyed stops the watchdog thread from acting. Both frame timers end here.
        isDestroyed = true;
        previewSubscription = disposeSubscription(previewSubscription);
        frameSubscription = disposeSubscription(frameSubscription);
        // The frames are dropped only after both timers are disposed, so no later tick reads the
        // list.
        if (ValidationUtil.isNotNull(frames)) {
            frames.clear();
            frames = null;
        }
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Only resets the frame indices while loading is unfinished; timers disposed in onPause
        // are not restarted here.
        if (!loadingFinished) {
            if (!isLoading && findViewById(R.id.iv_loading).getVisibility() == View.VISIBLE) {
                previewFrameIndex = 0;
            }
            if (isFallbackShown && loadingText.getVisibility() != View.VISIBLE) {
                frameIndex = 0;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While loading is unfinished, leaving the screen stops both animations. If the overlay is
        // up, this counts as a failed load, and the error screen stays.
        if (!loadingFinished) {
            isLoading = false;
            previewSubscription = disposeSubscription(previewSubscription);
            frameSubscription = disposeSubscription(frameSubscription);
            if (loadingOverlay.getVisibility() == View.VISIBLE) {
                onLoadingFailed();
                showNoNetError();
            }
        }
    }

    /**
     * The room's video is connecting, or a round is being started: the loading overlay with its 10
     * second watchdog (nothing once camera 1 has loaded).
     */
    @Override
    public void showRoomLoading() {
        showLoading(true);
    }

    /**
     * The room's video channel is joined: both cameras count as loaded and loading ends.
     */
    @Override
    protected void onChannelJoined() {
        camera1Loaded = true;
        camera2Loaded = true;
        // Setting loadingFinished makes onPause and onResume skip their loading handling from now
        // on.
        loadingFinished = true;
        stopLoading();
        finishLoading();
    }
}
