package com.alreza.app;

import android.os.Handler;
import android.os.Looper;

import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Ends the maintenance state: while it lasts, HttpHelper drops the app's requests.
 */
public class AppController {

    private static final long RETRY_MS = 30000;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called once when the server answers for maintenance. Asks Config/Detail every 30 s (past
     * HttpHelper's maintenance check) and, once it answers normally, lets requests through again
     * and re-arms the maintenance dialog.
     */
    public static void onServerMaintenance() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpHelper.postRaw(ApiUrls.CONFIG_DETAIL, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DollApplication.inMaintenance = false;
                        DollApplication.maintenanceDialogShown = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        onServerMaintenance();
                    }
                });
            }
        }, RETRY_MS);
    }
}
