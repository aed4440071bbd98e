/*
 * Builds a fixed room-closed notice from the dialog_message layout. The caller only sets the
 * listener and shows it; the OK button reports onConfirm and then dismisses.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * Tells the player the room has closed. Only its OK button closes it.
 */
public class NoticeDialog extends SafeDialog {

    private NoticeListener listener;

    public NoticeDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        // Blocks the back key and outside touches, so a close by the user goes through the OK
        // button and therefore reaches the listener.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_message)).setText(R.string.dialog_room_ended);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    public interface NoticeListener {
        void onConfirm();
    }
}
