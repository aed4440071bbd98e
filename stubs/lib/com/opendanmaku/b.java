// Stand-in for the danmaku library (com.opendanmaku): one scrolling comment; it enters at startX and moves left.
// The class and member names are the callers' ones.
package com.opendanmaku;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class b {

    private static final int DEFAULT_TEXT_SIZE_SP = 14;
    /**
     * Speed in dp per second.
     */
    private static final float SPEED_DP = 80;

    private Context context;
    private String text;
    private int startX;
    private long startTime = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public b(Context context, String text, int startX) {
        this.context = context;
        this.text = text;
        this.startX = startX;
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setTextSize(DEFAULT_TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Bold text for styled messages.
     */
    public void a(boolean styled) {
        paint.setFakeBoldText(styled);
    }

    /**
     * Text size in sp.
     */
    public void a(int textSizeSp) {
        paint.setTextSize(textSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Text colour: a colour value, or a colour resource id, which is looked up.
     */
    public void b(int color) {
        if ((color >>> 24) != 0xff) {
            try {
                color = context.getResources().getColor(color);
            } catch (Resources.NotFoundException e) {
                // not a resource id: a colour value with some transparency
            }
        }
        paint.setColor(color);
    }

    float getTextHeight() {
        return paint.getFontSpacing();
    }

    /**
     * Draws at the position for this time on the given baseline (nothing when canvas is null);
     * false once it has left the view.
     */
    boolean draw(Canvas canvas, float baseline, long now) {
        if (startTime < 0) {
            startTime = now;
        }
        float x = startX - (now - startTime) * SPEED_DP * density / 1000f;
        if (x + paint.measureText(text) < 0) {
            return false;
        }
        if (canvas != null) {
            canvas.drawText(text, x, baseline, paint);
        }
        return true;
    }
}
