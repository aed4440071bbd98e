/*
 * Binds a list of image URL strings to item_image rows, loading each one into iv_image through
 * ImageLoader. Entries that ValidationUtil reports as empty are skipped.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.widget.BaseListAdapter;
import com.alreza.common.util.ImageLoader;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ImageAdapter extends BaseListAdapter<String> {


    public ImageAdapter(Context context) {
        super(context, R.layout.item_image);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.load(mContext, item, (ImageView) holder.getView(R.id.iv_image));
        }
    }
}
