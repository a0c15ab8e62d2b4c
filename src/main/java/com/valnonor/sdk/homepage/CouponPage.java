package com.valnonor.sdk.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;

/**
 * The platform's 优惠券 page (coupon) in the user centre.
 */
public class CouponPage {
    public static LinearLayout create(Context context, HamePageMessage callback) {
        return NoticeWebPage.create(context, callback, NoticeWebPage.homeUrl("coupon"), "优惠券");
    }
}
