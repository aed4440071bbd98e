// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the plain text footer shown while more rows load.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    private int finishDuration = 500;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText("Loading...");
    }

    /**
     * Sets how long (ms) the footer stays after loading finished.
     */
    public ClassicsFooter g(int finishDuration) {
        this.finishDuration = finishDuration;
        return this;
    }

    public int getFinishDuration() {
        return finishDuration;
    }
}
