package com.alreza.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.core.lib.util.ResourceUtil;

/**
 * Space between the items of a horizontal list, and before the first one.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space = ResourceUtil.dp2px(8);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0 == parent.getChildAdapterPosition(view) ? space : 0, 0, space, 0);
    }
}
