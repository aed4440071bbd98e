/*
 * Builds a message dialog from the dialog_message layout and routes the framework's dismiss
 * callback to a simpler listener of its own. setMessage returns this, so calls can chain before
 * show.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * A message with one OK button. The OK button only dismisses; the dismiss listener, if set, is
 * told after any dismiss.
 */
public class MessageDialog extends SafeDialog {

    private TextView messageText;
    /**
     * This is the nested no-argument listener, not the framework's. It may be set before or after
     * show.
     */
    private OnDismissListener listener;

    public MessageDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        messageText = findViewById(R.id.tv_message);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The bridge is installed once and reads listener only when the dismiss happens, so a
        // later setOnDismissListener still takes effect. Calling the inherited DialogInterface
        // overload afterwards would replace this bridge, and listener would no longer be told.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public MessageDialog setMessage(int resId) {
        messageText.setText(resId);
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
