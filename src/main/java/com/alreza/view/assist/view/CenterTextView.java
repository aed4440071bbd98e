package com.alreza.view.assist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws its text through a centre-aligned StaticLayout instead of the TextView's own drawing.
 */
@SuppressLint("AppCompatCustomView")
public class CenterTextView extends TextView {

    private StaticLayout layout;
    private TextPaint paint;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout width is the view width, so the layout is rebuilt when the size changes.
        updateLayout();
    }

    private void updateLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f,0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Relies on onSizeChanged having built the layout first; text or colour set since then
        // rebuilds it. super.onDraw is skipped, so only this layout is painted.
        if (getText() != layout.getText() || getCurrentTextColor() != paint.getColor()) {
            updateLayout();
        }
        layout.draw(canvas);
    }
}
