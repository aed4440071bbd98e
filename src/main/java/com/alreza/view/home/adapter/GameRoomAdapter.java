/*
 * Binds each RoomSummary to an item_game_room row. The cover goes into iv_image through
 * ImageLoader with an extra argument of 5, and a badge chosen by status goes into iv_tip.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.data.bean.RoomSummary;
import com.alreza.action.R;
import com.alreza.basics.widget.BaseListAdapter;
import com.alreza.common.util.ImageLoader;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class GameRoomAdapter extends BaseListAdapter<RoomSummary> {

    public GameRoomAdapter(Context context) {
        super(context, R.layout.item_game_room);
    }

    @Override
    protected void convert(ViewHolder holder, RoomSummary item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.load(mContext, item.getCover(), (ImageView) holder.getView(R.id.iv_image), 5);
            // Status 1 and status 4 each have their own badge. Every other value, including 2 and
            // 3, falls through to the maintenance drawable.
            switch (item.getStatus()) {
                case 1:
                    holder.setBackgroundRes(R.id.iv_tip, R.drawable.room_game_ing);
                    break;
                case 4:
                    holder.setBackgroundRes(R.id.iv_tip, R.drawable.room_game_leisure);
                    break;
                default:
                    holder.setBackgroundRes(R.id.iv_tip, R.drawable.room_game_maintenance);
                    break;
            }
        }
    }
}
