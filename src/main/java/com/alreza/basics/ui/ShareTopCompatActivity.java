/*
 * Shares a web page link to WeChat through Umeng for screens with a title bar. The public share
 * either asks the user with a two-item dialog or goes straight to Moments. The private overload
 * then wraps the link, title, text and thumbnail in a UMWeb and starts a ShareAction. Every share
 * uses the one shareListener, which turns the SDK's answer into onShareSuccess or onShareFailure.
 */
package com.alreza.basics.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alreza.action.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Title-bar screen that shares a web link to WeChat through Umeng.
 */
public abstract class ShareTopCompatActivity extends TopCompatActivity {

    /**
     * Shares a link with title, text and thumbnail. Type 1 lets the user pick WeChat friends or
     * Moments (onShareWeixinFriend / onShareMoments report the pick); any other type goes to
     * Moments. The outcome arrives in onShareSuccess / onShareFailure.
     */
    protected void share(final String url, final String title, final String content,
                         final String imageUrl, int type) {
        if (1 == type) {
            // Dismissing the dialog without picking an item shares nothing and calls none of the
            // hooks.
            new AlertDialog.Builder(this)
                    .setItems(new CharSequence[]{getString(R.string.uibase_share_weixin),
                            getString(R.string.uibase_share_moments)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped item: 0 is the first entry (WeChat
                            // friend), anything else is Moments. The pick hook runs before the
                            // share starts.
                            if (0 == which) {
                                onShareWeixinFriend();
                                share(SHARE_MEDIA.WEIXIN, url, title, content, imageUrl);
                            } else {
                                onShareMoments();
                                share(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, content, imageUrl);
                            }
                        }
                    })
                    .show();
        } else {
            share(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, content, imageUrl);
        }
    }

    private void share(SHARE_MEDIA media, String url, String title, String content, String imageUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(this, imageUrl));
        new ShareAction(this)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Shared by every share call. A cancel is reported as onShareFailure just like an error, so
     * the hook alone can't tell them apart; onStart is ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            onShareSuccess(media);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            onShareFailure(media);
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            onShareFailure(media);
        }
    };

    protected void onShareWeixinFriend() {
    }

    protected void onShareMoments() {
    }

    protected void onShareSuccess(SHARE_MEDIA media) {
    }

    protected void onShareFailure(SHARE_MEDIA media) {
    }
}
