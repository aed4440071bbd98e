/*
 * A two-button prompt built on SafeDialog from the dialog_confirm layout. Callers set the texts
 * and the listener after construction, then show it. Clicks arrive in onClick, which calls the
 * listener first and dismisses after. Closing by the back key or an outside touch does not go
 * through onClick, so the listener hears nothing then.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * Optional title, a message, and a cancel (left) and a confirm (right) button. Each button calls
 * the listener and then dismisses; with setAutoDismiss(false) the confirm button leaves the
 * dialog open.
 */
public class ConfirmDialog extends SafeDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;
    private ConfirmListener listener;
    /**
     * Read only for the confirm button; the cancel button dismisses whatever this holds.
     */
    private boolean autoDismiss = true;

    public ConfirmDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleText = findViewById(R.id.tv_title);
        messageText = findViewById(R.id.tv_message);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        // One handler serves both buttons. onClick tells them apart by comparing with
        // confirmButton, so any other view counts as cancel.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The window title bar is removed in the constructor, so the text must also go to the
        // layout's own title view.
        titleText.setText(title);
        // The only place the title view is made visible.
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * The prompt body, same as setMessage.
     */
    public void setTitleText(String text) {
        messageText.setText(text);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setContent(int resId) {
        messageText.setText(resId);
    }

    public void setConfirmText(int resId) {
        confirmButton.setText(resId);
    }

    public void setRightText(String text) {
        confirmButton.setText(text);
    }

    public void setLeftText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelShown(boolean shown) {
        // GONE also frees the button's space in the row.
        cancelButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the back key may close the dialog.
     */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
    }

    public void setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (listener != null) {
                // Runs before dismiss, so the listener still finds the dialog showing.
                listener.onConfirm();
            }
            if (autoDismiss) {
                dismiss();
            }
        } else {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
