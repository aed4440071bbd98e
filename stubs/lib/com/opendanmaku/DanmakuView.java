// Stand-in for the danmaku library (com.opendanmaku): a view that scrolls comments from right to left in rows.
// a(item) queues one, b() starts drawing; the obfuscated member names are the callers' ones.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View {

    private final List<b> items = new ArrayList<>();
    private final List<Integer> rows = new ArrayList<>();
    private int nextRow = 0;
    private boolean isShow = true;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the comments; hidden ones keep moving.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }

    /**
     * The default text colour (a colour value).
     */
    public int getColors() {
        return Color.WHITE;
    }

    /**
     * Queues a comment on the next row.
     */
    public void a(b item) {
        synchronized (items) {
            items.add(item);
            rows.add(nextRow++);
        }
    }

    /**
     * Starts drawing the queued comments.
     */
    public void b() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        boolean running;
        synchronized (items) {
            Iterator<b> itemIt = items.iterator();
            Iterator<Integer> rowIt = rows.iterator();
            while (itemIt.hasNext()) {
                b item = itemIt.next();
                int row = rowIt.next();
                float lineHeight = item.getTextHeight();
                int rowCount = Math.max(1, (int) (getHeight() / lineHeight));
                float baseline = lineHeight * (row % rowCount + 1) - lineHeight / 4;
                if (!item.draw(isShow ? canvas : null, baseline, now)) {
                    itemIt.remove();
                    rowIt.remove();
                }
            }
            running = !items.isEmpty();
            if (!running) {
                nextRow = 0;
            }
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
