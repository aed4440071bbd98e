/*
 * Loads images along two paths. URL loads go to a two-thread pool that downloads into a file
 * cache, decodes, and posts the bitmap back to the main thread. Resource loads run at once on the
 * caller's thread. The view's tag holds the URL last asked for and is the only guard against stale
 * results; show applies the rounding on both paths.
 */
package com.alreza.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.core.lib.util.ResourceUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.app.CachePaths;
import com.alreza.basics.net.DeviceHash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews. URLs are fetched off the main thread and kept in
 * CachePaths.CACHE_DIR (named by the md5 of the URL); the view stays empty until the image is
 * there, and a view reused for another URL in the meantime is left alone. radius (dp) rounds
 * the corners; avatars are cut to a circle.
 */
public class ImageLoader {

    /**
     * Two threads bound how many downloads and decodes run at once; further loads wait in the
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, 0);
    }

    public static void load(Context context, String url, ImageView view, int radius) {
        load(context, url, view, radius, false);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        load(context, url, view, 0, true);
    }

    private static void load(final Context context, final String url, final ImageView view, final int radius, final boolean circle) {
        // Set before the empty check, so an empty URL also makes any earlier pending load for this
        // view drop its result.
        view.setTag(url);
        view.setImageDrawable(null);
        if (ValidationUtil.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed fetch gives null and leaves the view empty. A tag changed by a
                        // later load, or cleared by a resource load, means this result is dropped.
                        if (ValidationUtil.isNotNull(bitmap) && url.equals(view.getTag())) {
                            show(context, view, bitmap, radius, circle);
                        }
                    }
                });
            }
        });
    }

    public static void load(Context context, int resId, ImageView view) {
        load(context, resId, view, 0);
    }

    public static void load(Context context, int resId, ImageView view, int radius) {
        // Clears the tag so a URL load still in flight does not overwrite this resource.
        view.setTag(null);
        // A bitmap is only needed for rounding. With radius 0, or when the resource does not
        // decode to a bitmap (such as an XML drawable), setImageResource is used unrounded.
        Bitmap bitmap = 0 == radius ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        if (ValidationUtil.isNull(bitmap)) {
            view.setImageResource(resId);
        } else {
            show(context, view, bitmap, radius, false);
        }
    }

    private static void show(Context context, ImageView view, Bitmap bitmap, int radius, boolean circle) {
        if (0 == radius && !circle) {
            view.setImageBitmap(bitmap);
        } else {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            if (circle) {
                drawable.setCircular(true);
            } else {
                // radius is in dp and converted to pixels here, so radius 8 gives the same visual
                // corner on any density.
                drawable.setCornerRadius(ResourceUtil.dp2px(radius));
            }
            view.setImageDrawable(drawable);
        }
    }

    /**
     * The cached file, downloaded first when missing; null when the URL cannot be read.
     */
    private static Bitmap fetch(String url) {
        File dir = new File(CachePaths.CACHE_DIR);
        // The file is named by the md5 of the URL, so the same URL always maps to the same file
        // and repeat loads skip the network.
        File file = new File(dir, DeviceHash.md5(url));
        if (!file.exists()) {
            dir.mkdirs();
            // Writing into a .part file and renaming it at the end keeps a half-written download
            // from passing the exists check above.
            File part = new File(dir, file.getName() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    connection.disconnect();
                }
                part.renameTo(file);
            } catch (Exception e) {
                // Any failure drops the partial file and returns null. This includes an error
                // status of 400 or above, which makes getInputStream throw.
                part.delete();
                return null;
            }
        }
        // Also null when the cached bytes are not a decodable image.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
