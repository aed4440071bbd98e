/*
 * Builds a message-and-spinner dialog from the dialog_progress layout. Callers set the message by
 * resource id, show it, and dismiss it themselves when the work ends.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * A spinner with a message, shown while a request or a clean-up runs.
 */
public class ProgressDialog extends SafeDialog {

    private TextView messageText;

    public ProgressDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        // An outside touch cannot close it, but the back key still can.
        setCanceledOnTouchOutside(false);
        messageText = findViewById(R.id.tv_message);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }
}
