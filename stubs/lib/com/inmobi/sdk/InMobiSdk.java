// Stand-in for the InMobi ads SDK (com.inmobi): starting the SDK needs no account here.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    public static void init(Context context, String accountId) {
    }
}
