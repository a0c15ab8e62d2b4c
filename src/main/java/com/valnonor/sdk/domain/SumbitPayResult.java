package com.valnonor.sdk.domain;

/**
 * The platform's answer to a submitted order: a is 1 when taken, b the message, c how it is paid.
 */
public class SumbitPayResult {
    /**
     * An int here, unlike the string a of the other answers.
     */
    private int a;
    private String b;
    private CBean c;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {
        /**
         * platform, coupon, welfare or welfare_coupon when paid from a balance; otherwise the
         * outside channel that takes the payment.
         */
        private String paytype;
        /**
         * Data for the outside channel that takes the payment.
         */
        private String alipaydata;
        private WxpaydataBean wxpaydata;

        public String getPaytype() {
            return paytype;
        }

        public String getAlipaydata() {
            return alipaydata;
        }

        public WxpaydataBean getWxpaydata() {
            return wxpaydata;
        }
    }

    public static class WxpaydataBean {
        private String mweb_url;

        public String getMweb_url() {
            return mweb_url;
        }
    }
}
