/*
 * Tracks the largest bottom edge seen in layout as the full height. A later layout with a smaller
 * bottom counts as the keyboard opening, and a return to the full value counts as it closing.
 * keyboardShown makes each change notify once.
 */
package com.alreza.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A full-height layout that tells when the soft keyboard opens or closes: it shrinks while the
 * keyboard is up and gets its full height back when it goes.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    /**
     * Negative state codes passed to the listener; INIT fires once, on the first layout.
     */
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_INIT = -1;

    private boolean initialised = false;
    private boolean keyboardShown = false;
    private int fullHeight;
    private KeyboardStateListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardStateChangedListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialised) {
            initialised = true;
            fullHeight = b;
            notifyState(KEYBOARD_STATE_INIT);
        } else {
            // The baseline only grows, so a first layout with the keyboard already up is corrected
            // later. Example: first b 1200, then 1800 gives 1800, and a later b of 1100 sends
            // SHOW.
            fullHeight = Math.max(fullHeight, b);
        }
        if (b < fullHeight && !keyboardShown) {
            keyboardShown = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (b == fullHeight && keyboardShown) {
            keyboardShown = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (null != listener) {
            listener.onKeyboardStateChanged(state);
        }
    }

    public interface KeyboardStateListener {

        void onKeyboardStateChanged(int state);
    }
}
