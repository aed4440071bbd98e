/*
 * Fetches list pages for the user list screens and performs address, banner, room-status and
 * doll-exchange requests, reporting results to the attached UserListView. loadList picks the
 * endpoint, item class and extra parameters from the list type and posts with or without the
 * token. It then parses the "list" array of the answer into that class. Every callback reads
 * getView() when the answer arrives and drops the result if no view is attached. Failures of list,
 * address and exchange calls go through notifyFailure, while banner and room-status failures are
 * ignored.
 */
package com.alreza.view.user.information.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.data.bean.AddressBean;
import com.alreza.data.bean.Banner;
import com.alreza.data.bean.CoinDollItem;
import com.alreza.data.bean.CoinRecord;
import com.alreza.data.bean.Coupon;
import com.alreza.data.bean.DollItem;
import com.alreza.data.bean.ExpressOrder;
import com.alreza.data.bean.GrabRecord;
import com.alreza.data.bean.MessageItem;
import com.alreza.data.bean.PointRecord;
import com.alreza.data.bean.RankUser;
import com.alreza.data.bean.RoomInfo;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.bean.WxItem;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.data.event.DollRemoveEvent;
import com.alreza.data.event.ExchangeEvent;
import com.alreza.data.model.RoomStatus;
import com.alreza.view.user.information.view.UserListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the pages of every UserListFragment list type and runs the actions taken on them. Each
 * list answer carries its items in "list"; type 7 adds the poll interval "span" and type 9 the
 * other user's catch count "count".
 */
public class UserListPresenter extends BaseMvpPresenter<UserListView> {

    /**
     * firstPage is passed unchanged to onDataLoaded. position selects the tab for type 1 and is
     * sent as tp for type 8. tabKey, rankUserId, dolls and redSelect are read only by types 7, 9,
     * 10 and 11 respectively.
     */
    public void loadList(final boolean firstPage, int listType, int pageNo, int position, String tabKey,
                         int rankUserId, List<DollItem> dolls, double redSelect) {
        Map<String, Object> params = new HashMap<>();
        // Every type pages with pn except type 11, which removes it and sends the page number as i
        // instead.
        params.put("pn", pageNo);
        String url;
        Class itemClass;
        switch (listType) {
            case 0:
                url = ApiUrls.CATCHED_RECORD;
                itemClass = GrabRecord.class;
                break;
            case 1:
                // Position 0 holds the dolls still kept, position 1 the delivery orders.
                if (0 == position) {
                    url = ApiUrls.NOT_APPLY_SEND;
                    itemClass = DollItem.class;
                } else {
                    url = ApiUrls.DOLL_PACK;
                    itemClass = ExpressOrder.class;
                }
                break;
            case 2:
                url = ApiUrls.ORDER;
                itemClass = CoinRecord.class;
                break;
            case 3:
                url = ApiUrls.CATCH_RECORD;
                itemClass = GrabRecord.class;
                break;
            case 4:
                url = ApiUrls.RECHARGE_ITEM;
                itemClass = WxItem.class;
                break;
            case 5:
                url = ApiUrls.MESSAGE;
                itemClass = MessageItem.class;
                break;
            case 6:
                url = ApiUrls.GET_ADDRESS_LIST;
                itemClass = AddressBean.class;
                break;
            case 7:
                url = ApiUrls.APP_MODULE;
                itemClass = RoomInfo.class;
                params.put("lk", tabKey);
                break;
            case 8:
                url = ApiUrls.APP_RANK;
                itemClass = RankUser.class;
                params.put("tp", position);
                break;
            case 9:
                url = ApiUrls.USER_CATCHED;
                itemClass = GrabRecord.class;
                params.put("uid", rankUserId);
                break;
            case 10:
                url = ApiUrls.EXCHANGE_DOLL_COIN;
                itemClass = CoinDollItem.class;
                // Only the doll ids are sent. A null doll list sends an empty ids array.
                List<String> ids = new ArrayList<>();
                if (ValidationUtil.isNotNull(dolls)) {
                    for (DollItem doll : dolls) {
                        ids.add(doll.getId());
                    }
                }
                params.put("ids", ids);
                break;
            case 11:
                // i is the page, a = 0 asks for every ticket, pr is the price the user is paying
                // (0 outside the pay screen) so the server can mark which tickets are usable.
                url = ApiUrls.TICKET;
                itemClass = Coupon.class;
                params.remove("pn");
                params.put("i", pageNo);
                params.put("a", 0);
                params.put("pr", redSelect);
                break;
            case 17:
                url = ApiUrls.TASK_POINT_ORDER;
                itemClass = PointRecord.class;
                break;
            default:
                // Any type without a case here, for example 12, returns before any request is
                // made, so the view receives no callback at all.
                return;
        }
        // itemClass is assigned in several branches and listType is not final, so final copies are
        // made for the anonymous callback to read.
        final Class listClass = itemClass;
        final int type = listType;
        // Rooms, ranking, another user's catches and recharge items are public, so guests get
        // them too; every other list is the user's own and needs the token.
        boolean needToken = 4 != listType && 7 != listType && 8 != listType && 9 != listType;
        HttpHelper.post(url, JSON.toJSONString(params), needToken, new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                UserListView view = getView();
                if (ValidationUtil.isNull(view)) {
                    return;
                }
                // An empty data body is treated as an empty object. The lookup of "list" then
                // finds nothing, and the null check below replaces the result with an empty list
                // instead of failing.
                JSONObject data = ValidationUtil.isEmpty(apiResponse.getData()) ? new JSONObject()
                        : JSON.parseObject(apiResponse.getData());
                List list = JSON.parseArray(data.getString("list"), listClass);
                if (ValidationUtil.isNull(list)) {
                    list = new ArrayList();
                }
                // Called even with an empty list, so on success the view always hears back.
                view.onDataLoaded(firstPage, list);
                // span must be positive to change the poll interval. A missing key reads as 0
                // through getIntValue, which leaves the current interval as it is.
                if (7 == type && data.getIntValue("span") > 0) {
                    view.setPollInterval(data.getIntValue("span"));
                }
                if (9 == type) {
                    // A missing count arrives as 0.
                    view.setCaughtCount(data.getIntValue("count"));
                }
            }

            @Override
            public void onFailure(int error, String message) {
                notifyFailure(error, message);
            }
        }));
    }

    /**
     * action 0 makes the address the default one, 2 deletes it.
     */
    public void handleAddress(final int action, final AddressBean addressBean) {
        Map<String, Object> params = new HashMap<>();
        // Only the id is sent. The rest of addressBean is used to build the text handed back to
        // the view.
        params.put("id", addressBean.getId());
        HttpHelper.postWithToken(0 == action ? ApiUrls.SET_DEFAULT_ADDRESS : ApiUrls.ADDRESS_DEL,
                JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                UserListView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    // The text is getProN(), getCiN(), getCoN() and getDe() joined with no
                    // separator. The action is passed back as well, so the view can tell setting
                    // the default apart from deleting.
                    view.onAddressUpdated(action, addressBean.getId(), addressBean.getProN()
                            + addressBean.getCiN() + addressBean.getCoN() + addressBean.getDe());
                }
            }

            @Override
            public void onFailure(int error, String message) {
                notifyFailure(error, message);
            }
        }));
    }

    public void loadBanners() {
        // Sent without a token and with an empty body.
        HttpHelper.postJson(ApiUrls.ROOM_BANNER, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                UserListView view = getView();
                // An empty data body leaves the view's banners as they were.
                if (ValidationUtil.isNotNull(view) && ValidationUtil.isNotEmpty(apiResponse.getData())) {
                    view.setBanners(JSON.parseArray(JSON.parseObject(apiResponse.getData()).getString("list"), Banner.class));
                }
            }

            @Override
            public void onFailure(int error, String message) {
                // The banner stays collapsed.
            }
        }));
    }

    /**
     * Asks the status of the rooms shown. Nothing is sent once the activity is finishing, since
     * the polling loop can outlive the page by one interval.
     */
    public void refreshRoomStatus(Activity activity, List items, int position) {
        // A null activity or an empty item list also sends nothing.
        if (ValidationUtil.isNull(activity) || activity.isFinishing() || ValidationUtil.isEmpty(items)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            // Every element must be a RoomInfo; any other type throws ClassCastException here.
            ids.add(((RoomInfo) item).getId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        HttpHelper.postJson(ApiUrls.ROOM_LIST_STATUS_V3, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                UserListView view = getView();
                if (ValidationUtil.isNotNull(view) && ValidationUtil.isNotEmpty(apiResponse.getData())) {
                    List<RoomStatus> list = JSON.parseArray(JSON.parseObject(apiResponse.getData()).getString("list"), RoomStatus.class);
                    // An answer without a list leaves the view unchanged.
                    if (ValidationUtil.isNotNull(list)) {
                        view.updateList(list);
                    }
                }
            }

            @Override
            public void onFailure(int error, String message) {
                // The next poll tries again.
            }
        }));
    }

    /**
     * Exchanges the selected dolls for coins. The answer's "coin" is the new balance. The dolls
     * leave the my-dolls list, the coin records open and the exchange list closes.
     */
    public void exchangeCoins(final List<String> dollIds, int totalCoin) {
        Map<String, Object> params = new HashMap<>();
        // totalCoin is sent as given. The balance stored afterwards comes from the answer's coin,
        // not from this sum.
        params.put("ids", dollIds);
        params.put("coin", totalCoin);
        HttpHelper.postWithToken(ApiUrls.EXCHANGE_COIN, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The balance is updated only when a user is in the session and the answer has
                // data. The events below are posted either way.
                UserInfo userInfo = AppSession.getUserInfo();
                if (ValidationUtil.isNotNull(userInfo) && ValidationUtil.isNotEmpty(apiResponse.getData())) {
                    userInfo.setCoin(JSON.parseObject(apiResponse.getData()).getIntValue("coin"));
                    AppSession.setUserInfo(userInfo);
                }
                if (ValidationUtil.isNotEmpty(apiResponse.getMessage())) {
                    ToastUtil.show(apiResponse.getMessage());
                }
                // The events keep a fixed order even when no view is attached: removal and coin
                // change go before openUserList, and ExchangeEvent goes last.
                EventBus.getDefault().post(new DollRemoveEvent(dollIds));
                EventBus.getDefault().post(new CoinChangeEvent());
                UserListView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.openUserList();
                }
                EventBus.getDefault().post(new ExchangeEvent());
            }

            @Override
            public void onFailure(int error, String message) {
                notifyFailure(error, message);
            }
        }));
    }

    /**
     * Negative codes are the client-side ones (no network, server down, unreadable answer).
     */
    private void notifyFailure(int error, String message) {
        UserListView view = getView();
        if (ValidationUtil.isNull(view)) {
            return;
        }
        // For example, error -1 shows the network error state, while a positive server code goes
        // to onError together with its message.
        if (error < 0) {
            view.onNetworkError();
        } else {
            view.onError(error, message);
        }
    }
}
