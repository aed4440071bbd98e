/*
 * Runs one game-room screen: it reads a RoomInfo from the launching intent, builds a large header
 * with video area, five control buttons, countdown, progress bar, screenshots, member strip and a
 * strip of other rooms, then asks GamePresenter to load the room. Once showRoom receives the Room,
 * a polling loop calls pollRoom every span seconds, and each answer arrives in onRoomUpdated,
 * which compares it with the previous result and play state to drive the result dialog, exit the
 * round or enable the start button. Starting goes through onClick, requestStartGame, beginGame,
 * the presenter, then showGameStarted, a 2 s delay and a 32 s countdown. While ready is true,
 * touches on the buttons become move and grab commands. Shared flags (allowStart, awaitingResult,
 * playing, canLeave, startInfo) tie these steps together and decide what dialogs show and what
 * back does.
 */
package com.alreza.view.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.LogUtil;
import com.core.lib.util.NetworkUtil;
import com.core.lib.util.ResourceUtil;
import com.core.lib.util.ScreenUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.app.DollApplication;
import com.alreza.basics.widget.BaseListAdapter;
import com.alreza.common.callback.DelayCallback;
import com.alreza.common.callback.LoadCallback;
import com.alreza.common.decoration.ItemSpaceDecoration;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.NoticeDialog;
import com.alreza.common.dialog.ResultDialog;
import com.alreza.common.dialog.StartConfirmDialog;
import com.alreza.common.util.AsyncLoader;
import com.alreza.common.util.DialogUtil;
import com.alreza.common.util.EventTracker;
import com.alreza.common.util.ImageLoader;
import com.alreza.common.util.TimerUtil;
import com.alreza.data.bean.ConfigInfo;
import com.alreza.data.bean.GameStartInfo;
import com.alreza.data.bean.Room;
import com.alreza.data.bean.RoomInfo;
import com.alreza.data.bean.RoomSummary;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.bean.UserInfo2;
import com.alreza.view.home.adapter.GameRoomAdapter;
import com.alreza.view.home.adapter.ImageAdapter;
import com.alreza.view.home.adapter.UserIconAdapter;
import com.alreza.view.home.adapter.VideoAdapter;
import com.alreza.view.home.presenter.GamePresenter;
import com.alreza.view.home.room.RoomView;
import com.alreza.view.user.information.ui.LoginActivity;
import com.alreza.view.user.information.ui.UserListActivity;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 游戏基类
 * </p>
 */
public class BaseGameActivity extends BaseImActivity<RoomView, GamePresenter> implements View.OnClickListener, View.OnTouchListener, RoomView {
    /**
     * 每局倒计时秒数
     */
    private final static int DEFAULT_COUNTDOWN_SECONDS = 32;
    /**
     * 房间信息参数键
     */
    protected static final String ROOM_EXTRA_KEY = "ROOM";
    /**
     * 房间信息轮询间隔（单位：秒）
     */
    private int span = 0;

    /** Counts the polling loops started; only the latest one polls. */
    private volatile int pollingLoops = 0;
    /**
     * 上一次结果
     */
    private int lastResult = -1;
    /**
     * 上一次游戏状态
     */
    private int lastPs = -1;
    /**
     * 结果未弹出的连续计数
     */
    private int resultCounter = 0;
    /**
     * 已按下的按钮ID
     */
    private int pressedId = -1;
    /**
     * 连续移动方向按下间隔（单位：ms）
     */
    private long holdIntervalMs = 200L;
    /**
     * 是否允许游戏开始
     */
    protected boolean allowStart = true;
    /**
     * 是否等待结果
     */
    protected boolean awaitingResult = false;
    /**
     * 是否可以离开房间
     */
    protected boolean canLeave = true;
    /**
     * 游戏是否准备就绪
     */
    protected boolean ready = false;
    /**
     * 主界面布局展开（为false则最小化）
     */
    protected boolean expanded = true;
    /**
     * 自动刷新游戏房间
     */
    protected boolean autoRefresh = true;
    /**
     * 游戏中
     */
    protected boolean playing = false;
    /**
     * 用户信息
     */
    protected UserInfo user;
    /**
     * 游戏开始信息
     */
    private GameStartInfo startInfo;
    /**
     * 房间信息
     */
    private RoomInfo room;
    /**
     * 背景
     */
    private View backgroundView;
    /**
     * 头部视图
     */
    private View headerView;
    /**
     * 游戏操作布局
     */
    private View gameSelectView;
    /**
     * 正在玩的人的名称
     */
    private TextView currentNameText;
    /**
     * 房间数量
     */
    private TextView roomNumText;
    /**
     * 娃娃需要投入的币数
     */
    private TextView hasCoinText;
    /**
     * 币数
     */
    protected TextView coinText;
    /**
     * 优惠券币数
     */
    protected TextView couponText;
    /**
     * 进度提示名字
     */
    private TextView progressNameText;
    /**
     * 计时
     */
    private TextView countdownText;
    /**
     * 进度背景
     */
    private ImageView progressBgImage;
    /**
     * 娃娃图片适配器
     */
    private ImageAdapter imageAdapter;
    /**
     * 进度
     */
    private ProgressBar progressBar;
    /**
     * 左移动
     */
    private View leftButton;
    /**
     * 右移动
     */
    private View rightButton;
    /**
     * 上移动
     */
    private View upperButton;
    /**
     * 下移动
     */
    private View belowButton;
    /**
     * 开始抓取
     */
    private View clawsButton;
    /**
     * 游戏布局
     */
    private View gameLayout;
    /**
     * 网络状态提示
     */
    private View wifiStateView;
    /**
     * 专享专用进度条布局
     */
    private View progressLayout;
    /**
     * 专享专用钱
     */
    private View moneyLayout;
    /**
     * 专享专用
     */
    private View exclusiveView;
    /**
     * 房间列表适配器
     */
    private GameRoomAdapter roomAdapter;
    /**
     * 确认对话框
     */
    private ConfirmDialog leaveDialog;
    /**
     * 结果对话
     */
    private ResultDialog resultDialog;
    /**
     * 结束通知对话框
     */
    private NoticeDialog noticeDialog;
    /**
     * 倒计时订阅
     */
    private Disposable countdownDisposable;
    /**
     * 按住间隔定时器订阅
     */
    private Disposable holdDisposable;
    /**
     * 倒数计时
     */
    private int countdownElapsed;

    @Override
    protected BaseListAdapter createListAdapter() {
        // The list adapter is whatever createGameAdapter returns, so a subclass that overrides
        // createGameAdapter also changes the list adapter; initViews casts getGameAdapter() to
        // VideoAdapter, which the declared return type guarantees.
        return createGameAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createPresenterInternal so subclasses can supply their own presenter; every
        // presenter call in this class casts getPresenter() to GamePresenter.
        return createPresenterInternal();
    }

    /**
     * 初始化Intent数据
     */
    private void initIntentData() {
        // The extras bundle may be null and the key may be absent; in both cases room stays null,
        // and then refreshInfo never calls loadRoom and onRetryLoad does nothing.
        Bundle bundle = getIntent().getExtras();
        if (ValidationUtil.isNotNull(bundle)) {
            if (bundle.containsKey(ROOM_EXTRA_KEY)) {
                room = (RoomInfo) bundle.getSerializable(ROOM_EXTRA_KEY);
            }
        }
        // The user is taken from AppSession and can be null, which is why most user-dependent
        // steps below check it first.
        user = AppSession.getUserInfo();
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Only the layout is set here; every view is looked up and wired in initViews.
        setContentView(R.layout.activity_game);
    }

    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected void setWifiState(final boolean isWifi) {
        // Posted through runOnUiThread so the caller may be on any thread; without Wi-Fi the hint
        // view is shown, on Wi-Fi it is hidden.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                wifiStateView.setVisibility(isWifi ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**游戏界面*/
    @Override
    protected void initViews() {
        // room and user are read before super.initViews(), so both are set for anything it
        // triggers.
        initIntentData();
        super.initViews();
        setTitleRes(R.string.app_name);
        setLeftIcon(R.drawable.nav_back);
        backgroundView = findViewById(R.id.fl_bg);
        headerView = ResourceUtil.inflate(this, R.layout.activity_game_top);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //屏幕高度 - 顶部导航高度 - 状态栏高度
        int gameListHeight = ScreenUtil.getScreenHeight() - ResourceUtil.dp2px(48.0F) - ResourceUtil.getStatusBarHeight();
//        视讯界面设置
        headerView.findViewById(R.id.fl_all_video).getLayoutParams().height = gameListHeight - ResourceUtil.dp2px(90.0F);
        // Taps on the video area go to onClick, which opens the video list.
        headerView.findViewById(R.id.fl_all_video).setOnClickListener(this);
        // The member strip scrolls horizontally and is filled through showUserList, which appends
        // users.
        memberList = headerView.findViewById(R.id.rcv_user);
        memberAdapter = new UserIconAdapter(this);
        memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberList.setAdapter(memberAdapter);
        topDanmakuView = headerView.findViewById(R.id.dm_user);
        bottomDanmakuView = headerView.findViewById(R.id.dm_game);
//        设置房间数
        roomNumText = headerView.findViewById(R.id.tv_room_num);
        // The control panel takes the full computed height, so when it is shown it covers the same
        // span as the video area plus 90 dp.
        gameSelectView = headerView.findViewById(R.id.fl_game_select);
        gameSelectView.getLayoutParams().height = gameListHeight;
//        倒计时时间
        countdownText = headerView.findViewById(R.id.tv_countdown);
        leftButton = headerView.findViewById(R.id.ib_game_left);
        rightButton = headerView.findViewById(R.id.ib_game_right);
        upperButton = headerView.findViewById(R.id.ib_upper);
        belowButton = headerView.findViewById(R.id.ib_below);
        clawsButton = headerView.findViewById(R.id.ib_claws);
        moneyLayout = headerView.findViewById(R.id.rl_money);
        // The five controls use a touch listener rather than a click listener because both the
        // press and the release send commands; all five go through onTouch.
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        upperButton.setOnTouchListener(this);
        belowButton.setOnTouchListener(this);
        clawsButton.setOnTouchListener(this);
        progressBar = headerView.findViewById(R.id.pb_progress);
        progressBgImage = headerView.findViewById(R.id.iv_progress_bg);
        progressNameText = headerView.findViewById(R.id.tv_progress_name);
//        网络状态提示
        wifiStateView = headerView.findViewById(R.id.tv_wifi_state);
        currentLayout = headerView.findViewById(R.id.fl_current);
        currentImage = headerView.findViewById(R.id.iv_current_image);
        currentNameText = headerView.findViewById(R.id.iv_current_name);
//        开始游戏按钮
        startGameView = headerView.findViewById(R.id.ll_start_game);
//        币数
        hasCoinText = headerView.findViewById(R.id.tv_has_coin);
        coinText = headerView.findViewById(R.id.tv_my_coin);
        couponText = headerView.findViewById(R.id.tv_securities);
        videoLayout = headerView.findViewById(R.id.fl_video);
        gameLayout = headerView.findViewById(R.id.rl_game);
        exclusiveView = headerView.findViewById(R.id.tv_exclusive);
        progressLayout = headerView.findViewById(R.id.ll_progress);
        frameView = headerView.findViewById(R.id.iv_live_loading);
        loadingOverlay = headerView.findViewById(R.id.fl_live_loading);
        loadingText = headerView.findViewById(R.id.tv_no_push_tip);
        imageOneView = headerView.findViewById(R.id.iv_one);
        imageTwoView = headerView.findViewById(R.id.iv_two);
        // These click targets are all handled by the single onClick switch below.
        startGameView.setOnClickListener(this);
        headerView.findViewById(R.id.ib_add_message).setOnClickListener(this);
        headerView.findViewById(R.id.tv_all_doll).setOnClickListener(this);
//        切换
        switchView = headerView.findViewById(R.id.ib_switch);
        switchView.setOnClickListener(this);
        headerView.findViewById(R.id.ib_doll_coin).setOnClickListener(this);
        // The header becomes the first item of the list, which shifts every adapter position by
        // the header count; the video click handler subtracts it again.
        getListAdapter().addHeaderView(headerView);
        // contentView is assigned by the parent class.
        contentView.setBackgroundResource(R.drawable.game_item_bg);
        ((VideoAdapter) getGameAdapter()).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // A video opens only while isRoomOccupied() is false. Example: with one header
                // view, tapping adapter position 1 opens the data item at index 0.
                if (!isRoomOccupied()) {
                    //拖入视讯统计
                    EventTracker.track("15001");
                    VideoActivity.start(BaseGameActivity.this, ((VideoAdapter) getGameAdapter()).getDatas().get(position - getListAdapter().getHeadersCount()).getVe());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // The banner is loaded only when the session config exists and its ba value is 1;
        // otherwise load is never called.
        InMobiBanner bannerView = headerView.findViewById(R.id.imb_banner);
        ConfigInfo configInfo = AppSession.getConfigInfo();
        if (ValidationUtil.isNotNull(configInfo) && 1 == configInfo.getBa()) {
            bannerView.setListener(new InMobiBanner.BannerAdListener() {
                @Override
                public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                    // The banner is made visible only after a successful load, and notifying the
                    // list adapter makes the list redraw the header that holds it.
                    inMobiBanner.setVisibility(View.VISIBLE);
                    getListAdapter().notifyDataSetChanged();
                }

                // A failed load does nothing, so the banner keeps the visibility the layout gives
                // it.
                @Override
                public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {

                }

                @Override
                public void onAdDisplayed(InMobiBanner inMobiBanner) {

                }

                @Override
                public void onAdDismissed(InMobiBanner inMobiBanner) {

                }

                @Override
                public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

                }

                @Override
                public void onUserLeftApplication(InMobiBanner inMobiBanner) {

                }

                @Override
                public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

                }
            });
            bannerView.load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: the countdown is disposed, clearing roomLoaded lets the polling loop end
        // after its current sleep, TimerUtil.cancel drops a pending 2 s start delay, the
        // hold-repeat timer stops, and the three dialogs are dismissed.
        stopCountdown();
        roomLoaded = false;
        TimerUtil.cancel();
        stopHoldRepeat();
        DialogUtil.dismiss(leaveDialog);
        DialogUtil.dismiss(resultDialog);
        DialogUtil.dismiss(noticeDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a showing result dialog is paused; the other dialogs are left as they are.
        if (ValidationUtil.isNotNull(resultDialog) && resultDialog.isShowing()) {
            resultDialog.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 开始房间轮询
     */
    private void startRoomPolling() {
        // Each call creates a new loader and takes the next loop number. Example: the first
        // showRoom starts loop 1; a second showRoom starts loop 2, and loop 1 sees the mismatch
        // after its sleep and stops.
        AsyncLoader<Object> roomLoader = new AsyncLoader<>();
        final int loop = ++pollingLoops;

        roomLoader.execute(new LoadCallback() {
            @Override
            public void load(ObservableEmitter emitter) throws Exception {
                // The loop runs on whatever thread AsyncLoader uses for load. Between polls it
                // sleeps span * 1000 ms, so span 3 gives one poll every 3000 ms.
                while (roomLoaded && loop == pollingLoops) {
                    Thread.sleep(span * 1000);

                    // roomLoaded is checked again after waking, so a loop that was asleep during
                    // onDestroy, or that a later showRoom replaced, sends no further poll.
                    if (roomLoaded && loop == pollingLoops) {
                        // onNext is called directly, so pollRoom is issued from the loop's own
                        // thread.
                        onNext(null);
                    }
                }

                // Reached when the loop ends because roomLoaded went false or a newer loop took
                // over; the callback body is empty.
                onLoaded();
            }

            @Override
            public void onNext(Object data) {
                // Polls only after a room is set. The current room list is passed, or null before
                // showRoomList has created the room adapter.
                if (ValidationUtil.isNotNull(currentRoom)) {
                    ((GamePresenter) getPresenter()).pollRoom(BaseGameActivity.this, currentRoom.getId(), autoRefresh, ValidationUtil.isNull(roomAdapter) ? null : roomAdapter.getDatas());
                }
            }

            @Override
            public void onLoaded() {

            }
        });
    }

    /**
     * 开始游戏按下（未释放）计时器
     */
    private void startHoldTimer() {
        // The first tick arrives after holdIntervalMs (200 ms) and then every 200 ms, observed on
        // the main thread. Each tick resends a move with flag 1 for the button in pressedId. The
        // claw button has no case, so it never repeats.
        Observable.interval(holdIntervalMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onNext(@NonNull Long value) {
                        switch (pressedId) {
                            case R.id.ib_game_left:
                                ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 0 : 2, 1);
                                break;
                            case R.id.ib_game_right:
                                ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 1 : 3, 1);
                                break;
                            case R.id.ib_upper:
                                ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 3 : 0, 1);
                                break;
                            case R.id.ib_below:
                                ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 2 : 1, 1);
                                break;
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The Disposable is kept so stopHoldRepeat can end the timer and
                        // startHoldRepeat can tell a timer is already running.
                        holdDisposable = d;
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 开始游戏连续按下
     */
    private void startHoldRepeat() {
        // A non-null holdDisposable means a timer is already running, so a second press while one
        // is held does not stack a second timer.
        if (ValidationUtil.isNull(holdDisposable)) {
            startHoldTimer();
        }
    }

    /**
     * 停止游戏连续按下
     */
    private void stopHoldRepeat() {
        if (ValidationUtil.isNotNull(holdDisposable)) {
            if (!holdDisposable.isDisposed()) {
                holdDisposable.dispose();
            }
        }

        // Cleared even if already disposed, so the next press starts a fresh timer.
        holdDisposable = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Moves are ignored. Nothing is
        // sent before a room is loaded or while ready is false, which covers the 2 s delay after a
        // start. Returning false leaves the event unconsumed.
        if (ValidationUtil.isNull(currentRoom) || !(event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) || !ready) {
            return false;
        }
        // Recorded on every handled action, and the hold timer reads it on each tick to know which
        // move to repeat.
        pressedId = v.getId();

        // Each direction sends its code with flag 1 on press and starts the repeat, and sends the
        // same code with flag 0 on release or cancel and stops it. Normal codes are left 2, right
        // 3, up 0, down 1. With isReversed() they become left 0, right 1, up 3, down 2. The hold
        // timer uses the same table.
        switch (v.getId()) {
            case R.id.ib_game_left:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 0 : 2, 1);
                    startHoldRepeat();
                } else {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 0 : 2, 0);
                    stopHoldRepeat();
                }
                break;
            case R.id.ib_game_right:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 1 : 3, 1);
                    startHoldRepeat();
                } else {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 1 : 3, 0);
                    stopHoldRepeat();
                }
                break;
            case R.id.ib_upper:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 3 : 0, 1);
                    startHoldRepeat();
                } else {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 3 : 0, 0);
                    stopHoldRepeat();
                }
                break;
            case R.id.ib_below:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 2 : 1, 1);
                    startHoldRepeat();
                } else {
                    ((GamePresenter) getPresenter()).move(currentRoom.getId(), isReversed() ? 2 : 1, 0);
                    stopHoldRepeat();
                }
                break;
            case R.id.ib_claws:
                // The claw acts only on release. It stops any repeat and disables all five buttons
                // before sending grab, so no further moves can be sent in this round. The buttons
                // are enabled again by showRoomInfo, onResumeGame, sendStartGame or the end of the
                // start delay.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    stopHoldRepeat();
                    setButtonsEnabled(false);
                    ((GamePresenter) getPresenter()).grab(currentRoom.getId());

                    // gameType 4 skips the grab tracking event; every other type records it.
                    switch (gameType) {
                        case 4:
                            break;
                        default:
                            //游戏详细统计
                            EventTracker.track("90002");
                            break;
                    }
                }
                break;
        }

        // On every press, a direction button sets game status 4 and the claw sets 1, then
        // vibrateOnPress runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setGameStatus(v.getId() != R.id.ib_claws ? 4 : 1);
            vibrateOnPress();
        }

        return false;
    }

    /**
     * 设置按钮是否可用
     *
     * @param enable 按钮是否可用
     */
    private void setButtonsEnabled(boolean enable) {
        // The five controls are always enabled or disabled together.
        leftButton.setEnabled(enable);
        rightButton.setEnabled(enable);
        upperButton.setEnabled(enable);
        belowButton.setEnabled(enable);
        clawsButton.setEnabled(enable);
    }

    @Override
    protected void updateScreenshots() {
        // Screenshots are shown only when key "2" exists and screenshotsReady is true. Online, each
        // image shows only once it has loaded. Offline, the index alone decides which one is
        // visible.
        if (ValidationUtil.isNotNull(latestRoom) && ValidationUtil.isNotNull(latestRoom.getScreenshots())
                && latestRoom.getScreenshots().containsKey("2") && screenshotsReady) {
            if (NetworkUtil.isConnected()) {
                boolean imageOne = screenshotIndex == 0 && hasFirstImage;
                boolean imageTwo = 1 == screenshotIndex && hasSecondImage;
                imageOneView.setVisibility(imageOne ? View.VISIBLE : View.GONE);
                imageTwoView.setVisibility(imageTwo ? View.VISIBLE : View.GONE);
            } else {
                imageOneView.setVisibility(screenshotIndex == 0 ? View.VISIBLE : View.GONE);
                imageTwoView.setVisibility(1 == screenshotIndex ? View.VISIBLE : View.GONE);
            }
            // Logs the chosen index and whether each image has loaded.
            LogUtil.log("有图" + screenshotIndex + "   " + hasFirstImage + "   " + hasSecondImage);
        } else {
            LogUtil.log("无图");
            // Without a screenshot "2", the online path only hides both image views, while the
            // offline path calls hideScreenshots.
            if (NetworkUtil.isConnected()) {
                imageOneView.setVisibility(View.GONE);
                imageTwoView.setVisibility(View.GONE);
            } else {
                hideScreenshots();
            }
        }
    }

    /**
     * 切换主界面状态（展开/最小化）
     */
    private void toggleExpanded() {
        expanded = !expanded;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The video-area tap opens the video list.
            case R.id.fl_all_video:
                openVideoList();
                break;
            case R.id.fl_current:
                toggleExpanded();
                break;
            // The view is switched first so updateScreenshots and syncScreen act on the new
            // screenshotIndex; hideGameControls runs the same three calls when the index is not 0.
            case R.id.ib_switch:
                switchScreen();
                updateScreenshots();
                syncScreen();
                break;
            case R.id.ib_add_message:
                // The message input and user-list shortcut work only while startEnabled is true.
                // beginGame clears it and showSystemMessage sets it again.
                if (startEnabled) {
                    showInput();
                }
                break;
            case R.id.ib_doll_coin:
                if (startEnabled) {
                    goToUserList(false);
                }
                break;
            case R.id.ll_start_game:
                // The tracking event is sent before the startEnabled check, so every tap is
                // counted even when starting is blocked; GameActivity.firstEnter picks which event
                // id is used.
                switch (gameType) {
                    case 4:
                        //游戏内页开始按钮统计
                        EventTracker.track(GameActivity.firstEnter ? "30002" : "30014");
                        break;
                    default:
                        //开始按钮统计
                        EventTracker.track(GameActivity.firstEnter ? "50002" : "50011");
                        break;
                }
                if (startEnabled) {
                    long currentTime = System.currentTimeMillis();

                    // This is a 300 ms double-tap guard shared through
                    // DollApplication.lastTapTime. The time is stored even for rejected taps, so
                    // taps arriving less than 300 ms apart keep blocking the start.
                    if (300L < currentTime - DollApplication.lastTapTime) {
                        // Example: taps at 1000 ms and 1200 ms are 200 ms apart, so the second is
                        // rejected and the stored time becomes 1200; a tap at 1600 ms is 400 ms
                        // later and goes through.
                        requestStartGame();
                    }

                    DollApplication.lastTapTime = currentTime;
                }
                break;
            case R.id.tv_all_doll:
                // Ignored while the room is occupied. Login type 4 is sent to the login screen
                // instead of the caught-count list.
                if (!isRoomOccupied()) {
                    //玩家在游戏界面点击抓到的娃娃
                    if (4 == AppSession.getLoginType()) {
                        LoginActivity.start(this);
                    } else {
                        UserListActivity.startWithType(this, UserListActivity.TYPE_CAUGHT_COUNT);
                    }
                }
                break;
        }
    }

    /**
     * 开始游戏
     */
    private void beginGame() {
        // Disabling the start control and startEnabled first keeps a second tap from starting
        // again while the request is in flight; showSystemMessage enables starting again.
        startEnabled = false;
        startGameView.setEnabled(false);

        // canJoinGame decides between joining now and showing a wait hint.
        if (canJoinGame()) {
            joinGame();
        } else {
            showWaitHint();
        }
    }

    /**
     * 请求开始游戏
     */
    private void requestStartGame() {
        // The confirm dialog appears only when the device is not on Wi-Fi and mobile data has not
        // been allowed. Confirm runs beginGame and then dismisses. Cancel only dismisses, so
        // startEnabled stays true and the player can tap again.
        if (!NetworkUtil.isWifi(this) && !AppSession.isMobileNetworkAllowed()) {
            final StartConfirmDialog dialog = new StartConfirmDialog(this, true);

            dialog.setListener(new StartConfirmDialog.StartConfirmListener() {
                @Override
                public void onConfirm() {
                    beginGame();
                    DialogUtil.dismiss(dialog);
                }

                @Override
                public void onCancel() {
                    DialogUtil.dismiss(dialog);
                }
            });
            dialog.show();
        } else {
            beginGame();
        }
    }

    @Override
    protected void restartGame() {
        // A restart skips the network check and the double-tap guard and goes straight to
        // requestJoin through joinGame.
        joinGame();
    }

    @Override
    public void showRoomInfo() {
        // Called when room info is shown; it only enables the five controls.
        setButtonsEnabled(true);
    }

    @Override
    public void stopCountdown() {
        // The field is nulled after disposal, so a second call does nothing; onDestroy and the
        // countdown's own last tick both rely on this.
        if (ValidationUtil.isNotNull(countdownDisposable)) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * 构建有X夹X个娃娃的文本对象
     *
     * @param name 姓名
     * @param num  数量
     * @return 文本对象
     */
    private SpannableString buildHasDollText(String name, int num) {
        // The coloured span starts at name.length() + 4 and ends, exclusive, at name.length() + 5
        // + the digit count of num. Example: a 3-character name and num 12 colour characters 7 to
        // 9.
        SpannableString hasDollText = new SpannableString(getString(R.string.user_has_doll, name, num));
        hasDollText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_dot)), name.length() + 4, name.length() + 5 + String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hasDollText;
    }

    @Override
    protected void refreshInfo() {
        // When a user exists, the coin, coupon and caught-count texts are filled. When the intent
        // gave a room, two titles are bolded and the room is requested by id.
        super.refreshInfo();
        if (ValidationUtil.isNotNull(user)) {
            coinText.setText(getString(R.string.my_doll_coin_num, user.getCoin()));
            couponText.setText(getString(R.string.chang_play_coupon, user.getFtc()));
            ((TextView) headerView.findViewById(R.id.tv_all_doll)).setText(buildHasDollText(user.getName(), user.getCatched()));
        }
        if (ValidationUtil.isNotNull(room)) {
            ((TextView) headerView.findViewById(R.id.tv_doll_name)).getPaint().setFakeBoldText(true);
            ((TextView) headerView.findViewById(R.id.tv_other_room)).getPaint().setFakeBoldText(true);
            ((GamePresenter) getPresenter()).loadRoom(room.getId());
        }
        // Controls are reset on every refresh. A room tip that was already shown only records a
        // tracking event; otherwise the play state is refreshed.
        resetControls();
        if (hasRoomTip && tipShown) {
            EventTracker.track("21001");
        } else {
            refreshPlayState();
        }
    }

    @Override
    protected void onContentClick(View view) {
        // A click on the content area stops playback only while playing is true.
        if (playing) {
            stopPlaying();
        }
    }

    /**
     * 创建游戏适配器
     *
     * @return 游戏适配器
     */
    protected VideoAdapter createGameAdapter() {
        // Overridable factory for the list adapter; initViews needs the result to be a
        // VideoAdapter.
        return new VideoAdapter(this);
    }

    @Override
    public void showMicOn() {
    }

    @Override
    public void onRoomStatus(Room result, boolean isPulling) {
        // isPulling is passed along unchanged; onRoomUpdated uses it to skip showing or hiding the
        // current player on poll results.
        onRoomUpdated(result, isPulling);
    }

    /**
     * 麦关闭
     */
    @Override
    public void showMicOff() {
        setMicState(true);
    }

    @Override
    protected void onResumeGame() {
        // Resumes only when a room has been loaded; the controls are enabled before the presenter
        // is asked to resume.
        if (ValidationUtil.isNotNull(currentRoom)) {
            setButtonsEnabled(true);
            ((GamePresenter) getPresenter()).resumeGame(currentRoom.getId());
        }
    }

    /**
     * 设置用户抓取进度
     *
     * @param progress 抓取进度
     */
    private void setUserProgress(int progress) {
        // A positive value is rounded down to a multiple of 5 and then raised by 5. Example: 37
        // becomes 40, so the primary bar shows 30 and the secondary bar 40; 96 becomes 100, so the
        // bar shows 100 and the secondary bar is cleared.
        if (0 < progress) {
            progress = progress / 5 * 5 + 5;
        }

        if (ValidationUtil.isNotNull(progressBar)) {
            if (100 <= progress) {
                progressBar.setProgress(progress);
                progressBar.setSecondaryProgress(0);
            } else {
                progressBar.setProgress(progress - 10);
                progressBar.setSecondaryProgress(progress);
            }
        }
    }

    /**
     * 显示房间信息
     *
     * @param result 房间信息
     */
    @Override
    public void showRoom(Room result) {
        if (ValidationUtil.isNull(result)) {
            return;
        }
        // Old room state is reset before the new room is installed.
        resetRoomState();
        // The same Room becomes currentRoom, chatRoom and the parent's room field; the unqualified
        // room in this class is still the RoomInfo from the intent.
        currentRoom = chatRoom = super.room = result;
        // The progress block is shown only when sm is 1, and em chooses between its two styles.
        // Example: mc 3 and mt 8 give 37.5, cast to 37, which setUserProgress shows as 40.
        if (1 == currentRoom.getSm()) {
            progressLayout.setVisibility(View.VISIBLE);
            if (1 == currentRoom.getEm()) {
                progressNameText.setText(getString(R.string.game_my_magic_power, currentRoom.getNa()));
                progressBgImage.setBackgroundResource(R.drawable.home_bg_progress);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_home));
            } else {
                progressNameText.setText(R.string.my_magic_power);
                progressBgImage.setBackgroundResource(R.drawable.my_bg_progress);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_my));
            }
            setUserProgress((int) (currentRoom.getMc() / (float) currentRoom.getMt() * 100));
        }
        // em also picks the money panel background and whether the exclusive label is shown.
        if (1 == currentRoom.getEm()) {
            moneyLayout.setBackgroundColor(getResources().getColor(R.color.obsessive_dot_money));
            exclusiveView.setVisibility(View.VISIBLE);
        } else {
            moneyLayout.setBackgroundResource(R.drawable.game_item_bg);
            exclusiveView.setVisibility(View.GONE);
        }

        // The chat room is joined only when a user is logged in.
        if (ValidationUtil.isNotNull(user)) {
            joinRoom(currentRoom.getGd(), user.getName(), user.getId(), user.getHeader());
        }
        ((GamePresenter) getPresenter()).loadRoomList(currentRoom.getId());
        ((GamePresenter) getPresenter()).loadVideoList(gameId, currentRoom.getId());
        ((TextView) headerView.findViewById(R.id.tv_doll_name)).setText(currentRoom.getNa());
        hasCoinText.setText(getString(R.string.room_has_coin_game, currentRoom.getCo()));

        // A missing current user, an empty id or the id "0" all mean nobody is playing.
        if (ValidationUtil.isNull(result.getcU()) || ValidationUtil.isEmpty(result.getcU().getId()) || result.getcU().getId().equals("0")) {
            hideCurrentUser();
        } else {
            showCurrentUser();
        }

        ((TextView) headerView.findViewById(R.id.tv_doll_dimension)).setText(result.getDe());
        // A new ImageAdapter is made on every call, but the spacing decoration is added only when
        // the list has none, so repeated calls do not stack spacing.
        imageAdapter = new ImageAdapter(this);
        RecyclerView recyclerView = headerView.findViewById(R.id.rcv_image);
        if (0 == recyclerView.getItemDecorationCount()) {
            recyclerView.addItemDecoration(new ItemSpaceDecoration());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(imageAdapter);
        List<String> imageList = new ArrayList<>();
        // getImages() must not be null here, because the for-each loop would throw.
        String[] images = result.getImages();
        for (String image : images) {
            imageList.add(image);
        }
        imageAdapter.replaceAll(imageList);
        // roomLoaded and span must be set before startRoomPolling, because the loop runs only
        // while roomLoaded is true and sleeps span seconds. Each call to showRoom starts another
        // loop, which ends the one before.
        roomLoaded = true;
        // The polling interval is read from the room, in seconds.
        span = result.getSpan();
        //定时轮询房间信息
        startRoomPolling();
        // Run last, after polling has started and all room views are filled.
        refreshRoomState();
    }

    /**
     * 房间更新
     *
     * @param result    房间信息
     * @param isPulling 是否为轮询结果
     */
    private void onRoomUpdated(Room result, boolean isPulling) {
        // Stored even when null; updateScreenshots then treats the room as having no screenshots.
        latestRoom = result;

        // Camera ids are taken once, from the first non-null result, and kept after that.
        if (ValidationUtil.isNull(alarmCameraIds) && ValidationUtil.isNotNull(result)) {
            alarmCameraIds = result.getCids();
        }
        if (ValidationUtil.isNotNull(result)) {
            // Status 2 opens the room-ended notice; showRoomEndedDialog creates it only once.
            if (2 == result.getStatus()) {
                showRoomEndedDialog();
            }
            if (ValidationUtil.isNotNull(result.getScreenshots())) {

                // Screenshot keys "1" and "2" load into the first and second image views;
                // updateScreenshots decides which one is visible.
                if (result.getScreenshots().containsKey("1")) {
                    ImageLoader.load(this, result.getScreenshots().get("1"), imageOneView);
                }
                if (result.getScreenshots().containsKey("2")) {
                    ImageLoader.load(this, result.getScreenshots().get("2"), imageTwoView);
                }
            }
//        判断是否有人正在游戏
            if (ValidationUtil.isNull(result.getcU()) || ValidationUtil.isEmpty(result.getcU().getId()) || result.getcU().getId().equals("0")) {
                // With nobody playing, the current-player panel is hidden when the room is not
                // occupied, and hideCurrentUser runs only for updates that are not poll results.
                if (!isRoomOccupied() && hasCurrent) {
                    currentLayout.setVisibility(View.GONE);
                }
                if (hasCurrent && !isPulling) {
                    hideCurrentUser();
                }
            } else {
                // With someone playing, the panel is shown only for updates that are not poll
                // results, but the name and avatar are refreshed on every update.
                if (hasCurrent && !isPulling) {
                    showCurrentUser();
                    currentLayout.setVisibility(View.VISIBLE);
                }
                currentNameText.setText(result.getcU().getName());
                ImageLoader.loadAvatar(this, result.getcU().getHeader(), currentImage);
            }
            int uid;
            // user.getId() must parse as a decimal int, or Integer.parseInt throws
            // NumberFormatException.
            if (isChannelLeft()) {
                uid = Integer.parseInt(user.getId());
                joinChannel(result.getId(), result.getCids(), uid);
            }
            // While starting is allowed, the start control is enabled only when the room status is
            // 4.
            if (startEnabled) {
                startGameView.setEnabled(4 == result.getStatus());
            }

            // A round has ended when the previous result was 2 or 3 and the new one is 0 or 1.
            // Example: lastResult 2 then result 1 sets game status 6 and, outside gameType 4,
            // records the success event; result 0 sets status 3.
            if (((1 == result.getResult()) || (result.getResult() == 0))
                    && ((3 == lastResult) || (2 == lastResult))) {
                setGameStatus(1 == result.getResult() ? 6 : 3);
                switch (gameType) {
                    case 4:
                        EventTracker.track(1 == result.getResult() ? "18003" : "18004");
                        break;
                    default:
                        //游戏成功统计
                        EventTracker.track(1 == result.getResult() ? "90003" : "90004");
                        break;
                }
                // The message, dialog and progress below apply only to this user's own round:
                // playing must be true and the current player's id must equal the user's id.
                if (playing && ValidationUtil.isNotNull(result.getcU()) && ValidationUtil.isNotEmpty(result.getcU().getId()) && ValidationUtil.isNotNull(user) && user.getId().equals(result.getcU().getId())) {
                    switch (result.getResult()) {
                        case 0:
                            // Result 0 sends the user_fail message and 1 the user_success message
                            // to the danmaku channel.
                            sendMessage(TYPE_DANMU, getString(R.string.user_fail, user.getName()));
                            break;
                        case 1:
                            sendMessage(TYPE_DANMU, getString(R.string.user_success, user.getName()));
                            break;
                    }

                    // The result dialog is created once and keeps the currentRoom it got at that
                    // time. Its listener ends the round in every path.
                    if (ValidationUtil.isNull(resultDialog)) {
                        resultDialog = new ResultDialog(this, currentRoom);

                        resultDialog.setListener(new ResultDialog.ResultListener() {
                            @Override
                            public void onKeepWatching() {
                                // Keep watching and dismiss both exit the game and differ only in
                                // the value passed to setRoomBusy.
                                exitGame();
                                setRoomBusy(true);
                            }

                            @Override
                            public void onDismiss() {
                                exitGame();
                                setRoomBusy(false);
                            }

                            @Override
                            public void onAbandon(boolean isAbandoned) {
                                exitGame();
                                setRoomBusy(false);

                                // After an abandon, canLeave is false, so the confirm dialog's
                                // right button leads to the recharge or login path instead of
                                // leaving the room.
                                if (isAbandoned) {
                                    canLeave = false;
                                    showConfirmDialog(getString(R.string.this_doll_no), getString(R.string.cruel_abandoned), getString(R.string.cancel));
                                }
                            }

                            @Override
                            public void onPlayAgain(int result) {
                                setRoomBusy(false);
                                // Setting allowStart again lets sendStartGame go ahead and lets
                                // the result dialog show for the next round.
                                allowStart = true;
                                hideGameControls();
                                currentLayout.setVisibility(View.GONE);
                                requestStartGame();

                                // gameType 4 records one event for every play-again; other types
                                // record an event chosen by the result, 0 or 1.
                                switch (gameType) {
                                    case 4:
                                        EventTracker.track("18005");
                                        break;
                                    default:
                                        switch (result) {
                                            case 0:
                                                //游戏详细统计
                                                EventTracker.track("90006");
                                                break;
                                            case 1:
                                                //游戏详细统计
                                                EventTracker.track("90005");
                                                break;
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onContinue(String roomId) {
                                setRoomBusy(false);

                                // A non-empty room id restarts just like play again. An empty one
                                // records an event, opens login with the game flag and exits the
                                // round.
                                if (ValidationUtil.isNotEmpty(roomId)) {
                                    allowStart = true;
                                    hideGameControls();
                                    currentLayout.setVisibility(View.GONE);
                                    requestStartGame();
                                } else {
                                    EventTracker.track("19001");
                                    LoginActivity.startFromGame(BaseGameActivity.this, true);
                                    exitGame();
                                }
                            }
                        });
                    }
                    // Progress after the round is ne divided by mt of the room the dialog was
                    // built for, scaled to 0–100 and rounded in setUserProgress.
                    setUserProgress((int) (result.getNe() / (float) currentRoom.getMt() * 100));
                    ((GamePresenter) getPresenter()).refreshUserInfo();

                    // Both flags must be set for the dialog to appear, and clearing them means it
                    // shows once per round. showGameStarted sets awaitingResult, and play-again or
                    // continue sets allowStart again.
                    if (allowStart && awaitingResult) {
                        allowStart = false;
                        awaitingResult = false;

                        // For login type 4, a result of 1 is passed to the dialog as -1000 instead
                        // of 1.
                        if ((1 == result.getResult()) && (4 == AppSession.getLoginType())) {
                            resultDialog.setResult(-1000, result.getGr());
                        } else {
                            resultDialog.setResult(result.getResult(), result.getGr());
                        }

                        resultDialog.show();
                    }

                    // Cleared so later polls with the same transition do not repeat the message or
                    // dialog for this user.
                    playing = false;
                }
            }

            // Counts consecutive polls where a result is pending, the result is 0 or 1 and changed
            // (or counting has begun), and the dialog exists but is not showing. Example: four
            // such polls in a row give 1, 2, 3, 4, and at 4 the round is exited and the counter
            // reset; any other poll resets it to 0.
            if (resultPending
                    && ((lastResult != result.getResult()) || resultCounter > 0)
                    && (1 == result.getResult() || result.getResult() == 0)
                    && ValidationUtil.isNotNull(resultDialog) && !resultDialog.isShowing()) {
                resultCounter++;
                if (4 <= resultCounter) {
                    exitGame();
                    setRoomBusy(false);
                    resultCounter = 0;
                }
            } else {
                resultCounter = 0;
            }
            // Status 4 with a different user as current player ends this client's round. The room
            // is marked not busy only when this user is not playing, and the counter is reset.
            if ((4 == result.getStatus())
                    && ValidationUtil.isNotNull(result.getcU())
                    && ValidationUtil.isNotEmpty(result.getcU().getId())
                    && ValidationUtil.isNotNull(user) && !user.getId().equals(result.getcU().getId())) {
                exitGame();

                if (!playing) {
                    setRoomBusy(false);
                }

                resultCounter = 0;
            }

            // Saved after all checks so the next poll compares against this one; the starting
            // value -1 keeps the first poll from counting as a finished round.
            lastResult = result.getResult();

            // Game status 1 is set only on a change of ps from 0 to 1 while the room is not
            // occupied; the starting lastPs of -1 means the first update never triggers it.
            if ((0 == lastPs) && (1 == result.getPs())) {
                if (!isRoomOccupied()) {
                    setGameStatus(1);
                }
            }

            lastPs = result.getPs();
        }
    }

    /**
     * 退出当前游戏
     */
    private void exitGame() {
        // Order of teardown: stop the game, cancel a pending start delay, tell the server the
        // round is finished with code 1 if one was started, then restore the idle controls.
        stopGame();
        TimerUtil.cancel();
        if (ValidationUtil.isNotNull(startInfo) && ValidationUtil.isNotNull(currentRoom)) {
            ((GamePresenter) getPresenter()).finishGame(currentRoom.getId(), startInfo.getCrId(), 1);
        }
        hideGameControls();
        // Clearing startInfo makes onBack leave directly instead of asking first, and stops a
        // second finishGame from this round.
        startInfo = null;

        if (ValidationUtil.isNotNull(currentLayout)) {
            currentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示游戏结束提示
     */
    private void showRoomEndedDialog() {
        // The notice is created once and the field is never cleared, so it appears at most once
        // while this activity lives.
        if (ValidationUtil.isNull(noticeDialog)) {
            noticeDialog = new NoticeDialog(this);

            noticeDialog.setListener(new NoticeDialog.NoticeListener() {
                @Override
                public void onConfirm() {
                    // startInfo is cleared first so that onBack skips the leave dialog and
                    // exits.
                    startInfo = null;

                    onBack(-1, null);
                }
            });
            noticeDialog.show();
        }
    }

    @Override
    public void showRoomList(List<RoomSummary> rooms) {
        // An empty or missing list hides the room strip and turns autoRefresh off, which later
        // pollRoom calls receive.
        if (ValidationUtil.isEmpty(rooms)) {
            headerView.findViewById(R.id.ll_room).setVisibility(View.GONE);
            autoRefresh = false;
        } else {
            // The strip, decoration, adapter and click handler are set up only the first time a
            // non-empty list arrives.
            if (ValidationUtil.isNull(roomAdapter)) {
                headerView.findViewById(R.id.ll_room).setVisibility(View.VISIBLE);
                RecyclerView recyclerView = headerView.findViewById(R.id.rcv_room);
                recyclerView.addItemDecoration(new ItemSpaceDecoration());
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                roomAdapter = new GameRoomAdapter(this);
                recyclerView.setAdapter(roomAdapter);
                roomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                        // Switching needs the room to be unoccupied, the tapped room's status to
                        // be 1 or 4, a current room, and a different id. The new room is kept in
                        // targetRoom and exitRoom(true) starts leaving. An unoccupied tap on
                        // another room with any other status only shows a toast; tapping the
                        // current room does nothing.
                        if (!isRoomOccupied() && ValidationUtil.isNotNull(roomAdapter) && ValidationUtil.isNotEmpty(roomAdapter.getDatas()) && ValidationUtil.isNotNull(roomAdapter.getDatas().get(position)) && ((1 == roomAdapter.getDatas().get(position).getStatus()) || (4 == roomAdapter.getDatas().get(position).getStatus())) && ValidationUtil.isNotNull(currentRoom) && !roomAdapter.getDatas().get(position).getId().equals("" + currentRoom.getId())) {
                            RoomSummary roomSummary = roomAdapter.getDatas().get(position);
                            targetRoom = new RoomInfo();
                            targetRoom.setId(roomSummary.getId());
                            targetRoom.setCover(roomSummary.getCover());
                            targetRoom.setStatus(roomSummary.getStatus());

                            exitRoom(true);
                        } else if (!isRoomOccupied() && ValidationUtil.isNotNull(currentRoom) && !roomAdapter.getDatas().get(position).getId().equals("" + currentRoom.getId())) {
                            ToastUtil.show(R.string.game_back_tip);
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                        return false;
                    }
                });
            }
            // The current room is inserted at the front of the passed list. Its status comes from
            // the latest poll when one exists, and its cover from the intent's RoomInfo.
            if (ValidationUtil.isNotNull(currentRoom)) {
                RoomSummary currentRoomSummary = new RoomSummary();
                currentRoomSummary.setId("" + currentRoom.getId());
                if (ValidationUtil.isNull(latestRoom)) {
                    currentRoomSummary.setStatus(currentRoom.getStatus());
                } else {
                    currentRoomSummary.setStatus(latestRoom.getStatus());
                }
                if (ValidationUtil.isNotNull(room)) {
                    currentRoomSummary.setCover(room.getCover());
                }
                rooms.add(0, currentRoomSummary);
            }
            // Covers already shown are kept for matching ids. Example: a shown room "12" with
            // cover A gives the new entry "12" cover A, whatever cover it arrived with.
            List<RoomSummary> shownRooms = roomAdapter.getDatas();
            if (ValidationUtil.isNotEmpty(shownRooms)) {
                for (RoomSummary shownRoom : shownRooms) {
                    for (RoomSummary newRoom : rooms) {
                        if (shownRoom.getId().equals(newRoom.getId())) {
                            newRoom.setCover(shownRoom.getCover());
                            break;
                        }
                    }
                }
            }
            // The count includes the current room inserted above.
            roomNumText.setText(getString(R.string.all_room_num, rooms.size()));
            roomAdapter.replaceAll(rooms);
            roomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onChannelLeft() {
        // Once the channel is left, the target room is opened; otherwise leaving the channel is
        // requested first.
        if (isChannelLeft()) {
            GameActivity.start(this, targetRoom);
        } else {
            getRtcEngine().leaveChannel();
        }
    }

    @Override
    public void onUserUpdated() {
        // Re-reads the session user, so local changes like those in showGameStarted are replaced
        // by the session copy; a null session user leaves the texts unchanged.
        UserInfo latestUser = AppSession.getUserInfo();
        if (ValidationUtil.isNotNull(latestUser)) {
            user = latestUser;
            coinText.setText(getString(R.string.my_doll_coin_num, user.getCoin()));
            couponText.setText(getString(R.string.chang_play_coupon, user.getFtc()));
        }
    }

    @Override
    public void showUserList(List<UserInfo2> userList) {
        appendUsers(userList);
    }

    @Override
    protected void onRoomLeft() {
        // Clearing startInfo here means a later back press no longer asks before leaving.
        startInfo = null;
    }

    @Override
    public void onBack(int keyCode, KeyEvent event) {

        // While a round has started, back only asks for confirmation. Otherwise the room is
        // exited, and the screen closes through the parent once the channel is left, or leaving
        // the channel is requested first.
        if (ValidationUtil.isNotNull(startInfo)) {
            showLeaveDialog();
        } else {
            exitRoom(false);
            if (isChannelLeft()) {
                super.onBack(keyCode, event);
            } else {
                getRtcEngine().leaveChannel();
            }
        }
    }

    @Override
    public void hideRoomLoading() {
        // Called when room loading ends; it allows the next start and the result dialog.
        allowStart = true;
    }

    /**
     * 加入游戏
     */
    private void joinGame() {
        requestJoin();
    }

    @Override
    protected void sendStartGame() {
        // Does nothing unless allowStart is true. It cancels a pending timer, enables the
        // controls, shows the full 32 s on the countdown and asks the presenter to start.
        if (allowStart) {
            TimerUtil.cancel();
            if (ValidationUtil.isNotNull(currentRoom)) {
                setButtonsEnabled(true);
                countdownText.setText(getString(R.string.count_down, DEFAULT_COUNTDOWN_SECONDS));
                ((GamePresenter) getPresenter()).startGame(currentRoom.getId());
            }
        }
    }

    @Override
    protected void onPlayAction(int id, int state) {
        // id is passed as the game id when the video list is reloaded.
        if (ValidationUtil.isNotNull(currentRoom)) {
            ((GamePresenter) getPresenter()).loadVideoList(id, currentRoom.getId());
        }
    }

    @Override
    public void showRoomLoadFailed() {
        // A failed room load whitens the background, hides emptyView and shows the no-network
        // state with a retry button; onRetryLoad brings back the primary colour and emptyView.
        backgroundView.setBackgroundColor(Color.WHITE);
        emptyView.setVisibility(View.GONE);
        resetEmptyState();
        resetRoomState();
        showEmptyState();
        setEmptyImage(R.drawable.no_net);
        setEmptyText(R.string.no_network_new_load);
        setEmptyButton(R.string.go_new_load);
    }

    @Override
    protected void onRetryLoad(View v) {
        // Retry works only when the intent gave a room, because it reloads by that id.
        if (ValidationUtil.isNotNull(room)) {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            emptyView.setVisibility(View.VISIBLE);
            ((GamePresenter) getPresenter()).loadRoom(room.getId());
        }
    }

    /**
     * Subclasses may override this to supply a different GamePresenter.
     */
    protected GamePresenter createPresenterInternal() {
        return new GamePresenter();
    }

    @Override
    public void showSystemMessage(int type, String msg, boolean noResponse) {
        hideLoading();
        // Any system message ends loading and allows starting again, which undoes beginGame's
        // lock. With noResponse the progress view is hidden too.
        startEnabled = true;

        if (noResponse) {
            LogUtil.log("打开可以点击游戏推流");
            hideProgress();
        }

        // Type 2 shows the confirm dialog with a recharge button; canLeave false makes its confirm
        // go to recharge or login instead of leaving. Other types show a toast.
        if (2 == type) {
            canLeave = false;
            showConfirmDialog(msg, getString(R.string.cancel), getString(R.string.go_to_prepaid));
        } else {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void showGameStarted(GameStartInfo gameStartInfo) {
        // Marks this client as playing, which onRoomUpdated later needs before it shows the result
        // dialog.
        playing = true;

        switch (gameType) {
            case 4:
                EventTracker.track("18001");
                break;
            default:
//                娃娃机开始游戏统计
                EventTracker.track("90001");
                break;
        }
        // Kept for finishGame calls and for onBack, which asks before leaving while it is set.
        startInfo = gameStartInfo;
        // Starts the 2 s delay during which touches are ignored; the countdown begins only after
        // it.
        startCountdownDelay();

        currentLayout.setVisibility(View.VISIBLE);

        if (ValidationUtil.isNotNull(currentRoom) && ValidationUtil.isNotNull(user)) {
            sendMessage(TYPE_DANMU, getString(R.string.user_start_game_success, user.getName()));

            currentNameText.setText(user.getName());
            ImageLoader.loadAvatar(this, user.getHeader(), currentImage);

            // The fee is taken from coupons when st is 1 and the coupon balance covers tc,
            // otherwise from coins. Example: ftc 3 and tc 2 leave 1 coupon; ftc 1 and tc 2 instead
            // take co from coins, so coin 50 and co 10 leave 40. The result is saved back to
            // AppSession.
            if ((1 == currentRoom.getSt()) && ((user.getFtc() > 0) && (user.getFtc() >= currentRoom.getTc()))) {
                user.setFtc(user.getFtc() - currentRoom.getTc());
            } else {
                user.setCoin(user.getCoin() - currentRoom.getCo());
            }
            AppSession.setUserInfo(user);

            coinText.setText(getString(R.string.my_doll_coin_num, user.getCoin()));
            couponText.setText(getString(R.string.chang_play_coupon, user.getFtc()));
            // user.getId() must parse as a decimal int here.
            loadUserProfile(Integer.parseInt(user.getId()));
            showCurrentUser();
            setGameStatus(5);
            setCrId(gameStartInfo.getCrId());
        }

        // Paired with allowStart, this lets the result dialog show once when the round ends.
        awaitingResult = true;

        hideLoading();
        showGameControls();

        LogUtil.log("打开可以点击游戏成功");
        hideProgress();
        // Buttons stay disabled until the 2 s delay ends and enables them.
        setButtonsEnabled(false);
        setRoomPanelVisible(false);
    }

    /**
     * 开启倒计时延迟
     */
    private void startCountdownDelay() {
        // Posted to the UI thread so it can be called from any thread; the countdown text shows
        // the full 32 s during the delay.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                countdownText.setText(getString(R.string.count_down, DEFAULT_COUNTDOWN_SECONDS));
                // ready is cleared before the timer is scheduled, so onTouch ignores presses for
                // the whole 2000 ms.
                ready = false;

                TimerUtil.schedule(2000L, new DelayCallback() {
                    @Override
                    public void onFinish() {
                        ready = true;

                        super.onFinish();
                        // After the delay, the countdown starts and the controls become usable.
                        startCountdownTimer();
                        setButtonsEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdownTimer() {
        // Any earlier countdown is disposed first, so only one ticks at a time.
        stopCountdown();
        // Starting at 1 makes the first tick, after 1 s, show 31.
        countdownElapsed = 1;

        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(@NonNull Long value) {
                        countdownText.setText(getString(R.string.count_down, DEFAULT_COUNTDOWN_SECONDS - countdownElapsed));
                        // From elapsed 27, when 5 is shown, to the end, game status 2 is set on
                        // every tick.
                        if (5 >= (DEFAULT_COUNTDOWN_SECONDS - countdownElapsed)) {
                            //倒计时准备
                            setGameStatus(2);
                        }
                        // At elapsed 32 the display reads 0, controls lock, the hold repeat stops,
                        // and stopCountdown disposes this same countdown.
                        if (countdownElapsed >= DEFAULT_COUNTDOWN_SECONDS) {
                            setButtonsEnabled(false);
                            stopCountdown();
                            stopHoldRepeat();
                        }

                        // Incremented after the checks, so each tick shows 32 minus the value
                        // before the increment.
                        countdownElapsed++;
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onShowOverlay() {
        super.onShowOverlay();

        // The current-player panel follows the overlay only when hasCurrent is true.
        if (hasCurrent) {
            currentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onHideOverlay() {
        // Unlike onShowOverlay, this does not call the parent's method.
        if (hasCurrent) {
            currentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示游戏控制（游戏进行中）
     */
    private void showGameControls() {
        // gameLayout becomes INVISIBLE, not GONE, so it keeps its space while the control panel is
        // shown; the progress and money panels are hidden during play.
        switchView.setVisibility(View.VISIBLE);
        gameSelectView.setVisibility(View.VISIBLE);
        gameLayout.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.GONE);
        moneyLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏游戏控制（游戏未开始）
     */
    private void hideGameControls() {
        switchView.setVisibility(View.GONE);
        gameSelectView.setVisibility(View.GONE);
        gameLayout.setVisibility(View.VISIBLE);
        // After play, progress comes back only for rooms with sm 1, matching showRoom.
        if (ValidationUtil.isNotNull(currentRoom) && 1 == currentRoom.getSm()) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        moneyLayout.setVisibility(View.VISIBLE);

        // If the screenshot view was switched during play, it is switched back so the idle screen
        // starts at index 0.
        if (0 != screenshotIndex) {
            switchScreen();
            updateScreenshots();
            syncScreen();
        }

        setRoomPanelVisible(true);
    }

    /**
     * 显示离开房间对话
     */
    private void showLeaveDialog() {
        // canLeave true makes the shared confirm dialog actually leave the room on confirm.
        canLeave = true;
        showConfirmDialog(getString(R.string.leave_the_room), getString(R.string.cancel), getString(R.string.ok));
    }

    /**
     * 显示离开/取消对话
     *
     * @param title       提示主体
     * @param leftButton  左侧按钮提示
     * @param rightButton 右侧按钮提示
     */
    protected void showConfirmDialog(String title, String leftButton, String rightButton) {
        // One dialog is reused and relabelled on each call. Its confirm branch reads canLeave when
        // pressed, so the caller that set it last decides what confirm does.
        if (ValidationUtil.isNull(leaveDialog)) {
            leaveDialog = new ConfirmDialog(this);

            leaveDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Leaving marks the room not busy, tells the server the round is finished with
                    // code 2 if one was started, and exits the room. With an RTC engine, leaving
                    // goes through the channel callback; without one, the target room opens or the
                    // activity finishes here.
                    if (canLeave) {
                        setRoomBusy(false);

                        if (ValidationUtil.isNotNull(startInfo) && ValidationUtil.isNotNull(currentRoom)) {
                            ((GamePresenter) getPresenter()).finishGame(currentRoom.getId(), startInfo.getCrId(), 2);
                        }
                        exitRoom(false);

                        if (ValidationUtil.isNotNull(getRtcEngine())) {
                            getRtcEngine().leaveChannel();
                        } else {
                            onRoomLeft();

                            if (ValidationUtil.isNotNull(targetRoom)) {
                                GameActivity.start(BaseGameActivity.this, targetRoom);
                            } else {
                                finish();
                            }
                        }
                    } else {
                        // The other branch clears the round without leaving and sends the user to
                        // login for type 4, or to recharge otherwise.
                        startInfo = null;
                        stopGame();

                        if (4 == AppSession.getLoginType()) {
                            LoginActivity.startFromGame(BaseGameActivity.this, true);
                        } else {
                            goToUserList(true);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            leaveDialog.setAutoDismiss(false);
        }

        leaveDialog.setTitleText(title);
        leaveDialog.setLeftText(leftButton);
        leaveDialog.setRightText(rightButton);
        leaveDialog.show();
    }

    /**
     * 打开用户列表
     *
     * @param shouldRecharge 是否应该充值
     */
    private void goToUserList(boolean shouldRecharge) {
        // Login type 4 records an event and opens login; other types record a recharge or a plain
        // event, depending on shouldRecharge, and both open the recharge list.
        if (4 == AppSession.getLoginType()) {
            EventTracker.track("19002");
            LoginActivity.start(this);
        } else {
            EventTracker.track(shouldRecharge ? "60004" : "60001");
            UserListActivity.startWithType(this, UserListActivity.TYPE_RECHARGE);
        }
    }
}
