package com.alreza.view.user.paypal.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.model.bean.PayOrder;

/**
 * Contract that the pay screen implements for PaypalPresenter.
 */
public interface PaypalView extends BaseView {

    void showLoading(int msgRes);

    void onOrderCreated(PayOrder order);

    void onError(String message);

    void showUsableTickets(int count);
}
