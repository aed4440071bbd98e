/*
 * Holds the static entry points for all HTTP traffic through OkGo. init must run first, because it
 * installs the shared OkHttpClient with 5-second timeouts and an in-memory cookie jar. The post
 * variants skip requests while DollApplication.inMaintenance is set, report offline state through
 * ApiCallback.onError(null), append ApiUrls common parameters and allow two retries.
 */
package com.alreza.basics.net;

import com.core.lib.util.ValidationUtil;
import com.core.lib.util.NetworkUtil;
import com.alreza.data.bean.AuthToken;
import com.alreza.app.AppSession;
import com.alreza.app.DollApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpHelper {

    /**
     * Applied separately to read, write and connect.
     */
    private static final long TIMEOUT_MS = 5000;

    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // Cookies live only in memory and are lost when the process ends.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        OkGo.getInstance().init(DollApplication.getInstance()).setOkHttpClient(builder.build());
    }

    public static void post(String url, String content, boolean isNeedToken, ApiCallback callback) {
        if (isNeedToken) {
            // Chooses the header-carrying path when the endpoint needs a session token.
            postWithToken(url, content, callback);
        } else {
            postJson(url, content, callback);
        }
    }

    public static void postJson(String url, String content, ApiCallback callback) {
        // While in maintenance the call returns without invoking the callback at all.
        if (DollApplication.inMaintenance) {
            return;
        }
        if (checkNetworkAndNotify(callback)) {
            OkGo.<String>post(ApiUrls.appendCommonParams(url)).retryCount(2)
                    .upString(content)
                    .execute(callback);
        }
    }

    public static void postWithToken(String url, String content, ApiCallback callback) {
        if (DollApplication.inMaintenance) {
            return;
        }
        if (checkNetworkAndNotify(callback)) {
            url = ApiUrls.appendCommonParams(url);
            AuthToken authToken = AppSession.getAuthToken();
            // With no stored token nothing is sent and the callback is never invoked.
            if (ValidationUtil.isNotNull(authToken)) {
                String headValue =  authToken.getTokenType() + " " + authToken.getAccessToken();
                OkGo.<String>post(url).retryCount(2).headers("Authorization", headValue)
                        .upString(content)
                        .execute(callback);
            }
        }
    }

    /**
     * postRaw, get and download ignore the maintenance flag and add no common parameters.
     */
    public static void postRaw(String url, StringCallback callback) {
        OkGo.<String>post(url).retryCount(2).execute(callback);
    }

    public static void get(String url, ApiCallback callback) {
        if (checkNetworkAndNotify(callback)) {
            OkGo.<String>get(url).retryCount(2).execute(callback);
        }
    }

    public static OkHttpClient getClient() {
        return OkGo.getInstance().getOkHttpClient();
    }

    public static void download(String url, FileCallback callback) {
        OkGo.<File>get(url).retryCount(2).execute(callback);
    }

    /**
     * Returns false when offline and, if a callback is given, first calls its onError(null), which
     * ApiCallback turns into a no-network failure.
     */
    public static boolean checkNetworkAndNotify(ApiCallback callback) {
        boolean result;
        if (NetworkUtil.isConnected()) {
            result = true;
        } else {
            if (ValidationUtil.isNotNull(callback)) {
                callback.onError(null);
            }
            result = false;
        }
        return result;
    }

}
