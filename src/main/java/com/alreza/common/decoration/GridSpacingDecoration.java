/*
 * Gives one-span cells of a two-column grid equal gaps and leaves other rows and non-grid items
 * alone.
 */
package com.alreza.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.core.lib.util.ResourceUtil;

/**
 * Even gaps around the cells of a two-column grid; rows spanning the full width (headers) get
 * none.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space = ResourceUtil.dp2px(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (1 != params.getSpanSize()) {
            return;
        }
        boolean left = 0 == params.getSpanIndex();
        // At 10dp the left cell gets 10 left and 5 right, and the right cell gets 5 left and 10
        // right, so the middle gap is also 10. Each cell gets 10 on top and none below.
        outRect.set(left ? space : space / 2, space, left ? space / 2 : space, 0);
    }
}
