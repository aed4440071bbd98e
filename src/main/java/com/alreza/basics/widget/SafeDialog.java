/*
 * Dialog that only accepts an Activity context. Its show does nothing while that activity is
 * finishing or while DialogBlocker.blocked is set. Any exception from showing is swallowed, so a
 * failed show leaves the dialog hidden without notice.
 */
package com.alreza.basics.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.core.lib.util.ValidationUtil;
import com.alreza.common.dialog.DialogBlocker;

/**
 * Safe dialog prevents dialog displays exception
 */

public class SafeDialog extends Dialog {
    
    public SafeDialog(@NonNull Activity context) {
        super(context);
    }
    
    public SafeDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }
    
    protected SafeDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    @Override
    public void show() {
        try {
            if (ValidationUtil.isNotNull(getContext())) {
                // Showing a dialog on a finishing activity can throw a window error, so it returns
                // early instead.
                if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                    return;
                }
            }
            // A global switch read on every show. Dialogs called while it is set are dropped, not
            // queued.
            if (DialogBlocker.blocked) return;
            super.show();
        } catch (Exception e) {
            //ignore
        }
    }
}
