/*
 * Fetches an invite code and hands it to the attached CodeView. fetchInvite posts an empty body
 * through the token-carrying request helper and ignores failures. On success the response data is
 * parsed as an InviteCode, and its code goes to showMessage.
 */
package com.alreza.view.assist.api;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.alreza.data.bean.InviteCode;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.view.assist.view.CodeView;

public class InviteInfoPresenter extends BaseMvpPresenter<CodeView> {

    public void fetchInvite(){
        HttpHelper.postWithToken(ApiUrls.GET_INVITE, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(ApiResponse result) {
                CodeView view = getView();
                // Both the data string and the view are checked first, so an empty payload or a
                // detached view skips parsing entirely.
                if (ValidationUtil.isNotEmpty(result.getData()) && ValidationUtil.isNotNull(view)) {
                    InviteCode inviteCode = JSON.parseObject(result.getData(), InviteCode.class);
                    if (ValidationUtil.isNotNull(inviteCode)) {
                        view.showMessage(inviteCode.getCode());
                    }
                }
            }
        }));
    }
}
