package com.alreza.view.user.order.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.bean.AddressBean;

/**
 * Contract that ApplyActivity implements: the default address and the result of a delivery
 * request. errCode 2 on failure means the coins are not enough.
 */
public interface ApplyView extends BaseView {

    void setAddress(AddressBean addressBean);

    void showLoading();

    void hideLoading();

    void onApplyFailure(int errCode, String message);

    void onApplySuccess(String message);
}
