// Stand-in for the Daoyoudao rewarded-video SDK (com.xhxm.media): the video ad helper. Loading succeeds while the
// device has a network and fails without one; a loaded ad is used up when shown. Showing opens the SDK's own
// activity (VideoAdActivity), which reports the start and the end. All callbacks come on the main thread. The names
// are the callers' ones.
package com.xhxm.media;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    a_2 listener;
    private Context context;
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
        this.context = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo info = ((ConnectivityManager) b_2.this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                ready = info != null && info.isConnected();
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.a(true);
                } else {
                    listener.a("no network");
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
        ready = false;
        context.startActivity(new Intent(context, VideoAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
