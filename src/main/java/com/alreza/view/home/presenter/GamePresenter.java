package com.alreza.view.home.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.core.lib.util.ValidationUtil;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.data.bean.GameStartInfo;
import com.alreza.data.bean.Room;
import com.alreza.data.bean.RoomSummary;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.bean.UserInfo2;
import com.alreza.data.model.RoomVideoItem;
import com.alreza.view.home.room.RoomView;
import com.alreza.view.home.ui.RefreshAndMoreDataActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the game room: the room, its polls, the other rooms, the catch videos, the members,
 * and a round (start, moves, claw, end). Answers reach the screen only while it is attached.
 */
public class GamePresenter extends BaseMvpPresenter<RoomView> {

    /**
     * The room's detail. When it cannot be loaded the screen offers to reload it.
     */
    public void loadRoom(String roomId) {
        HttpHelper.postWithToken(ApiUrls.ROOM_DETAIL_V2, roomParams(roomId), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                RoomView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showRoom(JSON.parseObject(response.getData(), Room.class));
                }
            }

            @Override
            public void onFailure(int error, String message) {
                RoomView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showRoomLoadFailed();
                }
            }
        }));
    }

    /**
     * The other rooms of the same doll.
     */
    public void loadRoomList(String roomId) {
        HttpHelper.postWithToken(ApiUrls.ROOM_SD_LIST, roomParams(roomId), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                RoomView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showRoomList(JSON.parseArray(response.getData(), RoomSummary.class));
                }
            }

            @Override
            public void onFailure(int error, String message) {
            }
        }));
    }

    /**
     * Recorded catches of the room, the rows of the screen's list.
     */
    public void loadVideoList(int gameId, String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", roomId);
        params.put("gid", gameId);
        HttpHelper.postWithToken(ApiUrls.CHANNEL_CATCHED_RECORD, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                RoomView view = getView();
                if (view instanceof RefreshAndMoreDataActivity) {
                    ((RefreshAndMoreDataActivity) view).onDataLoaded(JSON.parseArray(response.getData(), RoomVideoItem.class));
                }
            }

            @Override
            public void onFailure(int error, String message) {
            }
        }));
    }

    /**
     * One poll of the room's state. With autoRefresh, the other rooms shown are refreshed too.
     */
    public void pollRoom(Activity activity, String roomId, boolean autoRefresh, List<RoomSummary> shownRooms) {
        if (activity.isFinishing()) {
            return;
        }
        loadStatus(roomId, true);
        if (autoRefresh && ValidationUtil.isNotEmpty(shownRooms)) {
            loadRoomList(roomId);
        }
    }

    /**
     * The room's state once more, for a round picked up again.
     */
    public void resumeGame(String roomId) {
        loadStatus(roomId, false);
    }

    private void loadStatus(String roomId, final boolean isPulling) {
        HttpHelper.postWithToken(ApiUrls.ROOM_STATUS, roomParams(roomId), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                RoomView view = getView();
                if (view instanceof RefreshAndMoreDataActivity) {
                    ((RefreshAndMoreDataActivity) view).onRoomStatus(JSON.parseObject(response.getData(), Room.class), isPulling);
                }
            }

            @Override
            public void onFailure(int error, String message) {
            }
        }));
    }

    /**
     * Starts a round. A refusal reaches the screen as a system message of the error's type (2: too
     * few coins).
     */
    public void startGame(String roomId) {
        RoomView view = getView();
        if (ValidationUtil.isNotNull(view)) {
            view.showRoomLoading();
        }
        HttpHelper.postWithToken(ApiUrls.CATCH_START, roomParams(roomId), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                RoomView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showGameStarted(JSON.parseObject(response.getData(), GameStartInfo.class));
                }
            }

            @Override
            public void onFailure(int error, String message) {
                RoomView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showSystemMessage(error, message, true);
                }
            }
        }));
    }

    /**
     * Moves the claw: direction 0 forward, 1 back, 2 left, 3 right; pressed 1 starts the move, 0
     * stops it.
     */
    public void move(String roomId, int direction, int pressed) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", roomId);
        params.put("d", direction);
        params.put("p", pressed);
        HttpHelper.postWithToken(ApiUrls.CATCH_DIRECT, JSON.toJSONString(params), new ApiCallback(ignored()));
    }

    /**
     * Drops the claw.
     */
    public void grab(String roomId) {
        HttpHelper.postWithToken(ApiUrls.CATCH_PRESS, roomParams(roomId), new ApiCallback(ignored()));
    }

    /**
     * Ends the round crId: reason 1 after its result, 2 when the user leaves during it. Either way
     * the next round may start.
     */
    public void finishGame(String roomId, String crId, int reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", roomId);
        params.put("crId", crId);
        params.put("tp", reason);
        HttpHelper.postWithToken(ApiUrls.CATCH_END, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                onFinished();
            }

            @Override
            public void onFailure(int error, String message) {
                onFinished();
            }

            private void onFinished() {
                RoomView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.hideRoomLoading();
                }
            }
        }));
    }

    /**
     * Loads the user's coins and coupons again into the session.
     */
    public void refreshUserInfo() {
        HttpHelper.postWithToken(ApiUrls.USER_INFO, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                UserInfo user = JSON.parseObject(response.getData(), UserInfo.class);
                if (ValidationUtil.isNotNull(user)) {
                    AppSession.setUserInfo(user);
                }
                RoomView view = getView();
                if (view instanceof RefreshAndMoreDataActivity) {
                    ((RefreshAndMoreDataActivity) view).onUserUpdated();
                }
            }

            @Override
            public void onFailure(int error, String message) {
            }
        }));
    }

    /**
     * The chat group's members (by user id) become the room's avatar row.
     */
    public void loadMembers(List<String> memberIds, String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", roomId);
        params.put("ids", memberIds);
        HttpHelper.postWithToken(ApiUrls.B_SIMPLE_INFO, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                RoomView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showUserList(JSON.parseArray(response.getData(), UserInfo2.class));
                }
            }

            @Override
            public void onFailure(int error, String message) {
            }
        }));
    }

    /**
     * Reports a camera of the room whose video did not arrive.
     */
    public void reportCameraAlarm(String roomId, int cameraId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", roomId);
        params.put("cid", cameraId);
        HttpHelper.postWithToken(ApiUrls.VIDEO_DELAY, JSON.toJSONString(params), new ApiCallback(ignored()));
    }

    private String roomParams(String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", roomId);
        return JSON.toJSONString(params);
    }

    /**
     * For requests whose answer the screen does not wait for.
     */
    private ApiCallback.ResultListener ignored() {
        return new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
            }

            @Override
            public void onFailure(int error, String message) {
            }
        };
    }
}
