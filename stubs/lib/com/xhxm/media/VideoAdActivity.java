// Stand-in for the Daoyoudao rewarded-video SDK (com.xhxm.media): the SDK's own activity that plays the video ad,
// here a plain "AD". The video has played through after VIDEO_MS; a tap on it is a click-out; closing the activity
// ends the ad with both facts.
package com.xhxm.media;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class VideoAdActivity extends Activity {

    public static final long VIDEO_MS = 15000;

    private long startedAt;
    private boolean clicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
            }
        });
        setContentView(view);
        startedAt = SystemClock.uptimeMillis();
        b_2.a().listener.a();
    }

    @Override
    public void finish() {
        super.finish();
        b_2.a().listener.a(SystemClock.uptimeMillis() - startedAt >= VIDEO_MS, clicked);
    }
}
