/*
 * View contract through which a presenter delivers a PromoteResult for display.
 */
package com.alreza.view.assist.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.bean.PromoteResult;

public interface QueryResultView extends BaseView {
    void showResult(PromoteResult result);
}
