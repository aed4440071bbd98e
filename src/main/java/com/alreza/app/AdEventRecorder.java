package com.alreza.app;

import com.alibaba.fastjson.JSON;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports ad events to App/PL; nothing comes back.
 */
public class AdEventRecorder {

    /**
     * @param time      when it happened (ms)
     * @param startTime when the ad was requested (ms), 0 if not known
     * @param loadMs    how long the ad took to load
     * @param showMs    how long it was shown, or since the task was claimed
     * @param params    the ad's image and link, or null
     * @param provider  1 own promotion, 2 InMobi, 3 video SDK
     * @param placement 1 task center, 2 splash
     * @param action    1 click, 2 shown or launched
     */
    public static void recordAdEvent(long time, long startTime, long loadMs, int showMs, String[] params,
                                     int provider, int placement, int action) {
        Map<String, Object> body = new HashMap<>();
        body.put("time", time);
        body.put("startTime", startTime);
        body.put("loadMs", loadMs);
        body.put("showMs", showMs);
        body.put("params", params);
        body.put("provider", provider);
        body.put("placement", placement);
        body.put("action", action);
        HttpHelper.postJson(ApiUrls.APP_PL, JSON.toJSONString(body), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
            }

            @Override
            public void onFailure(int error, String message) {
            }
        }));
    }
}
