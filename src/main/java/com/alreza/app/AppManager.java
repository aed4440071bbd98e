package com.alreza.app;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.ValidationUtil;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.data.bean.AdBean;
import com.alreza.data.bean.ConfigInfo;
import com.alreza.data.bean.ShareConfig;
import com.alreza.data.bean.UserInfo;

/**
 * App-wide steps at launch and logout.
 */
public class AppManager {

    /**
     * Set at launch when a token was kept from an earlier sign-in.
     */
    private static boolean loggedIn = false;

    public static void setLoggedIn(boolean loggedIn) {
        AppManager.loggedIn = loggedIn;
    }

    /**
     * Fills AppSession at the first launch of the process: the config (Config/Detail), the share
     * texts (Config/Share), the ads (App/Pops, a list of AdBean), the delivery tips (User/SendTip)
     * and the list notices (User/Message), both lists of texts; when signed in, also the user
     * (User/Info). Each answer replaces what the last launch kept; a failed one keeps it.
     */
    public static void onAppStart() {
        load(ApiUrls.CONFIG_DETAIL, false, data -> AppSession.setConfigInfo(JSON.parseObject(data, ConfigInfo.class)));
        load(ApiUrls.CONFIG_SHARE, false, data -> AppSession.setShareConfig(JSON.parseObject(data, ShareConfig.class)));
        load(ApiUrls.APP_POPS, false, data -> AppSession.setAds(JSON.parseArray(data, AdBean.class)));
        load(ApiUrls.SEND_TIP, false, data -> AppSession.setDeliveryTips(JSON.parseArray(data, String.class)));
        load(ApiUrls.MESSAGE, false, data -> AppSession.setTopMessages(JSON.parseArray(data, String.class)));
        if (loggedIn) {
            load(ApiUrls.USER_INFO, true, data -> AppSession.setUserInfo(JSON.parseObject(data, UserInfo.class)));
        }
    }

    /**
     * Tells the server (User/Logout) while the token is still there; the caller clears the
     * session after.
     */
    public static void onLogout() {
        load(ApiUrls.LOGOUT, true, data -> { });
        loggedIn = false;
    }

    private static void load(String url, boolean needToken, final DataHandler handler) {
        HttpHelper.post(url, "", needToken, new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (ValidationUtil.isNotEmpty(apiResponse.getData())) {
                    handler.onData(apiResponse.getData());
                }
            }

            @Override
            public void onFailure(int error, String message) {
            }
        }));
    }

    private interface DataHandler {

        void onData(String data);
    }
}
