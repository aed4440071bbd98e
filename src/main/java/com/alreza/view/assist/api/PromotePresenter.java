/*
 * Reports device and app details to a promotion endpoint and acts on the reply. submitPromote
 * builds a nested JSON body: an "app" object holds the package name, and a "device" object holds
 * hashes of the device id, the WebView user agent, the carrier and the connection type. The body
 * is posted without the token. A non-empty reply is parsed into a PromoteResult, its getEuu URLs
 * are pinged through pingUrls, and then the result goes to showResult.
 */
package com.alreza.view.assist.api;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.NetworkUtil;
import com.core.lib.util.DeviceUtil;
import com.core.lib.util.ResourceUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.BaseApplication;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.alreza.data.bean.PromoteResult;
import com.alreza.action.R;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.DeviceHash;
import com.alreza.basics.net.HttpHelper;
import com.alreza.common.util.DeviceIdProvider;
import com.alreza.view.assist.view.QueryResultView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class PromotePresenter extends BaseMvpPresenter<QueryResultView> {


    public void submitPromote() {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> app = new HashMap<>();
        app.put("bundle", ResourceUtil.getString(R.string.package_name));
        params.put("app", app);

        Map<String, Object> device = new HashMap<>();
        device.put("md5_imei", DeviceHash.md5(DeviceIdProvider.getDeviceId()));
        // The SHA-1 is computed once and reused for both the sha1_imei field and the truncated o1
        // field below.
        String sha1Imei = DeviceHash.sha1(DeviceIdProvider.getDeviceId());
        device.put("sha1_imei", sha1Imei);

        // at most the first 40 characters of the hash
        int effectiveBit = 40;
        // Clamping keeps substring in range for short hashes: a 32-character hash lowers
        // effectiveBit to 32 and keeps the whole string, while a longer one is cut at 40.
        if (effectiveBit > sha1Imei.length()) {
            effectiveBit = sha1Imei.length();
        }
        device.put("o1", sha1Imei.substring(0, effectiveBit).toLowerCase());
        // A WebView is created only to read its user-agent string, then destroyed. WebView must be
        // constructed on the main thread, so this method must be called there.
        WebView webView = new WebView(BaseApplication.getInstance());
        device.put("ua", webView.getSettings().getUserAgentString());
        webView.destroy();
        device.put("carrier", DeviceUtil.getCarrier());
        device.put("connectiontype", NetworkUtil.getNetworkType());
        params.put("device", device);

        // This uses postJson rather than the token helper, and failures are dropped, so the view
        // hears nothing when the request fails.
        HttpHelper.postJson(ApiUrls.APP_IS_PROMOTE, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(ApiResponse result) {
                QueryResultView view = getView();
                if (ValidationUtil.isNotEmpty(result.getData())) {
                    PromoteResult promoteResult = JSON.parseObject(result.getData(), PromoteResult.class);
                    // URLs are pinged only when a view is attached, and always before the view
                    // receives the result.
                    if (ValidationUtil.isNotNull(view) && ValidationUtil.isNotNull(promoteResult)) {
                        pingUrls(promoteResult.getEuu());
                        view.showResult(promoteResult);
                    }
                }
            }
        }));
    }

    /**
     * Fires one raw POST per URL and ignores every response and error; a null array sends nothing.
     */
    public void pingUrls(String[] urls) {
        if (ValidationUtil.isNotNull(urls)) {
            for (String url : urls) {
                HttpHelper.postRaw(url, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
            }
        }
    }


}
