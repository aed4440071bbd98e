/*
 * View contract through which a presenter hands a message string back.
 */
package com.alreza.view.assist.view;

import com.core.lib.base.mvp.BaseView;

public interface CodeView extends BaseView {
    void showMessage(String msg);
}
