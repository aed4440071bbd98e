package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;
import com.alreza.data.bean.Coupon;

/**
 * A coupon was picked for the payment; null means none.
 */
public class CouponSelectEvent extends BaseEvent {

    private Coupon coupon;

    public CouponSelectEvent(Coupon coupon) {
        this.coupon = coupon;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
