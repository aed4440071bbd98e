/*
 * Redeems an invitation code and reports the outcome to an ExchangeResultView. useInvite wraps the
 * code as the "id" field of a JSON body and posts it with the token helper. Each outcome records
 * its own tracking event. A failure becomes a toast, and a parsed GroupMember is forwarded to
 * showResult.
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
import com.alreza.common.util.EventTracker;
import com.alreza.view.assist.view.ExchangeResultView;

import java.util.HashMap;
import java.util.Map;

public class InviteUsePresenter extends BaseMvpPresenter<ExchangeResultView> {

    public void useInvite(String code){
        Map<String, Object> params = new HashMap<>();
        params.put("id", code);

        HttpHelper.postWithToken(ApiUrls.USE_INVITE, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                EventTracker.track("80006");
                // The server's message is shown when present; an empty or null message falls back
                // to the no_network string resource.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                } else {
                    ToastUtil.show(R.string.no_network);
                }
            }

            @Override
            public void onSuccess(ApiResponse response) {
                EventTracker.track("80005");
                ExchangeResultView view = getView();
                // Parsing happens before the view check, so the member is built even when no view
                // is attached; it is delivered only when both the view and the member are present.
                GroupMember member = JSON.parseObject(response.getData(), GroupMember.class);
                if (ValidationUtil.isNotEmpty(view) && ValidationUtil.isNotNull(member)) {

                    view.showResult(member);
                }
            }
        }));
    }
}
