/*
 * Binds recharge package rows: the name, the coin amount through adapter_coins and the price
 * through adapter_price.
 */
package com.alreza.view.user.information.adapter;

import android.app.Activity;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.WxItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Recharge packages (list 4): coins and price. After a first-page load the first package carries
 * the recommended tag.
 */
public class WxListAdapter extends BaseUserAdapter<WxItem> {

    public WxListAdapter(Activity context) {
        super(context, R.layout.item_wx);
    }

    @Override
    protected void convert(ViewHolder holder, WxItem item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_coin, mContext.getString(R.string.adapter_coins, item.getCo()));
            holder.setText(R.id.tv_price, mContext.getString(R.string.adapter_price, item.getPr()));
            // The tag shows only at position 0, and only while the base class's firstLoading flag
            // is true. Visibility is set on every bind, so a later row that reuses the first row's
            // view has its tag hidden.
            holder.setVisible(R.id.tv_tag, firstLoading && 0 == position);
        }
    }
}
