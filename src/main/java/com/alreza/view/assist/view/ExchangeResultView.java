/*
 * View contract through which a presenter hands a GroupMember result back.
 */
package com.alreza.view.assist.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.bean.GroupMember;

public interface ExchangeResultView extends BaseView {

    void showResult(GroupMember member);
}
