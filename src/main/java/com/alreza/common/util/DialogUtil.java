package com.alreza.common.util;

import android.app.Activity;
import android.app.Dialog;

import com.core.lib.util.ValidationUtil;
import com.alreza.common.dialog.ProgressDialog;

public class DialogUtil {

    /**
     * Shows the progress dialog with the message, creating it when dialog is null; keep the
     * returned dialog to reuse and dismiss it.
     */
    public static ProgressDialog showProgress(Activity activity, ProgressDialog dialog, int messageRes) {
        if (ValidationUtil.isNull(dialog)) {
            dialog = new ProgressDialog(activity);
        }
        dialog.setMessage(messageRes);
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        if (ValidationUtil.isNotNull(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
