package com.alreza.common.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.core.lib.util.ResourceUtil;

public class TabLayoutUtil {

    /**
     * Puts left/right margins (dp) around every tab, which narrows the indicator under each. It
     * runs after the next layout, so it also reaches tabs added after this call.
     */
    public static void setIndicatorMargin(final TabLayout tabLayout, final int leftDp, final int rightDp) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    params.leftMargin = ResourceUtil.dp2px(leftDp);
                    params.rightMargin = ResourceUtil.dp2px(rightDp);
                    tab.setLayoutParams(params);
                }
                strip.invalidate();
            }
        });
    }
}
