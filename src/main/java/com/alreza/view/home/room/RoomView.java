/*
 * Callbacks a room screen implements so its presenter can drive it: room loading, loaded and
 * failed states, microphone on and off, a countdown stop, system messages, showing a room
 * (showRoomWithAlarm adds a playAudio flag), game start, and the room and user lists.
 */
package com.alreza.view.home.room;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.bean.GameStartInfo;
import com.alreza.data.bean.Room;
import com.alreza.data.bean.RoomSummary;
import com.alreza.data.bean.UserInfo2;

import java.util.List;

public interface RoomView extends BaseView {
    void showRoomInfo();

    void stopCountdown();

    void showMicOn();

    void showMicOff();

    void showRoomLoading();

    void hideRoomLoading();

    void showRoomLoadFailed();

    void showSystemMessage(int type, String msg, boolean noResponse);

    void showRoom(Room room);

    void showRoomWithAlarm(Room room, boolean playAudio);

    void showGameStarted(GameStartInfo gameStartInfo);

    void showRoomList(List<RoomSummary> rooms);

    void showUserList(List<UserInfo2> userList);
}
