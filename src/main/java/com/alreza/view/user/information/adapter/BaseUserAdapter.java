package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.alreza.basics.widget.BaseListAdapter;

/**
 * Base of the user-list adapters (UserListFragment picks one per list type).
 */
public abstract class BaseUserAdapter<T> extends BaseListAdapter<T> {

    /**
     * Set by the list on every load: true when the rows come from a first page.
     */
    protected boolean firstLoading = true;

    public BaseUserAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setFirstLoading(boolean firstLoading) {
        this.firstLoading = firstLoading;
    }
}
