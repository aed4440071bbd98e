/*
 * Loads the share settings for one item and hands them to a DetailView. loadShareDetail posts the
 * numeric id as the "id" field with the token helper and ignores failures. A non-empty reply is
 * parsed into a ShareConfig and passed to showDetail. H5WebViewActivity keeps that ShareConfig for
 * its share button.
 */
package com.alreza.view.assist.api;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.alreza.data.bean.ShareConfig;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.view.assist.view.DetailView;

import java.util.HashMap;
import java.util.Map;

public class ShareDetailPresenter extends BaseMvpPresenter<DetailView> {

    public void loadShareDetail(int id){
        Map<String,Object> params = new HashMap<>();
        params.put("id", id);
        HttpHelper.postWithToken(ApiUrls.CONFIG_SHARE_DETAIL, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(ApiResponse result) {
                DetailView view = getView();
                // An empty payload or a detached view ends the callback without parsing.
                if (ValidationUtil.isNotEmpty(result.getData()) && ValidationUtil.isNotNull(view)) {
                    ShareConfig shareInfo = JSON.parseObject(result.getData(), ShareConfig.class);
                    if (ValidationUtil.isNotNull(shareInfo)) {
                        view.showDetail(shareInfo);
                    }
                }
            }
        }));
    }
}
