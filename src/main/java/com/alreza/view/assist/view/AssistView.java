package com.alreza.view.assist.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.basics.net.ApiResponse;

/**
 * View contract for assist data, messages and the two checks before an exchange.
 */
public interface AssistView extends BaseView {
    void showData(ApiResponse response);

    void showMessage(String msg);

    void checkExchangeAmount();

    void checkBalanceAndExchange();
}
