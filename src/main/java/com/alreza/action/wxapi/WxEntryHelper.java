/*
 * Packs one recharge item into a Bundle under WXPayEntryActivity.EXTRA_ITEM and starts that
 * screen, which reads the item back in initData.
 */
package com.alreza.action.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.util.ActivityNavigator;
import com.alreza.data.bean.WxItem;

/**
 * Opens the pay screen (WXPayEntryActivity) for one recharge item.
 */
public class WxEntryHelper {

    public static void open(Activity activity, WxItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WXPayEntryActivity.EXTRA_ITEM, item);
        ActivityNavigator.start(activity, WXPayEntryActivity.class, bundle, false);
    }
}
