// Stand-in for the slider captcha view (com.luozm.captcha): a slider that passes when dragged to near its end and
// fails otherwise; the listener's answer is shown as text. The obfuscated member names are the callers' ones.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Captcha extends LinearLayout {

    /**
     * A slide counts as passed from this progress on (of 100).
     */
    private static final int PASS_PROGRESS = 90;
    private static final int MAX_FAILED_COUNT = 5;

    private SeekBar seekBar;
    private TextView messageText;
    private a_2 listener;
    private int failedCount = 0;
    private long startTime;

    private int waitBgRes;
    private int successBgRes;
    private int failureBgRes;
    private int thumbBgRes;
    private int successIconRes;
    private int slideIconRes;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        addView(messageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                onSlideEnd(bar.getProgress());
            }
        });
    }

    /**
     * Sets the slider drawables for the waiting, success and failure states and the thumb
     * background.
     */
    public void a(int waitBgRes, int successBgRes, int failureBgRes, int thumbBgRes) {
        this.waitBgRes = waitBgRes;
        this.successBgRes = successBgRes;
        this.failureBgRes = failureBgRes;
        this.thumbBgRes = thumbBgRes;
        showStyle(waitBgRes, slideIconRes);
    }

    /**
     * Sets the thumb icons for success and for sliding.
     */
    public void a(int successIconRes, int slideIconRes) {
        this.successIconRes = successIconRes;
        this.slideIconRes = slideIconRes;
        showStyle(waitBgRes, slideIconRes);
    }

    public void setCaptchaListener(a_2 listener) {
        this.listener = listener;
    }

    /**
     * Freezes the slider in the success style (true) or the failure style (false).
     */
    public void setSeekBarStyleStop(boolean success) {
        seekBar.setEnabled(false);
        showStyle(success ? successBgRes : failureBgRes, success ? successIconRes : slideIconRes);
    }

    /**
     * Brings back the waiting style and lets the slider move again.
     */
    public void a() {
        seekBar.setEnabled(true);
        showStyle(waitBgRes, slideIconRes);
    }

    /**
     * Puts the slider back to the start and clears the message; clearFailed also resets the
     * failure count.
     */
    public void a(boolean clearFailed) {
        seekBar.setProgress(0);
        messageText.setText("");
        if (clearFailed) {
            failedCount = 0;
        }
    }

    /**
     * A pass reports the time taken; a miss reports the failure count, or the last allowed miss
     * reports max-failed and leaves the slider locked.
     */
    void onSlideEnd(int progress) {
        if (listener == null) {
            return;
        }
        String message;
        if (progress >= PASS_PROGRESS) {
            message = listener.a(SystemClock.uptimeMillis() - startTime);
        } else {
            failedCount++;
            if (failedCount >= MAX_FAILED_COUNT) {
                seekBar.setEnabled(false);
                message = listener.a();
            } else {
                message = listener.a(failedCount);
            }
        }
        messageText.setText(message);
    }

    private void showStyle(int bgRes, int iconRes) {
        if (bgRes != 0) {
            Drawable progress = getResources().getDrawable(bgRes);
            seekBar.setProgressDrawable(progress);
        }
        if (thumbBgRes != 0 && iconRes != 0) {
            Drawable thumb = new LayerDrawable(new Drawable[]{getResources().getDrawable(thumbBgRes), getResources().getDrawable(iconRes)});
            seekBar.setThumb(thumb);
        }
    }

    /**
     * The captcha listener; each answer is shown under the slider.
     */
    public interface a_2 {

        /**
         * Passed, after time ms.
         */
        String a(long time);

        /**
         * Missed; failedCount misses so far.
         */
        String a(int failedCount);

        /**
         * Missed for the last allowed time.
         */
        String a();
    }
}
