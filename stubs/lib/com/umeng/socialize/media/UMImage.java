// Stand-in for Umeng share (com.umeng.socialize): an image (URL) attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
