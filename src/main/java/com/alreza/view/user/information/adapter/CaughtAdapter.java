package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.common.util.ImageLoader;
import com.alreza.data.bean.GrabRecord;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Grid of caught dolls (own list 0, another user's list 9). A doll already applied for delivery
 * (aStat 1) carries the applied tag.
 */
public class CaughtAdapter extends BaseUserAdapter<GrabRecord> {

    public CaughtAdapter(Context context) {
        super(context, R.layout.item_caught);
    }

    @Override
    protected void convert(ViewHolder holder, GrabRecord item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.load(mContext, item.getIg(), (ImageView) holder.getView(R.id.iv_image));
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_time, item.getDt());
            holder.setVisible(R.id.tv_state, 1 == item.getaStat());
        }
    }
}
