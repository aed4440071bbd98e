/*
 * Puts each screen's content under a shared title bar. The overridden setContentView sets
 * base_top, inflates the requested layout into its top_content area, then finds the bar's views
 * and wires their clicks. The left icon calls onBack with -1 and no event, marking a back started
 * by the screen itself; both right-side views call onRightClick. The setters need setContentView
 * to have run first, because the bar fields are null until then. The right icon and the right text
 * are shown one at a time.
 */
package com.alreza.basics.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.action.R;

/**
 * Screen with a title bar. The layout given to setContentView goes under the bar (base_top).
 */
public abstract class TopCompatActivity extends AppBaseCompatActivity {

    private ImageView leftIcon;
    private TextView titleText;
    private ImageView rightIcon;
    private TextView rightText;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_top);
        // attachToRoot is true, so the content is added to top_content directly and the returned
        // view is not needed.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.top_content), true);

        leftIcon = (ImageView) findViewById(R.id.top_left);
        titleText = (TextView) findViewById(R.id.top_title);
        rightIcon = (ImageView) findViewById(R.id.top_right_icon);
        rightText = (TextView) findViewById(R.id.top_right_text);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack(-1, null);
            }
        });
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        };
        rightIcon.setOnClickListener(rightListener);
        rightText.setOnClickListener(rightListener);
    }

    protected void setTitleRes(int titleRes) {
        titleText.setText(titleRes);
    }

    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    protected void setLeftIcon(int iconRes) {
        leftIcon.setImageResource(iconRes);
        leftIcon.setVisibility(View.VISIBLE);
    }

    protected void setRightIcon(int iconRes) {
        rightIcon.setImageResource(iconRes);
        rightIcon.setVisibility(View.VISIBLE);
        // Showing one right-side view hides the other, so whichever setter ran last decides what
        // the bar shows.
        rightText.setVisibility(View.GONE);
    }

    protected void setRightText(int textRes) {
        rightText.setText(textRes);
        showRightText();
    }

    protected void showRightText() {
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * Tap on the right icon or text. By default it closes the screen (the "complete" text of a
     * result page).
     */
    protected void onRightClick(View view) {
        // Calls finish rather than onBack, so a screen's onBack override is skipped for this tap.
        finish();
    }

    protected void hideTitleDivider() {
        findViewById(R.id.top_divider).setVisibility(View.GONE);
    }

    /**
     * Removes the shadow the title bar casts over the top of the content.
     */
    protected void hideContentHeader() {
        findViewById(R.id.top_content_header).setVisibility(View.GONE);
    }

    /**
     * Result page helpers; the views are in the content (activity_apply_success).
     */
    protected void setStatusText(int textRes) {
        ((TextView) findViewById(R.id.tv_status)).setText(textRes);
    }

    /**
     * Like setStatusText, this looks its view up on each call and throws when the content layout
     * has no such id.
     */
    protected void setImageRes(int imageRes) {
        ((ImageView) findViewById(R.id.iv_result)).setImageResource(imageRes);
    }

    protected void setDescription(int textRes) {
        ((TextView) findViewById(R.id.tv_description)).setText(textRes);
    }
}
