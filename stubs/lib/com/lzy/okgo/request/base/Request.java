// Stand-in for OkGo 3.x (com.lzy.okgo): the request builder base; execute() runs the call on OkHttp and reports on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected int retryCount;
    protected Headers.Builder headers = new Headers.Builder();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends asynchronously. A failed connection is tried again up to retryCount more times.
     * Status 404 and 5xx come to onError (with the status in code()); every other status comes to
     * onSuccess with the body, as OkGo does.
     */
    public void execute(final Callback<T> callback) {
        final okhttp3.Request request = generateRequest();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            private int currentRetryCount = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException from the connection is retried here, where OkGo retries only on
                // a socket timeout; unlike OkGo, no onStart or onFinish callback surrounds the
                // request.
                if (!call.isCanceled() && currentRetryCount < retryCount) {
                    currentRetryCount++;
                    OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    int code = rawResponse.code();
                    if (code == 404 || code >= 500) {
                        deliver(callback, Response.<T>error(rawResponse, new IOException("network error, http code " + code)), false);
                        return;
                    }
                    try {
                        T body = callback.convertResponse(rawResponse);
                        deliver(callback, Response.success(body, rawResponse), true);
                    } catch (Throwable t) {
                        deliver(callback, Response.<T>error(rawResponse, t), false);
                    }
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
