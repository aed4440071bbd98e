package com.alreza.app;

import android.content.Context;
import android.widget.ImageView;

import com.alreza.common.util.ImageLoader;
import com.yyydjk.library.BannerLayout;

/**
 * Loads the home banner's pages through the app's ImageLoader.
 */
public class BannerImageLoader implements BannerLayout.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        ImageLoader.load(context, path, imageView);
    }
}
