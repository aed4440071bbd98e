package com.alreza.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.core.lib.util.ResourceUtil;
import com.alreza.action.R;

public class TipViewUtil {

    /**
     * One line of a list header's notices.
     */
    public static View createTipView(Context context, String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(12);
        text.setTextColor(context.getResources().getColor(R.color.record_name));
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        int padding = ResourceUtil.dp2px(4);
        // Horizontal padding is three times the vertical: 4dp top and bottom, 12dp left and right.
        text.setPadding(padding * 3, padding, padding * 3, padding);
        return text;
    }
}
