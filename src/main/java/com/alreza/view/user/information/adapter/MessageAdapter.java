/*
 * Binds each notification row: getTi() goes into the title view, getDe() into the content view and
 * getDt() into the time view. Nothing is set when the item fails ValidationUtil.isNotEmpty.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.MessageItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Notifications (list 5): title, text and time.
 */
public class MessageAdapter extends BaseUserAdapter<MessageItem> {

    public MessageAdapter(Context context) {
        super(context, R.layout.item_message);
    }

    @Override
    protected void convert(ViewHolder holder, MessageItem item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_title, item.getTi());
            holder.setText(R.id.tv_content, item.getDe());
            holder.setText(R.id.tv_time, item.getDt());
        }
    }
}
