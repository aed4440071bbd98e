// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; a group conversation; a message sent here reaches every message listener in the process.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TIMConversation {

    private TIMConversationType type;
    private String peer;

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
     * Delivers the message to all message listeners of TIMManager, then reports it sent; both on
     * the main thread.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.setConversation(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : TIMManager.getInstance().getMessageListeners()) {
                    listener.onNewMessages(Collections.singletonList(msg));
                }
                callback.onSuccess(msg);
            }
        });
    }
}
