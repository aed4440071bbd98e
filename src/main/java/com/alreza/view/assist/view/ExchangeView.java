/*
 * Callbacks that WelfareActivity implements: a GroupMember result, plus showing and hiding a
 * loading state.
 */
package com.alreza.view.assist.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.bean.GroupMember;

public interface ExchangeView extends BaseView {
    void showResult(GroupMember member);

    void showLoading();

    void hideLoading();
}
