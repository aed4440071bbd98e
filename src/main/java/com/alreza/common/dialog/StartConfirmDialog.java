/*
 * Builds a fixed start prompt on the dialog_confirm layout and chooses its message once, in the
 * constructor, from mobileNetwork. Both buttons report to the listener and then dismiss.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * Asks before a game starts; with mobileNetwork set it warns that the video uses mobile data.
 */
public class StartConfirmDialog extends SafeDialog implements View.OnClickListener {

    private StartConfirmListener listener;

    public StartConfirmDialog(Activity context, boolean mobileNetwork) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_message)).setText(mobileNetwork ? R.string.dialog_start_mobile : R.string.dialog_start_game);
        ((TextView) findViewById(R.id.btn_confirm)).setText(R.string.start_game);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setListener(StartConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, either button only closes the dialog. The back key or an outside touch
        // also closes it, without onCancel.
        if (listener != null) {
            if (v.getId() == R.id.btn_confirm) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
        dismiss();
    }

    public interface StartConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
