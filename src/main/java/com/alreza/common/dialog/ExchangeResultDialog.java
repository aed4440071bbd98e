/*
 * Builds a one-button message dialog from the dialog_message layout. Callers fill the title and
 * content, then show it; the OK button only dismisses.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;

/**
 * Result of a points exchange: a title, the server's message and an OK button.
 */
public class ExchangeResultDialog extends SafeDialog {

    private TextView titleText;
    private TextView contentText;

    public ExchangeResultDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_message);
        // The button is looked up here and not stored, since nothing else touches it after its
        // click is wired.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleText.setText(title);
        // Made visible only here, so without setTitle the title view keeps the layout's default
        // visibility.
        titleText.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }
}
