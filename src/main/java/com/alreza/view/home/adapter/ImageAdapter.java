package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.widget.BaseListAdapter;
import com.alreza.common.util.ImageLoader;
import com.zhy.a.a.a.c;

/**
 * One image per URL string. Rows with an empty string make no load call.
 */
public class ImageAdapter extends BaseListAdapter<String> {


    public ImageAdapter(Context context) {
        super(context, R.layout.item_image);
    }

    @Override
    protected void convert(c holder, String item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.loadImage(mContext, item, (ImageView) holder.a(R.id.iv_image));
        }
    }
}
