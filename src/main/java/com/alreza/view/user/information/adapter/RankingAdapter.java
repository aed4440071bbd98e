/*
 * Binds ranking rows: the rank number worked out from the row position, the avatar, the name and
 * the catch count formatted through caught_in_the.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.common.util.ImageLoader;
import com.alreza.data.bean.RankUser;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Ranking rows (list 8). The list moves the first three users into its header, so the first row
 * here is rank 4.
 */
public class RankingAdapter extends BaseUserAdapter<RankUser> {

    /**
     * Number of ranks already shown above this list. It is added to each row position so that
     * numbering carries on after them.
     */
    private static final int HEADER_RANKS = 3;

    public RankingAdapter(Context context) {
        super(context, R.layout.item_ranking);
    }

    @Override
    protected void convert(ViewHolder holder, RankUser item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            // Position is 0-based, so the first row shows 0 + 1 + 3 = 4, and position 5 shows 9.
            holder.setText(R.id.tv_rank, String.valueOf(position + 1 + HEADER_RANKS));
            ImageLoader.loadAvatar(mContext, item.getHd(), (ImageView) holder.getView(R.id.iv_head));
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_coin, mContext.getString(R.string.caught_in_the, item.getNu()));
        }
    }
}
