package com.alreza.view.user.order.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.model.response.LogisticsInfo;

/**
 * Contract that LogisticsActivity implements: the tracking answer or its error text.
 */
public interface LogisticsView extends BaseView {

    void onError(String message);

    void showLogistics(LogisticsInfo logisticsInfo);
}
