/*
 * Claims a welfare item by id and drives an ExchangeView's loading state around the request.
 * useWelfare shows the loader before posting the id with the token helper, and both callbacks hide
 * it again. A failure toasts the server message or a fallback string. A non-empty reply that
 * parses as a GroupMember goes to showResult.
 */
package com.alreza.view.assist.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.alreza.data.bean.GroupMember;
import com.alreza.action.R;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.view.assist.view.ExchangeView;

import java.util.HashMap;
import java.util.Map;

public class WelfarePresenter extends BaseMvpPresenter<ExchangeView> {

    public void useWelfare(String id){
        // The loader is shown only if a view is attached at call time. The callbacks look the view
        // up again because it may have changed or detached by the time the reply arrives.
        ExchangeView view = getView();
        if (ValidationUtil.isNotEmpty(view)) {
            view.showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpHelper.postWithToken(ApiUrls.USE_WELFARE, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                ExchangeView view = getView();
                if (ValidationUtil.isNotEmpty(view)) {
                    view.hideLoading();
                }
                // An empty or null message falls back to the no_network string resource.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                } else {
                    ToastUtil.show(R.string.no_network);
                }
            }

            @Override
            public void onSuccess(ApiResponse result) {
                ExchangeView view = getView();
                // The loader closes on every success; showResult follows only with a member.
                if (ValidationUtil.isNotEmpty(view)) {
                    view.hideLoading();
                }
                if (ValidationUtil.isNotEmpty(view) && ValidationUtil.isNotEmpty(result.getData())) {
                    GroupMember groupMember = JSON.parseObject(result.getData(), GroupMember.class);
                    if (ValidationUtil.isNotNull(groupMember)) {
                        view.showResult(groupMember);
                    }
                }
            }
        }));
    }
}
