/*
 * View contract through which a presenter delivers a ShareConfig for display.
 */
package com.alreza.view.assist.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.bean.ShareConfig;

public interface DetailView extends BaseView {
    void showDetail(ShareConfig config);
}
