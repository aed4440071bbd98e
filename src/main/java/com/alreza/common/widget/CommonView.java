/*
 * Builds a settings row entirely in code: a vertical container holds a horizontal row of title,
 * badge dot, action text and switch, in that order, and a divider below it. The title's weight
 * pushes the other three to the right edge. Each setter fills one child and makes it visible, and
 * showAction adds a default arrow only when nothing else was set.
 */
package com.alreza.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.core.lib.util.ResourceUtil;
import com.alreza.action.R;

/**
 * A settings row: a title on the left and, on the right, a red badge dot, an action (text or
 * icon) or a switch; a divider line underneath. Everything but the title starts hidden.
 */
public class CommonView extends LinearLayout {

    private TextView titleText;
    private View badge;
    private TextView actionText;
    private Switch switchView;
    private View divider;

    public CommonView(Context context) {
        // Passes null attributes so both constructors build the same children.
        this(context, null);
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The row is at least 50dp high even with only the title in it, with 15dp padding at each
        // side.
        row.setMinimumHeight(ResourceUtil.dp2px(50));
        row.setPadding(ResourceUtil.dp2px(15), 0, ResourceUtil.dp2px(15), 0);

        titleText = new TextView(context);
        titleText.setTextSize(15);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setCompoundDrawablePadding(ResourceUtil.dp2px(8));
        // Width 0 and weight 1 let the title take all the width the badge, action and switch
        // leave.
        row.addView(titleText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        badge = new View(context);
        // An 8dp red oval drawn as a background, so the badge needs no image.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        badge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(ResourceUtil.dp2px(8), ResourceUtil.dp2px(8));
        badgeParams.rightMargin = ResourceUtil.dp2px(6);
        row.addView(badge, badgeParams);

        actionText = new TextView(context);
        actionText.setTextSize(14);
        actionText.setTextColor(Color.parseColor("#999999"));
        actionText.setCompoundDrawablePadding(ResourceUtil.dp2px(4));
        actionText.setVisibility(GONE);
        row.addView(actionText);

        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        row.addView(switchView);

        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        divider.setVisibility(GONE);
        // Height 1 is in pixels, not dp, so the line stays one pixel thick at any density.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The title with an icon of size dp before it.
     */
    public void setIconAndText(int drawableRes, int size, String text) {
        Drawable icon = getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws with these bounds, so the icon is size dp square whatever its
        // own size; size 20 gives a 20dp box.
        icon.setBounds(0, 0, ResourceUtil.dp2px(size), ResourceUtil.dp2px(size));
        titleText.setCompoundDrawables(icon, null, null, null);
        titleText.setText(text);
    }

    /**
     * Shows an icon as the action.
     */
    public void setAction(int drawableRes) {
        // The icon goes in the right slot, index 2 of getCompoundDrawables, which showAction
        // checks.
        actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        actionText.setVisibility(VISIBLE);
    }

    /**
     * Shows a text as the action.
     */
    public void setAction(String text) {
        actionText.setText(text);
        actionText.setVisibility(VISIBLE);
    }

    /**
     * Shows the action; without a text or icon set it is the forward arrow.
     */
    public void showAction() {
        // The arrow is used only when neither text nor a right icon was set, so an earlier
        // setAction wins.
        if (0 == actionText.getText().length() && null == actionText.getCompoundDrawables()[2]) {
            actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.go_arrow, 0);
        }
        actionText.setVisibility(VISIBLE);
    }

    public void showBadge() {
        badge.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        badge.setVisibility(GONE);
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    /**
     * Shows the switch in the given state; the listener hears only later changes.
     */
    public void setSwitch(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // The listener is detached while the state is set, so setChecked does not report this call
        // as a change.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(listener);
        switchView.setVisibility(VISIBLE);
    }
}
