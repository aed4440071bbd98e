package com.alreza.view.user.information.adapter;

import android.app.Activity;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.ExpressOrder;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Delivery orders (list 1, second tab): dolls, status and waybill. Orders with a waybill show the
 * "look logistics" hint; the list opens the logistics screen for them.
 */
public class DeliveryAdapter extends BaseUserAdapter<ExpressOrder> {

    public DeliveryAdapter(Activity context) {
        super(context, R.layout.item_delivery);
    }

    @Override
    protected void convert(ViewHolder holder, ExpressOrder item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_time, item.getDt());
            holder.setText(R.id.tv_state, mContext.getString(getStatusText(item.getSt())));
            boolean hasWaybill = !ValidationUtil.isEmpty(item.getOd());
            holder.setVisible(R.id.tv_number, hasWaybill);
            holder.setVisible(R.id.tv_look, hasWaybill);
            if (hasWaybill) {
                holder.setText(R.id.tv_number, mContext.getString(R.string.waybill_number_source) + item.getOd());
            }
        }
    }

    /**
     * Same status codes as the logistics screen: 2 in transit, 3 delivered, 4 failed; anything
     * else is still being packed.
     */
    private int getStatusText(int status) {
        switch (status) {
            case 2:
                return R.string.logistics_go_ing;
            case 3:
                return R.string.logistics_succ;
            case 4:
                return R.string.logistics_fail;
            default:
                return R.string.status_package_ing;
        }
    }
}
