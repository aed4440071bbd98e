/*
 * A static store over one private SharedPreferences file that keeps the session and settings
 * across processes. init must run before any accessor, since every method reads prefs, and
 * DollApplication.onCreate calls it first. Beans and lists go through putBean as fastjson text,
 * and getBean or getList parse them again on each read, giving null when the key is absent. Flags
 * and numbers use typed getters with defaults. Every write uses apply(), so a value is visible to
 * the next read at once while the disk write happens later.
 */
package com.alreza.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alreza.data.bean.AdBean;
import com.alreza.data.bean.AuthToken;
import com.alreza.data.bean.ConfigInfo;
import com.alreza.data.bean.ExchangeInfo;
import com.alreza.data.bean.ShareConfig;
import com.alreza.data.bean.UserInfo;

import java.util.List;

/**
 * The session and settings, kept in SharedPreferences so they outlive the process; beans are
 * stored as fastjson text. Passing null to a setter removes the value.
 */
public class AppSession {

    /**
     * Name of the preferences file; it is opened with MODE_PRIVATE in init.
     */
    private static final String PREFS = "app_session";

    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_SHARE_CONFIG = "share_config";
    private static final String KEY_ADS = "ads";
    private static final String KEY_TOP_MESSAGES = "top_messages";
    private static final String KEY_DELIVERY_TIPS = "delivery_tips";
    private static final String KEY_POINT_INFO = "point_info";
    private static final String KEY_MUSIC = "background_music";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_MOBILE_NETWORK = "mobile_network";

    /**
     * Null until init runs, so any getter or setter called earlier throws a NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UserInfo getUserInfo() {
        return getBean(KEY_USER, UserInfo.class);
    }

    public static void setUserInfo(UserInfo userInfo) {
        putBean(KEY_USER, userInfo);
    }

    /**
     * The id of the signed-in user, "" without one.
     */
    public static String getUserId() {
        UserInfo userInfo = getUserInfo();
        // Parses the stored user on each call; the id is turned into text with String.valueOf.
        return null == userInfo ? "" : String.valueOf(userInfo.getId());
    }

    public static AuthToken getAuthToken() {
        return getBean(KEY_TOKEN, AuthToken.class);
    }

    public static void setAuthToken(AuthToken authToken) {
        putBean(KEY_TOKEN, authToken);
    }

    public static boolean isLogin() {
        // Sign-in state comes only from the stored token, so setAuthToken(null) makes this false.
        return null != getAuthToken();
    }

    /**
     * How the user signed in; 4 is a guest, -1 nobody.
     */
    public static int getLoginType() {
        // Returns -1 when nothing was ever stored.
        return prefs.getInt(KEY_LOGIN_TYPE, -1);
    }

    public static void setLoginType(int loginType) {
        prefs.edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    /**
     * The account last signed in with.
     */
    public static String getLoginInfo() {
        return prefs.getString(KEY_LOGIN_INFO, null);
    }

    public static void setLoginInfo(String account) {
        // A null account removes the key, since SharedPreferences treats a null string as a
        // removal.
        prefs.edit().putString(KEY_LOGIN_INFO, account).apply();
    }

    public static ConfigInfo getConfigInfo() {
        return getBean(KEY_CONFIG, ConfigInfo.class);
    }

    public static void setConfigInfo(ConfigInfo configInfo) {
        putBean(KEY_CONFIG, configInfo);
    }

    public static ShareConfig getShareConfig() {
        return getBean(KEY_SHARE_CONFIG, ShareConfig.class);
    }

    public static void setShareConfig(ShareConfig shareConfig) {
        putBean(KEY_SHARE_CONFIG, shareConfig);
    }

    public static List<AdBean> getAds() {
        return getList(KEY_ADS, AdBean.class);
    }

    public static void setAds(List<AdBean> ads) {
        // Lists are stored through putBean as a JSON array and read back element by element with
        // getList.
        putBean(KEY_ADS, ads);
    }

    /**
     * Notices shown at the top of the doll list.
     */
    public static List<String> getTopMessages() {
        return getList(KEY_TOP_MESSAGES, String.class);
    }

    public static void setTopMessages(List<String> messages) {
        putBean(KEY_TOP_MESSAGES, messages);
    }

    /**
     * Tips shown on the delivery application screen.
     */
    public static List<String> getDeliveryTips() {
        return getList(KEY_DELIVERY_TIPS, String.class);
    }

    public static void setDeliveryTips(List<String> tips) {
        putBean(KEY_DELIVERY_TIPS, tips);
    }

    public static ExchangeInfo getPointInfo() {
        return getBean(KEY_POINT_INFO, ExchangeInfo.class);
    }

    public static void savePointInfo(ExchangeInfo pointInfo) {
        putBean(KEY_POINT_INFO, pointInfo);
    }

    public static boolean isBackgroundMusicOn() {
        // Music, sound and vibration default to on; mobile data defaults to off.
        return prefs.getBoolean(KEY_MUSIC, true);
    }

    public static void setBackgroundMusicOn(boolean on) {
        prefs.edit().putBoolean(KEY_MUSIC, on).apply();
    }

    public static boolean isSoundOn() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    public static void setSoundOn(boolean on) {
        prefs.edit().putBoolean(KEY_SOUND, on).apply();
    }

    public static boolean isVibrationOn() {
        return prefs.getBoolean(KEY_VIBRATION, true);
    }

    public static void setVibrationOn(boolean on) {
        prefs.edit().putBoolean(KEY_VIBRATION, on).apply();
    }

    /**
     * Whether games may start on mobile data without asking first.
     */
    public static boolean isMobileNetworkAllowed() {
        return prefs.getBoolean(KEY_MOBILE_NETWORK, false);
    }

    public static void setMobileNetworkAllowed(boolean allowed) {
        prefs.edit().putBoolean(KEY_MOBILE_NETWORK, allowed).apply();
    }

    private static <T> T getBean(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // Each call builds a new object, so changing a returned bean saves nothing until it is
        // passed to a setter.
        return null == json ? null : JSON.parseObject(json, type);
    }

    private static <T> List<T> getList(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // Parses a JSON array into a list of type; an absent key gives null, not an empty list.
        return null == json ? null : JSON.parseArray(json, type);
    }

    private static void putBean(String key, Object bean) {
        // A null bean removes the key; anything else is stored as its fastjson text.
        prefs.edit().putString(key, null == bean ? null : JSON.toJSONString(bean)).apply();
    }
}
