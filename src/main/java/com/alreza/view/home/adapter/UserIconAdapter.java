/*
 * Binds UserInfo2 entries to item_user_icon rows. Each user's avatar is taken from getReadHeader
 * and loaded into iv_image with ImageLoader.loadAvatar. Entries that ValidationUtil reports as
 * empty are skipped.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.data.bean.UserInfo2;
import com.alreza.action.R;
import com.alreza.basics.widget.BaseListAdapter;
import com.alreza.common.util.ImageLoader;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class UserIconAdapter extends BaseListAdapter<UserInfo2> {

    public UserIconAdapter(Context context) {
        super(context, R.layout.item_user_icon);
    }

    @Override
    protected void convert(ViewHolder holder, UserInfo2 item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.loadAvatar(mContext,item.getReadHeader(), (ImageView) holder.getView(R.id.iv_image));
        }
    }
}
