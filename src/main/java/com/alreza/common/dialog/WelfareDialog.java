package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * Shows the points an ad task just paid.
 */
public class WelfareDialog extends SafeDialog {

    private TextView messageText;

    public WelfareDialog(Activity context) {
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
    }

    public void setReward(int points) {
        messageText.setText(getContext().getString(R.string.dialog_welfare_reward, points));
    }
}
