/*
 * Builds a fixed prompt on the dialog_confirm layout and reports only the confirm button; the
 * cancel button just closes it.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * Asks before a rewarded video ad task starts. Confirm calls the listener; both buttons dismiss.
 */
public class RewardVideoDialog extends SafeDialog implements View.OnClickListener {

    private RewardVideoListener listener;

    public RewardVideoDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_message)).setText(R.string.dialog_reward_video);
        // Both buttons share onClick, which tells them apart by view id.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && listener != null) {
            // Called before dismiss, so the listener runs while the dialog is still showing. With
            // no listener, confirm only closes it.
            listener.onConfirm();
        }
        dismiss();
    }

    public interface RewardVideoListener {
        void onConfirm();
    }
}
