// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; the entry point: login, message listeners and conversations.
// A listener and a conversation belong to the user logged in when they are added or opened.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<TIMMessageListener, String> owners = new ConcurrentHashMap<>();
    private String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any user id and signature are accepted; success comes on the main thread.
     */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        loginUser = identifier;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * The logged-in user id, or null.
     */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
        owners.put(listener, String.valueOf(loginUser));
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
        owners.remove(listener);
    }

    List<TIMMessageListener> getMessageListeners() {
        return messageListeners;
    }

    /**
     * The user the listener was added for ("null" without a login).
     */
    String getOwner(TIMMessageListener listener) {
        return owners.get(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
