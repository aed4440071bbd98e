/*
 * Builds and fills the whole dialog in the constructor from the dialog_message layout, so callers
 * only create it and show it; the OK button dismisses it.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;
import com.alreza.data.bean.GroupMember;

/**
 * Tells the user what a redeemed invite or welfare code gave them (the member's tks).
 */
public class InviteDialog extends SafeDialog {

    public InviteDialog(Activity context, GroupMember member, String title, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        // With cancelable false, neither the back key nor an outside touch closes it, leaving only
        // the OK button.
        setCancelable(cancelable);
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_message)).setText(context.getString(R.string.dialog_invite_reward, member.getTks()));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
