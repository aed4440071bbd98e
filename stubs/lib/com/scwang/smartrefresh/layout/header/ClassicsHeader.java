// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the plain text header shown while a list refreshes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    private int finishDuration = 500;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText("Refreshing...");
    }

    /**
     * Sets how long (ms) the header stays after the refresh finished.
     */
    public ClassicsHeader g(int finishDuration) {
        this.finishDuration = finishDuration;
        return this;
    }

    public int getFinishDuration() {
        return finishDuration;
    }
}
