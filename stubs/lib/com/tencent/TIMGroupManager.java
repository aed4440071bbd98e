// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; joining and leaving groups and listing their members (the logged-in user joins).
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always succeeds; the logged-in user (if any) becomes a member.
     */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callback) {
        String user = TIMManager.getInstance().getLoginUser();
        synchronized (groups) {
            Set<String> members = groups.get(groupId);
            if (members == null) {
                members = new LinkedHashSet<>();
                groups.put(groupId, members);
            }
            if (user != null) {
                members.add(user);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void quitGroup(String groupId, final TIMCallBack callback) {
        String user = TIMManager.getInstance().getLoginUser();
        synchronized (groups) {
            Set<String> members = groups.get(groupId);
            if (members != null && user != null) {
                members.remove(user);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Lists every member of the group in joining order (flags, filter, custom and nextSeq are not
     * used here).
     */
    public void getGroupMembersByFilter(String groupId, long flags, TIMGroupMemberRoleFilter filter, List<String> custom, long nextSeq, final TIMValueCallBack<TIMGroupMemberSuccV2> callback) {
        final List<TIMGroupMemberInfo> list = new ArrayList<>();
        synchronized (groups) {
            Set<String> members = groups.get(groupId);
            if (members != null) {
                for (String user : members) {
                    list.add(new TIMGroupMemberInfo(user));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new TIMGroupMemberSuccV2(list));
            }
        });
    }
}
