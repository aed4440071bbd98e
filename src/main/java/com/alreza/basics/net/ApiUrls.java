/*
 * Builds every server endpoint as a fixed string from one base URL and decorates request URLs with
 * query parameters. appendCommonParams adds app, device, network and channel values to each post.
 * appendUserParams adds the signed-in user's id, pid and channel. Both choose "?" or "&" by
 * whether the URL already has a query.
 */
package com.alreza.basics.net;

import com.core.lib.util.AppUtil;
import com.core.lib.util.DeviceUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.util.NetworkUtil;
import com.alreza.data.bean.UserInfo;
import com.alreza.app.AppSession;
import com.alreza.common.util.ChannelUtil;
import com.alreza.common.util.DeviceIdProvider;

/**
 * Define Api Urls
 */

public class ApiUrls {

    /**
     * Read once from the system property "api.base.url", with a built-in default, when the class
     * loads. Every endpoint below is concatenated at that moment, so setting the property
     * afterwards changes nothing.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "https://api.clawmachine.example/api/");

    /**
     * Each constant is BASE_URL plus a controller/action path, grouped by the first path segment.
     * The string is requested exactly as written, including its letter case.
     */
    public static final String APP_IS_PROMOTE = BASE_URL + "App/ISPromote";
    public static final String APP_PROMOTE = BASE_URL + "App/Promote";
    public static final String APP_PL = BASE_URL + "App/PL";
    public static final String APP_POPS = BASE_URL + "App/Pops";
    public static final String APP_MODULE = BASE_URL + "App/Module";
    public static final String APP_TAB = BASE_URL + "App/Tab";
    public static final String APP_RANK = BASE_URL + "App/Rank";
    public static final String APP_CHECK = BASE_URL + "App/Check";
    public static final String APP_CHECK_DETAIL = BASE_URL + "App/CheckDetail";

    public static final String CONFIG_DETAIL = BASE_URL + "Config/Detail";
    public static final String CONFIG_UPDATE = BASE_URL + "Config/Update";
    public static final String CONFIG_SHARE = BASE_URL + "Config/Share";
    public static final String CONFIG_POP = BASE_URL + "Config/Pop";
    public static final String CONFIG_SHARE_DETAIL = BASE_URL + "Config/ShareDetail";
    /**
     * RechargeItem lives under the Config segment, not User.
     */
    public static final String RECHARGE_ITEM = BASE_URL + "Config/RechargeItem";

    public static final String USERS = BASE_URL + "User/Users";
    public static final String VERIFY_CODE = BASE_URL + "User/VerifyCode";
    public static final String BIND = BASE_URL + "User/bind";
    public static final String LOGIN = BASE_URL + "User/login";
    public static final String LOGOUT = BASE_URL + "User/Logout";
    public static final String USER_INFO = BASE_URL + "User/Info";
    public static final String TICKET = BASE_URL + "User/Ticket";
    public static final String B_SIMPLE_INFO = BASE_URL + "User/BSimpleInfo";
    public static final String CHANGE_NAME = BASE_URL + "User/ChangeName";
    public static final String CATCH_RECORD = BASE_URL + "User/CatchRecord";
    public static final String CATCHED_RECORD = BASE_URL + "User/CatchedRecord";
    public static final String USER_CATCHED = BASE_URL + "User/UserCatched";
    public static final String ORDER = BASE_URL + "User/Order";
    public static final String NOT_APPLY_SEND = BASE_URL + "User/NotApplySend";
    public static final String APPLY_SEND_V2 = BASE_URL + "User/ApplySendV2";
    public static final String MESSAGE = BASE_URL + "User/Message";
    public static final String SEND_TIP = BASE_URL + "User/SendTip";
    public static final String USE_WELFARE = BASE_URL + "User/UseWelfare";
    public static final String PROBLEM = BASE_URL + "User/Problem";
    public static final String APPEAL = BASE_URL + "User/Appeal";
    public static final String EXCHANGE_DOLL_COIN = BASE_URL + "User/ExchangeDollCoin";
    public static final String EXCHANGE_COIN = BASE_URL + "User/ExchangeCoin";
    public static final String SET_VIDEO_URL = BASE_URL + "User/SetVedioUrl";
    public static final String GET_INVITE = BASE_URL + "User/GetInvite";
    public static final String USE_INVITE = BASE_URL + "User/UseInvite";
    public static final String CHANNEL_CATCHED_RECORD = BASE_URL + "User/ChannleCatchedRecord";
    public static final String QUERY_ORDER = BASE_URL + "User/QueryOrder";
    public static final String UNIFIED_ORDER_V2 = BASE_URL + "User/UnifiedOrderV2";
    public static final String DOLL_PACK = BASE_URL + "User/DollPack";
    public static final String ADDRESS_DEL = BASE_URL + "User/AddressDel";
    public static final String ADDRESS_SET = BASE_URL + "User/AddressSet";
    public static final String SET_DEFAULT_ADDRESS = BASE_URL + "User/SetDefaultAddress";
    public static final String GET_ADDRESS_LIST = BASE_URL + "User/GetAddressList";
    public static final String GET_DEFAULT_ADDRESS = BASE_URL + "User/GetDefaultAddress";

    public static final String ROOM_BANNER = BASE_URL + "Room/Banner";
    public static final String ROOM_LIST_STATUS_V3 = BASE_URL + "Room/ListStatusV3";
    public static final String ROOM_DETAIL = BASE_URL + "Room/Detail";
    public static final String ROOM_DETAIL_V2 = BASE_URL + "Room/DetailV2";
    public static final String ROOM_STATUS = BASE_URL + "Room/Status";
    public static final String ROOM_SD_LIST = BASE_URL + "Room/SDList";

    public static final String CATCH_START = BASE_URL + "Catch/Start";
    public static final String CATCH_START_PUSH = BASE_URL + "Catch/StartPush";
    public static final String CATCH_END = BASE_URL + "Catch/End";
    public static final String CATCH_DIRECT = BASE_URL + "Catch/Direct";
    public static final String CATCH_PRESS = BASE_URL + "Catch/Press";

    public static final String ADDRESS_REGION = BASE_URL + "Address/Region";
    public static final String EXPRESS_TRACK = BASE_URL + "Address/ExpressTrack";

    public static final String TASK_VAS = BASE_URL + "Task/VAS";
    public static final String TASK_VAE = BASE_URL + "Task/VAE";
    public static final String TASK_POINT = BASE_URL + "Task/Point";
    public static final String TASK_POINT_EXCHANGE = BASE_URL + "Task/PointExchange";
    public static final String TASK_POINT_ORDER = BASE_URL + "Task/PointOrder";

    public static final String TC_SIGN = BASE_URL + "Token/TCSign";
    public static final String TCI_SIGN = BASE_URL + "Token/TCISign";

    /**
     * Uses a lower-case "app" segment, unlike the App group above.
     */
    public static final String VIDEO_DELAY = BASE_URL + "app/VideoDelay";

    /**
     * An absolute URL not built from BASE_URL, so the base-URL property does not affect it.
     */
    public static final String MAINTAIN_SCRIPT = "https://activity.clawmachine.example/maintain/index.js";

    /**
     * Example: "…/App/Tab" becomes "…/App/Tab?av=<version>&imei=<device
     * id>&sv=<os>&mt=<model>&pid=6&ns=<0|1|2>&c=<channel>". If the URL already holds "?", the
     * first pair starts with "&" instead.
     */
    public static String appendCommonParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        // Only av picks the separator; every later pair starts with "&", which relies on the first
        // one having opened the query.
        if (url.contains("?")) {
            sb.append("&av=").append(AppUtil.getVersionName());
        } else {
            sb.append("?av=").append(AppUtil.getVersionName());
        }
        sb.append("&imei=").append(DeviceIdProvider.getDeviceId());
        sb.append("&sv=").append(DeviceUtil.getOsVersion());
        sb.append("&mt=").append(DeviceUtil.getModel());
        sb.append("&pid=").append(6);
        sb.append("&ns=").append(networkType());
        sb.append("&c=").append(ChannelUtil.getChannel());
        return sb.toString();
    }

    /**
     * Passes NetworkUtil codes 0 and 1 through and folds every other value into 2. For example, a
     * reported 3 becomes 2.
     */
    private static int networkType() {
        int type;
        switch (NetworkUtil.getNetworkType()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            default:
                type = 2;
        }
        return type;
    }

    /**
     * Leaves the URL unchanged when AppSession holds no user. Otherwise it adds uid, then pid=6
     * and the channel, following the same "?" or "&" rule as appendCommonParams.
     */
    public static String appendUserParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        UserInfo userInfo = AppSession.getUserInfo();
        if (ValidationUtil.isNotNull(userInfo)) {
            if (url.contains("?")) {
                sb.append("&uid=").append(userInfo.getId());
            } else {
                sb.append("?uid=").append(userInfo.getId());
            }
            sb.append("&pid=").append(6);
            sb.append("&c=").append(ChannelUtil.getChannel());
        }

        return sb.toString();
    }

}
