// Stand-in for the pay SDK behind the pay screen (WeChat/Alipay, not named by the app): no payment can be made here,
// so every payment answers UNPAID, unless a test has called setPaidForTest(true). The answer comes on the main thread.
package com.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaySdk {

    public static final int UNPAID = 0;
    public static final int PAID = 1;

    private static volatile boolean paidForTest = false;

    /**
     * For tests only: makes the following payments answer PAID (true) or UNPAID (false).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays the order (its order number); the callback gets PAID or UNPAID.
     */
    public static void pay(Activity activity, final String order, final PayCallback callback) {
        final int result = paidForTest ? PAID : UNPAID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(order, result);
            }
        });
    }

    public interface PayCallback {

        void onPayResult(String order, int result);
    }
}
