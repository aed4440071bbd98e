// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; a group conversation; a message sent here reaches every message listener in the process.
// The sender's own listeners are left out: the service does not echo a message to its sender.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TIMConversation {

    private TIMConversationType type;
    private String peer;
    private String owner = String.valueOf(TIMManager.getInstance().getLoginUser());

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /**
     * The group id.
     */
    public String getPeer() {
        return peer;
    }

    /**
     * Delivers the message to the message listeners of TIMManager added for other users than this
     * conversation's, then reports it sent; both on the main thread.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.setConversation(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : TIMManager.getInstance().getMessageListeners()) {
                    if (!owner.equals(TIMManager.getInstance().getOwner(listener))) {
                        listener.onNewMessages(Collections.singletonList(msg));
                    }
                }
                callback.onSuccess(msg);
            }
        });
    }
}
