/*
 * Binds points record rows: name and date as text, and getPo() formatted through adapter_change
 * into tv_coin. It uses the same item_record layout and format as the coin record rows.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.PointRecord;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Points records (list 17): what happened, when, and the signed points change.
 */
public class IntegralAdapter extends BaseUserAdapter<PointRecord> {

    public IntegralAdapter(Context context) {
        super(context, R.layout.item_record);
    }

    @Override
    protected void convert(ViewHolder holder, PointRecord item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_time, item.getDt());
            holder.setText(R.id.tv_coin, mContext.getString(R.string.adapter_change, item.getPo()));
        }
    }
}
