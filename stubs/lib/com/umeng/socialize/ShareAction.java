// Stand-in for Umeng share (com.umeng.socialize): builds and sends one share. No share target (WeChat) exists
// here, so share() reports onStart and then onError on the main thread, as Umeng does when the app is missing;
// a test's own call may set succeed, and then it reports onResult instead. last is the link shared last.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    /** Set only by a test: shares then succeed. */
    public static boolean succeed;

    public static UMWeb last;

    private Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        last = web;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (succeed) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new IllegalStateException("no " + platform + " client in this build"));
                }
            }
        });
    }
}
