/*
 * Talks to the server for the delivery screen: loadAddress fetches the default address, and
 * submitOrder sends the chosen address with the dolls to deliver. Both answer through the attached
 * ApplyView. Each callback reads getView() again, because the screen may have detached while the
 * request ran.
 */
package com.alreza.view.user.order.presenter;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.core.lib.util.ValidationUtil;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.data.bean.AddressBean;
import com.alreza.data.bean.DollItem;
import com.alreza.data.event.DollRemoveEvent;
import com.alreza.view.user.order.view.ApplyView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the default address and sends the delivery request for ApplyActivity.
 */
public class ApplyPresenter extends BaseMvpPresenter<ApplyView> {

    /**
     * Sends the address id and the doll ids. On success the sent dolls leave the my-dolls list
     * through DollRemoveEvent.
     */
    public void submitOrder(String addressId, List<DollItem> dollList) {
        ApplyView view = getView();
        if (ValidationUtil.isNotNull(view)) {
            view.showLoading();
        }
        // The ids are collected once and kept final so the removal event carries exactly the dolls
        // that were sent; for example, two dolls give a list of their two ids.
        final List<String> ids = new ArrayList<>();
        for (DollItem doll : dollList) {
            ids.add(doll.getId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("aid", addressId);
        // The body is JSON of the form {aid, ids}, with ids as an array of strings.
        params.put("ids", ids);
        HttpHelper.postWithToken(ApiUrls.APPLY_SEND_V2, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The event goes out before the view check, so the my-dolls list drops the dolls
                // even when this screen is already gone.
                EventBus.getDefault().post(new DollRemoveEvent(ids));
                ApplyView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.onApplySuccess(apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int error, String message) {
                ApplyView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.onApplyFailure(error, message);
                }
            }
        }));
    }

    /**
     * Empty data means the user has no default address, and the view is given null.
     */
    public void loadAddress() {
        // No parameters are sent; the answer's data is either empty or one address in JSON.
        HttpHelper.postWithToken(ApiUrls.GET_DEFAULT_ADDRESS, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                ApplyView view = getView();
                if (ValidationUtil.isNotNull(view)) {
                    view.setAddress(ValidationUtil.isEmpty(apiResponse.getData()) ? null
                            : JSON.parseObject(apiResponse.getData(), AddressBean.class));
                }
            }

            @Override
            public void onFailure(int error, String message) {
                // The address row keeps what it shows.
            }
        }));
    }
}
