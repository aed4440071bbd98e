/*
 * Binds each coupon row: name and date go into text views, and the row's opacity shows whether the
 * coupon can be used now.
 */
package com.alreza.view.user.information.adapter;

import android.app.Activity;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.Coupon;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Coupons (list 11). Coupons that cannot be used now (en false) are dimmed.
 */
public class CouponAdapter extends BaseUserAdapter<Coupon> {

    public CouponAdapter(Activity context) {
        super(context, R.layout.item_coupon);
    }

    @Override
    protected void convert(ViewHolder holder, Coupon item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_time, item.getDt());
            // Alpha is 1 when getEn() is true and 0.5 otherwise. It is set on every bind that has
            // an item, so a reused row view never keeps an earlier row's dimming.
            holder.itemView.setAlpha(item.getEn() ? 1F : 0.5F);
        }
    }
}
