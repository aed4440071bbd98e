package com.alreza.common.dialog;

import android.app.Activity;

/**
 * The progress dialog under the name the welfare screen uses.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity context) {
        super(context);
    }
}
