/*
 * Sends the sd and od values of one delivery to the tracking endpoint. It passes the parsed
 * LogisticsInfo to the attached LogisticsView, or the failure message to its onError.
 */
package com.alreza.view.user.order.presenter;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.core.lib.util.ValidationUtil;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.model.response.LogisticsInfo;
import com.alreza.view.user.order.view.LogisticsView;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the tracking steps of one delivery order.
 */
public class LogisticsPresenter extends BaseMvpPresenter<LogisticsView> {

    public void queryLogistics(String sd, String od) {
        Map<String, Object> params = new HashMap<>();
        params.put("sd", sd);
        params.put("od", od);
        HttpHelper.postWithToken(ApiUrls.EXPRESS_TRACK, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                LogisticsView view = getView();
                // The data is parsed before the view check. When it parses to null, the view gets
                // neither the steps nor an error, so the screen keeps what it shows.
                LogisticsInfo info = JSON.parseObject(apiResponse.getData(), LogisticsInfo.class);
                if (ValidationUtil.isNotNull(view) && ValidationUtil.isNotNull(info)) {
                    view.showLogistics(info);
                }
            }

            @Override
            public void onFailure(int error, String message) {
                // If the view has detached because the screen closed, the message is dropped.
                LogisticsView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.onError(message);
                }
            }
        }));
    }
}
