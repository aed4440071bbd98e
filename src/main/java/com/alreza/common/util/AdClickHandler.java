package com.alreza.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ValidationUtil;
import com.alreza.data.bean.AdBean;
import com.alreza.data.bean.Banner;
import com.alreza.view.assist.ui.UserAgreementActivity;

/**
 * Opens what an ad, promotion or banner links to. Links without a target do nothing.
 */
public class AdClickHandler {

    /**
     * Promotion link: oe 1 opens the system browser, any other value the in-app web page.
     */
    public static void openLink(int oe, String link, Activity activity) {
        if (ValidationUtil.isEmpty(link)) {
            return;
        }
        if (1 == oe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            UserAgreementActivity.startWithUrl(activity, link);
        }
    }

    /**
     * Opens the ad's page and returns true, or false when the ad has no link. finishCurrent
     * closes the calling screen (the splash); the web page goes on to the home screen when it is
     * left.
     */
    public static boolean handleAdClick(AdBean ad, Activity activity, boolean finishCurrent) {
        if (ValidationUtil.isNull(ad) || ValidationUtil.isEmpty(ad.getLs())) {
            return false;
        }
        Bundle args = new Bundle();
        args.putSerializable(UserAgreementActivity.ADS_BEAN_KEY, ad);
        ActivityNavigator.start(activity, UserAgreementActivity.class, args, finishCurrent);
        return true;
    }

    public static void handle(Banner banner, Activity activity) {
        if (ValidationUtil.isNotEmpty(banner.getRealLinkSrc())) {
            UserAgreementActivity.startWithBanner(activity, banner);
        }
    }
}
