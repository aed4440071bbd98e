package com.alreza.view.user.information.view;

import com.core.lib.base.mvp.BaseView;

import java.util.List;

/**
 * Contract that UserListFragment implements for UserListPresenter: the pages of a list, the room
 * status polling of list type 7 and the results of the address and exchange actions.
 */
public interface UserListView extends BaseView {

    void onDataLoaded(boolean firstLoading, List res);

    void onDataEmpty();

    void onNetworkError();

    void onError(int errCode, String errMsg);

    void openUserList();

    void updateList(List statuses);

    void setPollInterval(int interval);

    void setBanners(List banners);

    void setCaughtCount(int caughtCount);

    void onAddressUpdated(int flag, String id, String address);
}
