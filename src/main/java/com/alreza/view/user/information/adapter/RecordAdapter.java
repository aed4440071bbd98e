/*
 * Binds coin record rows: name and date as text, and getCo() formatted through adapter_change into
 * tv_coin. This is the same layout and format the points rows use.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.CoinRecord;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Coin records (list 2): what happened, when, and the signed coin change.
 */
public class RecordAdapter extends BaseUserAdapter<CoinRecord> {

    public RecordAdapter(Context context) {
        super(context, R.layout.item_record);
    }

    @Override
    protected void convert(ViewHolder holder, CoinRecord item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_time, item.getDt());
            holder.setText(R.id.tv_coin, mContext.getString(R.string.adapter_change, item.getCo()));
        }
    }
}
