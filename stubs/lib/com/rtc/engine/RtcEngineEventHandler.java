// Stand-in for the room's live-video RTC SDK (not named by the app): the engine's callbacks, on the main thread.
package com.rtc.engine;

public abstract class RtcEngineEventHandler {

    /**
     * The channel was joined as uid.
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * The channel was left.
     */
    public void onLeaveChannel() {
    }
}
