/*
 * Builds list rows as plain views in code. Each public method makes TextViews through newText and
 * lays them out in a LinearLayout. The two-text rows then pass through withDivider, which wraps
 * them with a hairline unless they are last; the single tip row gets no divider.
 */
package com.alreza.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.util.ResourceUtil;
import com.alreza.action.R;

/**
 * Rows built in code for the apply and logistics screens. Each row but the last ends with a
 * divider line.
 */
public class RowFactory {

    /**
     * In sp, because newText hands sizes to setTextSize, which reads them as sp.
     */
    private static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * One line of tip text.
     */
    public static View createRow(Context context, String tip) {
        TextView text = newText(context, tip, 12, R.color.record_name);
        int padding = ResourceUtil.dp2px(3);
        // Three dp above and below keeps consecutive tip lines apart without a divider.
        text.setPadding(0, padding, 0, padding);
        return text;
    }

    public static View createRow(Context context, String left, CharSequence right, boolean isLast) {
        return createRow(context, left, right, isLast, DEFAULT_TEXT_SIZE, R.color.record_name, DEFAULT_TEXT_SIZE, R.color.record_name);
    }

    /**
     * A label on the left and a value on the right; sizes in sp, colours as resources.
     */
    public static View createRow(Context context, String left, CharSequence right, boolean isLast,
                                 int leftSize, int leftColorRes, int rightSize, int rightColorRes) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = ResourceUtil.dp2px(12);
        row.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 makes the label take all the space the value leaves, pushing
        // the value to the right edge.
        row.addView(newText(context, left, leftSize, leftColorRes),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(newText(context, right, rightSize, rightColorRes));
        return withDivider(context, row, isLast);
    }

    /**
     * One logistics step: its description over its time. The first (newest) step takes
     * firstColorRes, the others colorRes.
     */
    public static View createRow(Context context, boolean isFirst, boolean isLast, String description, String time,
                                 int firstColorRes, int colorRes) {
        // isFirst only picks the colour; padding and sizes are the same for every step.
        int color = isFirst ? firstColorRes : colorRes;
        LinearLayout step = new LinearLayout(context);
        step.setOrientation(LinearLayout.VERTICAL);
        int padding = ResourceUtil.dp2px(10);
        step.setPadding(0, padding, 0, padding);
        step.addView(newText(context, description, DEFAULT_TEXT_SIZE, color));
        step.addView(newText(context, time, 12, color));
        return withDivider(context, step, isLast);
    }

    private static TextView newText(Context context, CharSequence text, int sizeSp, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        // colorRes must be a colour resource id, not a colour value; it is resolved here through
        // the context's resources.
        view.setTextColor(context.getResources().getColor(colorRes));
        return view;
    }

    private static View withDivider(Context context, View content, boolean isLast) {
        // The last row is returned bare, so a list ends without a trailing line.
        if (isLast) {
            return content;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(content);
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // The divider is 1 physical pixel high, not 1dp, so it stays a hairline on any density.
        box.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return box;
    }
}
