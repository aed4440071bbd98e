// Stand-in for the Daoyoudao rewarded-video SDK (com.xhxm.media): the ad listener. The names are the callers' ones.
package com.xhxm.media;

public interface a_2 {

    /**
     * The ad started showing.
     */
    void a();

    /**
     * The ad ended: finished = played through (reward-eligible), clicked = the user clicked out.
     */
    void a(boolean finished, boolean clicked);

    /**
     * Loading failed.
     */
    void a(String message);

    /**
     * Loading ended; loaded = an ad is ready.
     */
    void a(boolean loaded);
}
