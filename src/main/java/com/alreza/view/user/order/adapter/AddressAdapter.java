/*
 * Binds each receiving address to a row and turns the row's buttons into AddressEvent posts. The
 * list that owns the adapter handles those events, and after the server answers it calls
 * setDefault or removeById, so the rows follow the server's state.
 */
package com.alreza.view.user.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.AddressBean;
import com.alreza.data.event.AddressEvent;
import com.alreza.view.user.information.adapter.BaseUserAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

/**
 * Receiving addresses (list 6). The row's default, edit and delete buttons post an AddressEvent of
 * type 0, 1 and 2; the list answers with setDefault or removeById once the server agrees.
 */
public class AddressAdapter extends BaseUserAdapter<AddressBean> {

    public AddressAdapter(Context context) {
        super(context, R.layout.item_address);
    }

    /**
     * Sets df to 1 on the address with this id and 0 on all others, so at most one row shows as
     * default. An id that matches nothing leaves every row unchecked.
     */
    public void setDefault(String id) {
        for (AddressBean item : getDatas()) {
            item.setDf(item.getId().equals(id) ? 1 : 0);
        }
    }

    /**
     * Removes the first address with this id and stops there. The iterator's own remove avoids the
     * exception that removing from the list during a for-each loop would throw.
     */
    public void removeById(String id) {
        Iterator<AddressBean> iterator = getDatas().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(id)) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    protected void convert(ViewHolder holder, final AddressBean item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            holder.setText(R.id.tv_user_name, item.getRe());
            holder.setText(R.id.tv_number, item.getTel());
            // The full address is the province, city, county and detail names put into the
            // show_real_address format.
            holder.setText(R.id.tv_address, mContext.getString(R.string.show_real_address, item.getProN(), item.getCiN(), item.getCoN(), item.getDe()));
            ((CheckBox) holder.getView(R.id.cb_default)).setChecked(1 == item.getDf());
            holder.getView(R.id.cb_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check mark follows the data, which changes only when the server agrees.
                    ((CheckBox) v).setChecked(1 == item.getDf());
                    // Only a row that is not yet the default asks for the change; tapping the
                    // current default sends nothing.
                    if (1 != item.getDf()) {
                        EventBus.getDefault().post(new AddressEvent(0, item));
                    }
                }
            });
            holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AddressEvent(1, item));
                }
            });
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AddressEvent(2, item));
                }
            });
        }
    }
}
