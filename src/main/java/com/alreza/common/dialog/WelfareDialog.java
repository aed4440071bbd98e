package com.alreza.common.dialog;

import android.app.Activity;

import com.alreza.action.R;

/**
 * Shows the points an ad task just paid.
 */
public class WelfareDialog extends MessageDialog {

    public WelfareDialog(Activity context) {
        super(context);
    }

    public void setReward(int points) {
        setMessage(getContext().getString(R.string.dialog_welfare_reward, points));
    }
}
