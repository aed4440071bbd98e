package com.alreza.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.ProgressDialog;
import com.alreza.common.util.ConfigHelper;
import com.alreza.common.util.DialogUtil;
import com.alreza.data.event.UpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class AppUpdater {

    /**
     * Asks Config/Update for a newer version; the server compares the av query parameter and
     * answers data (the update) only when there is one. A found update is kept in ConfigHelper
     * and posted as an UpdateEvent.
     *
     * @param showProgress  a wait dialog on the top screen while asking
     * @param toastCurrent  the user asked: a toast when the app is up to date, else an offer of
     *                      the new version (its url opens in the browser)
     */
    public static void checkUpdate(boolean showProgress, final boolean toastCurrent) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        final ProgressDialog dialog = showProgress && ValidationUtil.isNotNull(top)
                ? DialogUtil.showProgress(top, null, R.string.please_wait) : null;
        HttpHelper.postJson(ApiUrls.CONFIG_UPDATE, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                DialogUtil.dismiss(dialog);
                boolean found = ValidationUtil.isNotEmpty(apiResponse.getData());
                ConfigHelper.setUpdateAvailable(found);
                if (found) {
                    EventBus.getDefault().post(new UpdateEvent());
                    if (toastCurrent) {
                        offer(JSON.parseObject(apiResponse.getData()));
                    }
                } else if (toastCurrent) {
                    ToastUtil.show(R.string.update_current);
                }
            }

            @Override
            public void onFailure(int error, String message) {
                DialogUtil.dismiss(dialog);
            }
        }));
    }

    private static void offer(final JSONObject update) {
        final Activity top = ActivityStack.getInstance().getTopActivity();
        if (ValidationUtil.isNull(top)) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(top);
        dialog.setMessage(top.getString(R.string.update_found, update.getString("av")));
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                top.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getString("url"))));
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
