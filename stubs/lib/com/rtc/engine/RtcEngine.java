// Stand-in for the room's live-video RTC SDK (not named by the app): joins and leaves one video channel. There is no
// video service here, so joining and leaving always succeed and the handler hears of each on the main thread.
package com.rtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtcEngine {

    /**
     * false: a join is never answered, as when the video cannot be reached (only a test's own call sets it).
     */
    public static boolean reachable = true;

    private RtcEngineEventHandler handler;
    private Handler delivery = new Handler(Looper.getMainLooper());
    private String channel;

    private RtcEngine(RtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, RtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * Returns 0; onJoinChannelSuccess follows.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        channel = channelName;
        if (!reachable) {
            return 0;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    /**
     * Returns 0; onLeaveChannel follows.
     */
    public int leaveChannel() {
        channel = null;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel();
            }
        });
        return 0;
    }

    /**
     * The joined channel, or null.
     */
    public String getChannel() {
        return channel;
    }
}
