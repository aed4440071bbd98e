// Stand-in for OkGo 3.x (com.lzy.okgo): a POST request builder; upString() sets the body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    /**
     * The text goes as the body, typed text/plain;charset=utf-8 like OkGo's upString.
     */
    public PostRequest<T> upString(String string) {
        requestBody = RequestBody.create(MEDIA_TYPE_PLAIN, string);
        return this;
    }

    /**
     * Without upString the body is an empty form.
     */
    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body = requestBody != null ? requestBody : new FormBody.Builder().build();
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).post(body).build();
    }
}
