// Stand-in for the InMobi ads SDK (com.inmobi): the SDK's own activity that shows a full-screen ad, here a plain
// "AD". The ad has earned its reward once it has run REWARD_MS; a tap on it takes the user out of the app
// (click-out); closing the activity reports the reward, if earned, and the dismiss.
package com.inmobi.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public class InMobiAdActivity extends Activity {

    public static final long REWARD_MS = 15000;

    private InMobiInterstitial ad;
    private long startedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = InMobiInterstitial.showing;
        TextView view = new TextView(this);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.listener.onAdInteraction(ad, new HashMap<Object, Object>());
                ad.listener.onUserLeftApplication(ad);
            }
        });
        setContentView(view);
        startedAt = SystemClock.uptimeMillis();
        ad.listener.onAdWillDisplay(ad);
        ad.listener.onAdDisplayed(ad);
    }

    @Override
    public void finish() {
        super.finish();
        if (SystemClock.uptimeMillis() - startedAt >= REWARD_MS) {
            ad.listener.onAdRewardActionCompleted(ad, new HashMap<Object, Object>());
        }
        ad.listener.onAdDismissed(ad);
    }
}
