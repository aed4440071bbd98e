/*
 * Turns each OkGo string response into one ResultListener call carrying an int error code and a
 * message. onSuccess first routes HTTP 401 and 404 through handleHttpError, then parses the body
 * into ApiResponse and dispatches on its error field. onError maps transport failures to local
 * negative codes. handleHttpError changes shared state: it clears AppSession on 401, and on 404 it
 * sets the DollApplication flags maintenanceDialogShown and inMaintenance, which HttpHelper then
 * checks to stop sending posts.
 */
package com.alreza.basics.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ValidationUtil;
import com.core.lib.util.ResourceUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.NetworkUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.app.AppController;
import com.alreza.app.DollApplication;
import com.alreza.common.dialog.MessageDialog;
import com.alreza.view.assist.ui.SplashActivity;
import com.alreza.view.user.information.ui.LoginActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.net.HttpURLConnection;

public class ApiCallback extends StringCallback {

    /**
     * Local failure codes are negative, which keeps them apart from the server codes 0, 2, 4 and 5
     * that onSuccess switches on.
     */
    public static final int ERROR_SERVER = -2;
    public static final int ERROR_NO_NETWORK = -5;
    public static final int ERROR_PARSE = -10;

    /**
     * May be null; every callback then returns at once and reports nothing.
     */
    private ResultListener listener;

    public ApiCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onFailure(ERROR_NO_NETWORK, ResourceUtil.getString(R.string.no_network));
            return;
        }
        // A 401 or 404 with a live top activity is consumed here, after its side effects, and
        // reported with the no-network code.
        if (handleHttpError(response)) {
            listener.onFailure(ERROR_NO_NETWORK, ResourceUtil.getString(R.string.no_network));
            return;
        }
        // A null or empty body yields ERROR_PARSE with an empty message.
        if (TextUtils.isEmpty(response.body())) {
            listener.onFailure(ERROR_PARSE, "");
            return;
        }
        try {
            ApiResponse apiResponse = JSON.parseObject(response.body(), ApiResponse.class);
            if (ValidationUtil.isNotNull(apiResponse)) {
                // 0 is success and 2 forwards the server message. For 4 and 5 the message goes to
                // a dialog and the listener gets an empty one. Other codes fall through to the
                // generic failure below.
                switch (apiResponse.getError()) {
                    case 0:
                        listener.onSuccess(apiResponse);
                        return;
                    case 2:
                        listener.onFailure(apiResponse.getError(), apiResponse.getMessage());
                        return;
                    case 4:
                    case 5:
                        showErrorDialog(apiResponse.getMessage());
                        listener.onFailure(apiResponse.getError(), "");
                        return;
                    default:
                }
            }
            listener.onFailure(apiResponse.getError(), apiResponse.getMessage());
        } catch (Exception e) {
            listener.onFailure(ERROR_PARSE, "");
        }
    }

    @Override
    public void onError(Response<String> response) {
        if (listener == null) {
            return;
        }
        if (response == null) {
            // A null response comes from HttpHelper.checkNetworkAndNotify. Connectivity is checked
            // again so that an online failure reports ERROR_SERVER and an offline one reports
            // ERROR_NO_NETWORK.
            listener.onFailure(NetworkUtil.isConnected()?ERROR_SERVER:ERROR_NO_NETWORK, ResourceUtil.getString(R.string.no_network));
        } else if (handleHttpError(response)) {
            listener.onFailure(ERROR_NO_NETWORK, ResourceUtil.getString(R.string.no_network));
        } else {
            listener.onFailure(NetworkUtil.isConnected()?ERROR_SERVER:ERROR_NO_NETWORK, "");
        }
    }

    /**
     * Returns true only for 401 or 404 while ActivityStack has a top activity. Any other code
     * returns false with no side effects.
     */
    private boolean handleHttpError(Response<String> response) {
        boolean result = false;
        if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code() && ValidationUtil.isNotNull(ActivityStack.getInstance().getTopActivity()) ) {
            // clear user info and jump to login view
            AppSession.setUserInfo(null);
            AppSession.setAuthToken(null);
            // -1 is the login type stored for a signed-out session.
            AppSession.setLoginType(-1);
            // Skips the toast and restart when the login screen is already on top, so repeated
            // 401s don't stack login screens.
            if (!ActivityStack.getInstance().getTopActivity().getClass().equals(LoginActivity.class)) {
                ToastUtil.show(R.string.login_in_no);
                LoginActivity.start(ActivityStack.getInstance().getTopActivity());
            }
            result = true;
        } else if (HttpURLConnection.HTTP_NOT_FOUND == response.code() && ValidationUtil.isNotNull(ActivityStack.getInstance().getTopActivity())) {
            // The flag is set before show, so the maintenance dialog appears at most once per
            // process even if show throws. It is never shown over the splash screen.
            if (!ActivityStack.getInstance().getTopActivity().getClass().equals(SplashActivity.class) && !DollApplication.maintenanceDialogShown) {
                DollApplication.maintenanceDialogShown = true;
                try {
                    new MessageDialog(ActivityStack.getInstance().getTopActivity()).setMessage(R.string.system_maintenance).show();
                } catch (Exception e) {
                    // ignore
                }
            }
            // Once set, postJson and postWithToken return without sending.
            // AppController.onServerMaintenance runs only on the first 404.
            if (!DollApplication.inMaintenance) {
                DollApplication.inMaintenance = true;
                AppController.onServerMaintenance();
            }
            result = true;
        }
        return result;
    }

    /**
     * Attaches to whatever activity is currently on top of ActivityStack.
     */
    private void showErrorDialog(String message) {
        MessageDialog messageDialog = new MessageDialog(ActivityStack.getInstance().getTopActivity());
        messageDialog.setMessage(message);
        messageDialog.setOnDismissListener(new MessageDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        messageDialog.show();
    }

    public interface ResultListener {

        void onSuccess(ApiResponse apiResponse);

        void onFailure(int error, String message);
    }


}
