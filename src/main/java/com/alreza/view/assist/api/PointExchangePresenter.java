/*
 * Submits a points exchange and passes the server's reply to an AssistView. exchangePoints sends
 * the given text unchanged as the "po" field. A failure message goes to showMessage, and on
 * success the whole ApiResponse goes to showData, which judges the reply itself. Both paths do
 * nothing once the view is detached.
 */
package com.alreza.view.assist.api;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.view.assist.view.AssistView;

import java.util.HashMap;
import java.util.Map;

public class PointExchangePresenter extends BaseMvpPresenter<AssistView> {

    public void exchangePoints(String points){
        Map<String,Object> params = new HashMap<>();
        params.put("po", points);
        HttpHelper.postWithToken(ApiUrls.TASK_POINT_EXCHANGE, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                AssistView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showMessage(message);
                }
            }

            @Override
            public void onSuccess(ApiResponse result) {
                AssistView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.showData(result);
                }
            }
        }));
    }
}
