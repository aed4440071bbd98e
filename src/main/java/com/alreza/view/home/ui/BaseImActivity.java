/*
 * Adds group chat over the Tencent IM SDK to a loading activity: joinRoom logs in, then joinGroup
 * joins the group, fetches its members for the presenter and announces the user. Outgoing text is
 * wrapped in an ImMessage, shown locally and sent as JSON. Incoming text for the same group is
 * parsed back, and dispatchMessage routes it to one of two danmaku lanes whose display follows the
 * member list's visibility. The conversation field is the shared gate: sendMessage does nothing
 * while it is null, and leaveRoom, onStop and onRestart clear or restore it together with the
 * message listener. An input bar appears on request and hides when the keyboard closes.
 */
package com.alreza.view.home.ui;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.KeyboardUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.core.lib.base.mvp.BaseView;
import com.alreza.common.widget.KeyboardListenRelativeLayout;
import com.alreza.data.bean.Room;
import com.alreza.data.bean.UserInfo2;
import com.alreza.data.message.ImMessage;
import com.alreza.view.home.adapter.UserIconAdapter;
import com.alreza.view.home.presenter.GamePresenter;
import com.opendanmaku.DanmakuView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleFilter;
import com.tencent.TIMGroupMemberSuccV2;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * IM 公共组件
 */
public abstract class BaseImActivity<V extends BaseView, P extends BasePresenter>
        extends BaseLoadingActivity<V, P> {
    //房间人员列表
    protected UserIconAdapter memberAdapter;
    /**
     * Its visibility decides whether the danmaku lanes are displayed; see toggleMemberList. While
     * it is null, appendUsers ignores updates.
     */
    protected RecyclerView memberList;
    protected DanmakuView topDanmakuView;
    protected DanmakuView bottomDanmakuView;

    /**
     * Message kinds carried in an ImMessage and routed by dispatchMessage: TEXT is typed chat and
     * NOTICE the join and leave announcements. Both DANMU kinds go to the bottom lane with
     * styling.
     */
    protected static final int TYPE_TEXT = 1;
    private static final int TYPE_NOTICE = 2;
    protected static final int TYPE_DANMU = 3;
    protected static final int TYPE_DANMU_STYLED = 4;

    /**
     * Odds for typed text to land in the bottom lane: nextInt(10) == 0 picks it one time in ten,
     * otherwise it goes to the top lane.
     */
    private static final int DANMU_CHANCE = 10;

    protected boolean visible = false;

    private String groupId;
    private String userName;
    private String selfId;
    private String selfAvatar;

    /**
     * Set by leaveRoom and never reset here; once it is set, a failed send is not retried.
     */
    private boolean isLeaving = false;

    /**
     * Null until a group join succeeds, and null again after leaving or stopping; sendMessage
     * drops everything while it is null.
     */
    private TIMConversation conversation;

    // 房间信息
    protected Room chatRoom;

    //底部信息栏
    private KeyboardListenRelativeLayout inputLayout;
    private EditText inputEditText;
    private ImageButton sendButton;
    /**
     * Gates the send button. The two danmaku flags below record whether a lane has ever shown a
     * message, so toggleMemberList reveals only lanes with content.
     */
    private boolean hasInput = false;
    private boolean hasTopDanmaku = false;
    private boolean hasBottomDanmaku = false;

    private Random random = new Random();


    @Override
    protected void initViews() {
        super.initViews();
        inputLayout = (KeyboardListenRelativeLayout) findView(R.id.ll_message);
        //键盘收起时隐藏输入框
        inputLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // Only the hide state hides the input bar; every other keyboard state leaves it as
                    // it is.
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
                        inputLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        inputEditText = (EditText) findView(R.id.et_message);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even only spaces, enables sending and swaps the button
                // background.
                if (editable.toString().length() > 0) {
                    hasInput = true;
                    sendButton.setBackgroundResource(R.drawable.yes_edittext);
                } else {
                    hasInput = false;
                    sendButton.setBackgroundResource(R.drawable.no_edittext);
                }
            }
        });
        // Setting even a null listener makes the view clickable, so taps on it are consumed there.
        findViewById(R.id.rl_message).setOnClickListener(null);
        inputLayout.setOnClickListener(clickListener);
        sendButton = (ImageButton) findView(R.id.ib_send);
        sendButton.setOnClickListener(clickListener);
    }

    /**
     * Counterpart of the keyboard listener: the bar is shown together with the keyboard and goes
     * away when the keyboard hides.
     */
    protected void showInput() {
        inputLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(inputEditText);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_message:
                    KeyboardUtil.hideKeyboard(BaseImActivity.this);
                    break;
                case R.id.ib_send:
                    // Clearing the field afterwards fires afterTextChanged, which resets hasInput
                    // and the button background.
                    if (hasInput) {
                        sendMessage(TYPE_TEXT, inputEditText.getText().toString());
                        inputEditText.setText("");
                        KeyboardUtil.hideKeyboard(BaseImActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Used both for the local echo in sendMessage and for incoming messages. Example: a TEXT
     * message draws nextInt(10); a 0 sends it to the bottom lane unstyled, and 1 to 9 send it to
     * the top lane. NOTICE always goes to the bottom lane unstyled, and both DANMU kinds go there
     * styled. Kinds not listed are ignored.
     */
    private void dispatchMessage(ImMessage message) {
        switch (message.getPt_k_m()) {
            case TYPE_TEXT:
                if (random.nextInt(DANMU_CHANCE) == 0) {
                    showBottomDanmaku(message.getPt_k_t(), false);
                } else {
                    showTopDanmaku(message.getPt_k_t());
                }
                break;
            case TYPE_NOTICE:
                showBottomDanmaku(message.getPt_k_t(), false);
                break;
            case TYPE_DANMU:
                showBottomDanmaku(message.getPt_k_t(), true);
                break;
            case TYPE_DANMU_STYLED:
                showBottomDanmaku(message.getPt_k_t(), true);
                break;
        }
    }

    /**
     * If login fails the error callback does nothing, so no group is joined and conversation stays
     * null. joinGroup, run from the login callback, reads the fields stored below.
     */
    public void joinRoom(String groupId, String userName, String selfId, String selfAvatar) {
        // The chat is joined as this user: the IM login comes first, the group join once it is in.
        TIMManager.getInstance().login(selfId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                joinGroup();
            }
        });
        TIMManager.getInstance().addMessageListener(messageListener);
        this.groupId = groupId;
        this.userName = userName;
        this.selfId = selfId;
        this.selfAvatar = selfAvatar;
    }

    public void joinGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                // The conversation must be set before the notice below, because sendMessage is a
                // no-op while it is null.
                conversation = TIMManager.getInstance() //获取群会话
                        .getConversation(TIMConversationType.Group,
                                groupId);

                // The member fetch runs alongside the join notice; its result goes through
                // handleMembers to notifyMembers.
                TIMGroupManager.getInstance().getGroupMembersByFilter(groupId, 57L, TIMGroupMemberRoleFilter.All, null, 0, new TIMValueCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleMembers((TIMGroupMemberSuccV2) o);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    /**
                     * 处理群成员信息
                     *
                     * 排除自己
                     *
                     * @param v 群人员信息
                     */
                    public void handleMembers(TIMGroupMemberSuccV2 v) {
                        // Keeps ids in list order, skipping empty entries and the user's own id,
                        // and stops at 49. Example: 60 other members give the first 49.
                        List<String> members = new ArrayList<>();
                        if (ValidationUtil.isNotNull(v)) {
                            for (TIMGroupMemberInfo info : v.getMemberInfoList()) {
                                if (ValidationUtil.isNotEmpty(info) && !info.getUser().equals(selfId)) {
                                    members.add(info.getUser());
                                    //人数达到49人，停止添加
                                    if (49 <= members.size()) {
                                        notifyMembers(members);
                                        return;
                                    }
                                }
                            }
                        }
                        // Also reached with an empty list when v is null.
                        notifyMembers(members);
                    }
                });

                sendMessage(TYPE_NOTICE, getString(R.string.user_join_room, userName));
            }
        });
    }

    /**
     * 更新房间人员列表
     *
     * @param users 用户列表
     */
    public void appendUsers(List<UserInfo2> users) {
        // A null memberList means the views are not set up yet; the update is dropped.
        if (!ValidationUtil.isNotNull(memberList)) {
            return;
        }
        // On the first fill, self is inserted at the head of the given list, which must therefore
        // be mutable, and the list replaces the adapter's contents. Later calls only append.
        if (ValidationUtil.isEmpty(memberAdapter.getDatas())) {
            //添加自己
            users.add(0, new UserInfo2(selfId, userName, selfAvatar));
            memberAdapter.replaceAll(users);
        } else {
            memberAdapter.appendAll(users);
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 将群成员列表交给 presenter
     */
    private void notifyMembers(List<String> members) {
        // Members reach the presenter only when it is a GamePresenter and chatRoom is set;
        // otherwise they are discarded.
        if (getPresenter() instanceof GamePresenter) {
            if (ValidationUtil.isNotNull(chatRoom)) {
                ((GamePresenter) getPresenter()).loadMembers(members, chatRoom.getId());
            }
        }
    }

    public void leaveRoom(final boolean notifyFinished) {
        // The leave notice goes out before conversation is cleared; in the reverse order,
        // sendMessage would drop it.
        sendMessage(TYPE_NOTICE, getString(R.string.user_join_out_room, userName));
        // Stops pending sends from being retried. Removing the listener ends incoming danmaku.
        isLeaving = true;
        conversation = null;
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // onLeaveFinished runs when the quit ends, whether it fails or succeeds, but only
                // if notifyFinished was passed.
                if (notifyFinished) {
                    onLeaveFinished();
                }
            }

            @Override
            public void onSuccess() {
                if (notifyFinished) {
                    onLeaveFinished();
                }
            }
        });
    }

    /**
     * 退出群组结束（成功或失败）
     */
    protected void onLeaveFinished() {

    }

    public void sendMessage(final int type, final String text) {
        // With no conversation the call does nothing, not even the local echo.
        if (!ValidationUtil.isNull(conversation)) {
            TIMMessage msg = new TIMMessage();
            //消息内容
            TIMTextElem elem = new TIMTextElem();
            final ImMessage message = new ImMessage(type, text);
            // The message is shown on this screen before it is sent, so the sender sees it even if
            // the send fails.
            dispatchMessage(message);

            elem.setText(JSON.toJSONString(message));
            //将此元素添加到消息
            if (msg.addElement(elem) == 0) {
                conversation.sendMessage(msg, new TIMValueCallBack() {//发送消息回调
                    // Belongs to this one callback, so each message is retried at most once, and
                    // the retry reuses this callback.
                    private boolean resent = false;

                    @Override
                    public void onError(int code, String desc) {
                        //发送失败且未离开房间时重发
                        if (!isLeaving && !resent && ValidationUtil.isNotNull(conversation)) {
                            // Sends the same message once more; it is already shown here.
                            resent = true;
                            conversation.sendMessage(msg, this);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSent((TIMMessage) o);
                    }

                    /**
                     * 处理发送后的消息
                     *
                     * @param msg 原消息
                     */
                    public void handleSent(TIMMessage msg) {
                    }

                });
            }
        }
    }


    /**
     * hasTopDanmaku lets toggleMemberList restore this lane later. The lane is shown only while
     * memberList is visible.
     */
    private void showTopDanmaku(final String message) {
        hasTopDanmaku = true;
        // Setting a lane to VISIBLE here is separate from setIsShow, which follows the member
        // list.
        topDanmakuView.setVisibility(View.VISIBLE);
        if (memberList.getVisibility() == View.VISIBLE) {
            topDanmakuView.setIsShow(true);
        }
        // The item takes the lane's current width, which Android reports as 0 before the view is
        // laid out.
        com.opendanmaku.b item = new com.opendanmaku.b(this, message, topDanmakuView.getWidth());
        item.b(topDanmakuView.getColors());
        topDanmakuView.a(item);
        topDanmakuView.b();
    }

    private void showBottomDanmaku(final String message, boolean styled) {
        hasBottomDanmaku = true;
        bottomDanmakuView.setVisibility(View.VISIBLE);
        if (memberList.getVisibility() == View.VISIBLE) {
            bottomDanmakuView.setIsShow(true);
        }
        com.opendanmaku.b item = new com.opendanmaku.b(this, message, bottomDanmakuView.getWidth());
        // Styled items get fixed settings and the danmu_color_max resource in place of the value
        // from the lane's getColors().
        if (styled) {
            item.a(true);
            item.a(20);
            item.b(R.color.danmu_color_max);
        } else {
            item.b(bottomDanmakuView.getColors());
        }
        bottomDanmakuView.a(item);
        bottomDanmakuView.b();
    }


    /**
     * Showing the member list brings back only the lanes that have had a message; hiding it hides
     * both lanes.
     */
    protected void toggleMemberList() {
        if (View.GONE == memberList.getVisibility()) {
            memberList.setVisibility(View.VISIBLE);
            bottomDanmakuView.setIsShow(hasBottomDanmaku);
            topDanmakuView.setIsShow(hasTopDanmaku);
        } else {
            memberList.setVisibility(View.GONE);
            bottomDanmakuView.setIsShow(false);
            topDanmakuView.setIsShow(false);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Rejoins the group left in onStop, but only if joinRoom ever ran. Unlike joinGroup, it
        // restores only the conversation: there is no member fetch and no join notice.
        if (ValidationUtil.isNotEmpty(groupId)) {
            TIMManager.getInstance().addMessageListener(messageListener);
            TIMGroupManager.getInstance().applyJoinGroup(groupId, null, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                    conversation = TIMManager.getInstance() //获取群会话
                            .getConversation(TIMConversationType.Group,
                                    groupId);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop leaves the group. With conversation null, sends are no-ops until the join in
        // onRestart succeeds.
        if (ValidationUtil.isNotEmpty(groupId)) {
            conversation = null;
            TIMManager.getInstance().removeMessageListener(messageListener);
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage timMessage : list) {
                if (ValidationUtil.isNotNull(timMessage)) {
                    // Keeps only messages whose conversation peer is this group, then reads each
                    // of their text elements.
                    if (ValidationUtil.isNotNull(timMessage.getConversation()) && groupId.equals(timMessage.getConversation().getPeer())) {
                        for (int j = 0; j < timMessage.getElementCount(); j++) {
                            TIMElem elem = timMessage.getElement(j);
                            //获取当前元素的类型
                            TIMElemType elemType = elem.getType();
                            if (elemType == TIMElemType.Text) {
                                //处理文本消息
                                TIMTextElem textElem = (TIMTextElem) elem;

                                final String json = textElem.getText();
                                if (ValidationUtil.isNotEmpty(json)) {
                                    try {
                                        // A text element is expected to be an ImMessage as JSON.
                                        // Text that fails to parse goes raw to the top lane.
                                        ImMessage message = JSON.parseObject(json, ImMessage.class);
                                        dispatchMessage(message);
                                    } catch (Exception e) {
                                        showTopDanmaku(json);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            return false;
        }
    };

    /**
     * Leaves the room: the leave notice goes out and the group is quit. With switching, the room
     * in targetRoom opens next, once the video channel is left.
     */
    protected void exitRoom(boolean switching) {
        // Passing false means onLeaveFinished is not called on this path.
        leaveRoom(false);
        if (switching) {
            // If the channel is already left, onChannelLeft runs at once; otherwise the engine is
            // asked to leave.
            if (isChannelLeft()) {
                onChannelLeft();
            } else {
                getRtcEngine().leaveChannel();
            }
        }
    }
}
