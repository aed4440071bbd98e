package com.alreza.view.assist.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.basics.net.ApiResponse;

/**
 * View contract for assist data, messages and a loading indicator.
 */
public interface AssistView extends BaseView {
    void showData(ApiResponse response);

    void showMessage(String msg);

    void showLoading();

    void hideLoading();
}
