// Stand-in for the Daoyoudao rewarded-video SDK (com.xhxm.media): the video ad helper. Loading always succeeds and
// the ad stays ready; showing plays it through at once (started, then ended finished without a click). All
// callbacks come on the main thread. The names are the callers' ones.
package com.xhxm.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private a_2 listener;
    private boolean ready = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    public static b_2 a() {
        return INSTANCE;
    }

    /**
     * Sets the ad listener.
     */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad for the app id.
     */
    public void a(Context context, String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.a(true);
                }
            }
        });
    }

    /**
     * Whether an ad is ready to show.
     */
    public boolean b() {
        return ready;
    }

    /**
     * Shows the ready ad.
     */
    public void c() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                    listener.a(true, false);
                }
            }
        });
    }
}
