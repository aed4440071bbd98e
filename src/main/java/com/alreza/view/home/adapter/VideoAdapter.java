/*
 * Binds RoomVideoItem entries to item_video rows, showing the name, time and image, and styles the
 * rows as one grouped block. The row counted as last takes the bottom background, no bottom margin
 * and a hidden ic_long. Other rows keep a bottom margin, and layout position 1 takes the top
 * background. Which position counts as last depends on the inherited isReversed flag: with 5 items
 * it is position 4 when isReversed is set and position 5 otherwise.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.core.lib.util.ResourceUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.data.model.RoomVideoItem;
import com.alreza.action.R;
import com.alreza.common.util.ImageLoader;
import com.alreza.view.user.information.adapter.InfoBaseAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VideoAdapter extends InfoBaseAdapter<RoomVideoItem> {

    /**
     * 15dp is converted to pixels once per adapter and used for both side margins and the gap
     * below each non-last row.
     */
    private int itemMargin = ResourceUtil.dp2px(15.0F);

    public VideoAdapter(Context context) {
        super(context, R.layout.item_video);
    }

    @Override
    protected void convert(ViewHolder holder, RoomVideoItem item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_name,item.getNa());
            holder.setText(R.id.tv_time,item.getDt());
            ImageLoader.load(mContext,item.getHd(), (ImageView) holder.getView(R.id.iv_image));

            // the last item gets the bottom background and no bottom margin
            if (isReversed && holder.getLayoutPosition() + 1 == getItemCount() || !isReversed && holder.getLayoutPosition() == getItemCount()) {
                holder.getView(R.id.rl_item).setBackgroundResource(R.drawable.btn_onclick_bottom);
                ((FrameLayout.LayoutParams) holder.getView(R.id.rl_item).getLayoutParams()).setMargins(itemMargin, 0, itemMargin, 0);

                holder.setVisible(R.id.ic_long, false);
            } else {
                // With 5 items and isReversed false, position 1 gets the top shape, positions 2 to
                // 4 the middle one and position 5 the bottom one.
                holder.getView(R.id.rl_item).setBackgroundResource(holder.getLayoutPosition() == 1 ? R.drawable.btn_onclick_top : R.drawable.btn_onclick);
                ((FrameLayout.LayoutParams) holder.getView(R.id.rl_item).getLayoutParams()).setMargins(itemMargin, 0, itemMargin, itemMargin);
                holder.setVisible(R.id.ic_long, true);
            }
        }
    }
}
