/*
 * Callbacks a room's message screen implements so a presenter can show the room notice, its group
 * members and chat items, and switch an empty state on or off.
 */
package com.alreza.view.home.room;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.bean.ChatItem;
import com.alreza.data.bean.GroupMember;

import java.util.List;

public interface RoomMessageView extends BaseView {
    void showNotice(String content);

    void showMembers(List<GroupMember> members);

    void showMessages(List<ChatItem> messages);

    void showEmpty();

    void hideEmpty();
}
