package com.valnonor.sdk.domain;

/**
 * Hears the coupon chosen in DeductionDialog, or null for none.
 */
public interface SetOnSelectDeduction {
    /**
     * null means paying without a coupon.
     */
    void getDeduction(ChargeCouponListResult.DataBean.CantUseListBean couponBean);
}
