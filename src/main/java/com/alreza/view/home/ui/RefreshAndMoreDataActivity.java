package com.alreza.view.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.util.NetworkUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.basics.widget.BaseListAdapter;
import com.alreza.common.dialog.ProgressDialog;
import com.alreza.common.util.DialogUtil;
import com.alreza.data.bean.Room;
import com.alreza.data.bean.RoomInfo;
import com.alreza.view.home.presenter.GamePresenter;
import com.rtc.engine.RtcEngine;
import com.rtc.engine.RtcEngineEventHandler;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

/**
 * Base of the game room screen: a list (rcv_game) whose rows come from createListAdapter() and
 * whose header rows are added through getListAdapter(), an empty state (ll_empty) that takes the
 * list's place, the state of the room being watched and its video channel.
 */
public abstract class RefreshAndMoreDataActivity extends TopCompatActivity {

    /**
     * The list. It is also the view the empty state replaces.
     */
    protected View contentView;
    protected View emptyView;

    /**
     * Views of the list header, assigned by the subclass that inflates it.
     */
    protected View currentLayout;
    protected ImageView currentImage;
    protected View startGameView;
    protected View videoLayout;
    protected ImageView imageOneView;
    protected ImageView imageTwoView;
    protected View switchView;

    /**
     * The room as loaded, its latest poll, and the room to switch to.
     */
    protected Room currentRoom;
    protected Room latestRoom;
    protected RoomInfo targetRoom;
    /**
     * Read by the polling loop on its own thread.
     */
    protected volatile boolean roomLoaded = false;
    protected int gameType = 0;
    protected int gameId = 0;

    /**
     * Start button usable (false from a start until the round is over or refused).
     */
    protected boolean startEnabled = true;
    /**
     * The current player's view is shown.
     */
    protected boolean hasCurrent = false;
    /**
     * A round of this user is running and its result is still to come.
     */
    protected boolean resultPending = false;
    protected boolean hasFirstImage = false;
    protected boolean hasSecondImage = false;
    protected boolean hasRoomTip = false;
    protected boolean tipShown = false;
    /**
     * 0 shows camera 1, 1 shows camera 2.
     */
    protected int screenshotIndex = 0;

    private RecyclerView listView;
    private BaseListAdapter gameAdapter;
    private HeaderAndFooterWrapper listAdapter;
    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyButton;
    private ProgressDialog progressDialog;

    private boolean roomBusy = false;
    private boolean roomPanelVisible = true;
    private String crId;

    private RtcEngine rtcEngine;
    private boolean channelLeft = true;

    @Override
    protected void initViews() {
        super.initViews();
        if (!isHeaderVisible()) {
            hideContentHeader();
        }
        listView = (RecyclerView) findView(R.id.rcv_game);
        contentView = listView;
        emptyView = listView;
        // While the room panel is hidden (a round is running) the list stays on the game panel.
        listView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return roomPanelVisible && super.canScrollVertically();
            }
        });
        gameAdapter = createListAdapter();
        listAdapter = new HeaderAndFooterWrapper(gameAdapter);
        listView.setAdapter(listAdapter);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick(v);
            }
        });

        emptyLayout = findView(R.id.ll_empty);
        emptyImage = (ImageView) findView(R.id.iv_empty);
        emptyText = (TextView) findView(R.id.tv_empty);
        emptyButton = (TextView) findView(R.id.tv_empty_button);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEmptyState();
                onRetryLoad(v);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        refreshInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setWifiState(NetworkUtil.isWifi(this));
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Back from another screen during a round: the round is picked up again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isRoomOccupied()) {
            onResumeGame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismiss(progressDialog);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setWifiState(NetworkUtil.isWifi(context));
        }
    };

    /**
     * The adapter of the list rows; the list shows it under the header rows.
     */
    protected abstract BaseListAdapter createListAdapter();

    public HeaderAndFooterWrapper getListAdapter() {
        return listAdapter;
    }

    public BaseListAdapter getGameAdapter() {
        return gameAdapter;
    }

    /**
     * Replaces the list rows.
     */
    @SuppressWarnings("unchecked")
    public void onDataLoaded(List data) {
        gameAdapter.replaceAll(data);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * false hides the shadow between the title bar and the content.
     */
    protected boolean isHeaderVisible() {
        return true;
    }

    /**
     * Loads the screen's data; runs once the views are set up.
     */
    protected void refreshInfo() {
    }

    protected void onRetryLoad(View v) {
    }

    protected void onContentClick(View view) {
    }

    /**
     * On resume and on every network change.
     */
    protected void setWifiState(boolean isWifi) {
    }

    protected void setEmptyImage(int imageRes) {
        emptyImage.setImageResource(imageRes);
    }

    protected void setEmptyText(int textRes) {
        emptyText.setText(textRes);
    }

    protected void setEmptyButton(int textRes) {
        emptyButton.setText(textRes);
        emptyButton.setVisibility(View.VISIBLE);
    }

    protected void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    protected void resetEmptyState() {
        emptyLayout.setVisibility(View.GONE);
        emptyImage.setImageDrawable(null);
        emptyText.setText("");
        emptyButton.setVisibility(View.GONE);
    }

    protected void hideProgress() {
        DialogUtil.dismiss(progressDialog);
    }

    /**
     * Directions flip while camera 2 (the side view) is shown.
     */
    protected boolean isReversed() {
        return 1 == screenshotIndex;
    }

    /**
     * The user holds the machine: a round started and it was not released yet.
     */
    protected boolean isRoomOccupied() {
        return roomBusy;
    }

    protected void setRoomBusy(boolean busy) {
        roomBusy = busy;
    }

    /**
     * The machine is free for a new round of this user.
     */
    protected boolean canJoinGame() {
        if (ValidationUtil.isNull(currentRoom) || isRoomOccupied()) {
            return false;
        }
        return 4 == (ValidationUtil.isNull(latestRoom) ? currentRoom : latestRoom).getStatus();
    }

    /**
     * The start is asked for; hideProgress ends the wait.
     */
    protected void requestJoin() {
        progressDialog = DialogUtil.showProgress(this, progressDialog, R.string.please_wait);
        sendStartGame();
    }

    protected void showWaitHint() {
        ToastUtil.show(R.string.game_back_tip);
        startEnabled = true;
        startGameView.setEnabled(true);
    }

    /**
     * The record id of the round that just started; the room is held until it is released.
     */
    protected void setCrId(String crId) {
        this.crId = crId;
        resultPending = true;
        setRoomBusy(true);
    }

    /**
     * The round is over on this side.
     */
    protected void stopGame() {
        crId = null;
        resultPending = false;
        startEnabled = true;
    }

    /**
     * The coins of the user changed; the session's user is loaded again.
     */
    protected void loadUserProfile(int userId) {
        ((GamePresenter) getPresenter()).refreshUserInfo();
    }

    protected void resetControls() {
        startEnabled = true;
        startGameView.setEnabled(false);
    }

    protected void refreshPlayState() {
        currentLayout.setVisibility(hasCurrent ? View.VISIBLE : View.GONE);
    }

    /**
     * The loaded room decides whether start can be tapped, as its polls do later.
     */
    protected void refreshRoomState() {
        if (startEnabled) {
            startGameView.setEnabled(4 == currentRoom.getStatus());
        }
    }

    protected void resetRoomState() {
        roomLoaded = false;
        latestRoom = null;
        hasFirstImage = false;
        hasSecondImage = false;
    }

    /**
     * Hidden while a round runs: the list cannot be scrolled away from the game panel.
     */
    protected void setRoomPanelVisible(boolean visible) {
        roomPanelVisible = visible;
        if (!visible) {
            listView.scrollToPosition(0);
        }
    }

    protected void showCurrentUser() {
        hasCurrent = true;
        currentLayout.setVisibility(View.VISIBLE);
    }

    protected void hideCurrentUser() {
        hasCurrent = false;
        currentLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the other camera; a screenshot counts as there once its image has arrived.
     */
    protected void switchScreen() {
        screenshotIndex = 1 - screenshotIndex;
        hasFirstImage = ValidationUtil.isNotNull(imageOneView.getDrawable());
        hasSecondImage = ValidationUtil.isNotNull(imageTwoView.getDrawable());
    }

    /**
     * The switch button shows which camera is on.
     */
    protected void syncScreen() {
        switchView.setSelected(isReversed());
    }

    protected void hideScreenshots() {
        imageOneView.setVisibility(View.GONE);
        imageTwoView.setVisibility(View.GONE);
    }

    /**
     * Scrolls to the room's catch videos under the header.
     */
    protected void openVideoList() {
        if (roomPanelVisible) {
            listView.scrollToPosition(listAdapter.getHeadersCount());
        }
    }

    protected void updateScreenshots() {
    }

    protected void restartGame() {
    }

    protected void onResumeGame() {
    }

    /**
     * Sends the start of a round.
     */
    protected void sendStartGame() {
    }

    protected void onPlayAction(int id, int state) {
    }

    protected void onShowOverlay() {
    }

    protected void onHideOverlay() {
    }

    /**
     * The room was left without a video channel to leave first.
     */
    protected void onRoomLeft() {
    }

    public abstract void onRoomStatus(Room room, boolean isPulling);

    public abstract void onUserUpdated();

    /**
     * The video engine, or null before the first channel was joined.
     */
    protected RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * No video channel is joined (none yet, or it was left).
     */
    protected boolean isChannelLeft() {
        return channelLeft;
    }

    /**
     * Joins the room's video channel as uid; cids are the cameras of the room, a room without
     * cameras has no channel. The loading overlay shows at the first join only, not at each retry.
     */
    protected void joinChannel(String roomId, int[] cids, int uid) {
        if (ValidationUtil.isEmpty(cids)) {
            return;
        }
        if (ValidationUtil.isNull(rtcEngine)) {
            rtcEngine = RtcEngine.create(this, getString(R.string.game_rtc_app_id), channelHandler);
            showRoomLoading();
        }
        rtcEngine.joinChannel(null, roomId, null, uid);
    }

    /**
     * The room's video is loading.
     */
    public abstract void showRoomLoading();

    protected void onChannelJoined() {
    }

    protected void onChannelLeft() {
    }

    private RtcEngineEventHandler channelHandler = new RtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            channelLeft = false;
            onChannelJoined();
        }

        @Override
        public void onLeaveChannel() {
            channelLeft = true;
            onChannelLeft();
        }
    };
}
