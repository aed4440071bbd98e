// Stand-in for the InMobi ads SDK (com.inmobi): a rewarded full-screen ad. load() succeeds while the device has a
// network and fails without one; show() opens the ad in the SDK's own activity (InMobiAdActivity), which reports
// display, reward, click-out and dismiss. All callbacks come on the main thread.
package com.inmobi.ads;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InMobiInterstitial {

    /**
     * The ad being shown, read by InMobiAdActivity.
     */
    static InMobiInterstitial showing;

    final InterstitialAdListener2 listener;
    private final Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online(context)) {
                    listener.onAdReceived(InMobiInterstitial.this);
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus());
                }
            }
        });
    }

    public void show() {
        showing = this;
        context.startActivity(new Intent(context, InMobiAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static boolean online(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public interface InterstitialAdListener2 {

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }
}
