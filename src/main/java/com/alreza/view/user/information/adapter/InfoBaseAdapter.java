package com.alreza.view.user.information.adapter;

import android.content.Context;

/**
 * Base of the room and video adapters. isReversed is the list-direction flag VideoAdapter reads to
 * find its last row; it starts false.
 */
public abstract class InfoBaseAdapter<T> extends BaseUserAdapter<T> {

    protected boolean isReversed;

    public InfoBaseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
