/*
 * Maps the platform's coupon-list answer: a code, a message and a data object whose list holds
 * each coupon's log id, name and money.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The coupons the platform gives for an order and card.
 */
public class ChargeCouponListResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nested to match the answer's shape: data holds list, which holds the coupons.
     */
    public static class DataBean {
        private List<CantUseListBean> list;

        public List<CantUseListBean> getList() {
            return list;
        }

        /**
         * This is the type that SetOnSelectDeduction hands back for the chosen coupon.
         */
        public static class CantUseListBean {
            private int coupon_log_id;
            private String name;
            private double money;

            public int getCoupon_log_id() {
                return coupon_log_id;
            }

            public String getName() {
                return name;
            }

            public double getMoney() {
                return money;
            }
        }
    }
}
