/*
 * Holds a payment-data response as plain fields with a no-argument constructor, getters and
 * setters, and no logic of its own. The top level carries a status code, a message, a nested
 * DataBean and three untyped Object values. DataBean in turn holds order amounts, display strings,
 * int flags, one CouponTypeBean and two lists, of PaymentBean and of ExtendBean. Nothing is
 * validated or computed: each setter stores its argument as given and each getter returns the
 * stored value. Any defaults, rounding or null checks are therefore left to whoever fills and
 * reads the object.
 */
package com.valnonor.sdk.domain;

import java.util.List;

public class PayDataResult {

    /**
     * Defaults to 0 until setCode is called. There is no separate success flag, so the meaning of
     * each number is decided by the code that reads it.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so calling getData().getOrderId() on a fresh instance throws
     * NullPointerException.
     */
    private DataBean data;
    /**
     * These three fields are typed Object, so any value can be stored and a reader must check the
     * runtime type before casting. This discount is separate from DataBean's double discount, and
     * setting one never changes the other.
     */
    private Object discount;
    private Object djq;
    private Object ttb;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public Object getDiscount() {
        return discount;
    }

    public Object getDjq() {
        return djq;
    }

    public Object getTtb() {
        return ttb;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public void setDjq(Object djq) {
        this.djq = djq;
    }

    public void setTtb(Object ttb) {
        this.ttb = ttb;
    }

    /**
     * A static nested class, so it can be created without an outer PayDataResult; the two are
     * linked only through setData.
     */
    public static class DataBean {

        private String orderId;
        private String balanceDesc;
        /**
         * Amounts mix types: double for realMoney, money, balance, orderRealMoney and discount;
         * float for welfareBalance, orderDiscount and couponBalance; int for yhqMoney. A float
         * keeps only about seven significant digits, so setting 12345.67f reads back as
         * 12345.669921875. yhqMoney cannot hold a fraction at all.
         */
        private double realMoney;
        private double money;
        private double balance;
        private float welfareBalance;
        private double orderRealMoney;
        private String goodsName;
        private int yhqMoney;
        private String yhqName;
        private String nickname;
        /**
         * The display strings such as showDiscount are stored apart from the numeric fields, and
         * the class does nothing to keep a string and its numeric counterpart consistent.
         */
        private String showDiscount;
        private float orderDiscount;
        private String type;
        private String showDisscountDesc;
        /**
         * showMinusPercent is a String and minusPercent an int. Both are set independently, so
         * they can disagree.
         */
        private String showMinusPercent;
        private int minusPercent;
        private double discount;
        /**
         * Held as a String, unlike the numeric discount fields, so any parsing is left to the
         * reader.
         */
        private String opencpdiscount;
        private float couponBalance;
        /**
         * The isShow fields are plain ints rather than booleans, and nothing here restricts them
         * to 0 or 1.
         */
        private int isShowMonthCard;
        private int isShowSaveCard;
        /**
         * Null until setCouponType is called. It is a single object, not a list.
         */
        private CouponTypeBean couponType;
        /**
         * An explicit 0 matches the int default, so these two start at 0 just as isShowMonthCard
         * and isShowSaveCard do.
         */
        private int isShowDjq = 0;
        private int isShowFlb = 0;
        /**
         * Both lists stay null until their setters are called; no empty list is created, so check
         * for null before iterating.
         */
        private List<PaymentBean> payment;
        private List<ExtendBean> extend;

        public String getOrderId() {
            return orderId;
        }

        public String getBalanceDesc() {
            return balanceDesc;
        }

        public double getRealMoney() {
            return realMoney;
        }

        public double getMoney() {
            return money;
        }

        public double getBalance() {
            return balance;
        }

        public float getWelfareBalance() {
            return welfareBalance;
        }

        public double getOrderRealMoney() {
            return orderRealMoney;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getYhqMoney() {
            return yhqMoney;
        }

        public String getYhqName() {
            return yhqName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getShowDiscount() {
            return showDiscount;
        }

        public float getOrderDiscount() {
            return orderDiscount;
        }

        public String getType() {
            return type;
        }

        public String getShowDisscountDesc() {
            return showDisscountDesc;
        }

        public String getShowMinusPercent() {
            return showMinusPercent;
        }

        public int getMinusPercent() {
            return minusPercent;
        }

        public double getDiscount() {
            return discount;
        }

        public String getOpencpdiscount() {
            return opencpdiscount;
        }

        public float getCouponBalance() {
            return couponBalance;
        }

        public int getIsShowMonthCard() {
            return isShowMonthCard;
        }

        public int getIsShowSaveCard() {
            return isShowSaveCard;
        }

        public CouponTypeBean getCouponType() {
            return couponType;
        }

        public int getIsShowDjq() {
            return isShowDjq;
        }

        public int getIsShowFlb() {
            return isShowFlb;
        }

        /**
         * Returns the stored reference itself, so adding to or removing from the returned list
         * changes this bean's contents.
         */
        public List<PaymentBean> getPayment() {
            return payment;
        }

        public List<ExtendBean> getExtend() {
            return extend;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setBalanceDesc(String balanceDesc) {
            this.balanceDesc = balanceDesc;
        }

        public void setRealMoney(double realMoney) {
            this.realMoney = realMoney;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setWelfareBalance(float welfareBalance) {
            this.welfareBalance = welfareBalance;
        }

        public void setOrderRealMoney(double orderRealMoney) {
            this.orderRealMoney = orderRealMoney;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setYhqMoney(int yhqMoney) {
            this.yhqMoney = yhqMoney;
        }

        public void setYhqName(String yhqName) {
            this.yhqName = yhqName;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setShowDiscount(String showDiscount) {
            this.showDiscount = showDiscount;
        }

        public void setOrderDiscount(float orderDiscount) {
            this.orderDiscount = orderDiscount;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setShowDisscountDesc(String showDisscountDesc) {
            this.showDisscountDesc = showDisscountDesc;
        }

        public void setShowMinusPercent(String showMinusPercent) {
            this.showMinusPercent = showMinusPercent;
        }

        public void setMinusPercent(int minusPercent) {
            this.minusPercent = minusPercent;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setOpencpdiscount(String opencpdiscount) {
            this.opencpdiscount = opencpdiscount;
        }

        public void setCouponBalance(float couponBalance) {
            this.couponBalance = couponBalance;
        }

        public void setIsShowMonthCard(int isShowMonthCard) {
            this.isShowMonthCard = isShowMonthCard;
        }

        public void setIsShowSaveCard(int isShowSaveCard) {
            this.isShowSaveCard = isShowSaveCard;
        }

        public void setCouponType(CouponTypeBean couponType) {
            this.couponType = couponType;
        }

        public void setIsShowDjq(int isShowDjq) {
            this.isShowDjq = isShowDjq;
        }

        public void setIsShowFlb(int isShowFlb) {
            this.isShowFlb = isShowFlb;
        }

        /**
         * Stores the caller's list object rather than a copy, so later changes to that list show
         * up through getPayment.
         */
        public void setPayment(List<PaymentBean> payment) {
            this.payment = payment;
        }

        /**
         * Same reference semantics as setPayment: the extend list passed in is the one getExtend
         * returns.
         */
        public void setExtend(List<ExtendBean> extend) {
            this.extend = extend;
        }

        /**
         * One entry of the extend list: an int id, three strings, and two floats, price and stand.
         * The floats have the same precision limits as DataBean's float amounts.
         */
        public static class ExtendBean {

            private int id;
            private String title;
            private String desc;
            private String subTitle;
            private float price;
            private float stand;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public float getPrice() {
                return price;
            }

            public float getStand() {
                return stand;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public void setStand(float stand) {
                this.stand = stand;
            }
        }

        /**
         * Three doubles. realMoney and discount share names with DataBean fields but are stored
         * independently, so setting one here never updates the other.
         */
        public static class CouponTypeBean {

            private double realMoney;
            private double discount;
            private double discountMoney;

            public double getRealMoney() {
                return realMoney;
            }

            public double getDiscount() {
                return discount;
            }

            public double getDiscountMoney() {
                return discountMoney;
            }

            public void setRealMoney(double realMoney) {
                this.realMoney = realMoney;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public void setDiscountMoney(double discountMoney) {
                this.discountMoney = discountMoney;
            }
        }

        /**
         * One entry of the payment list, made of four strings. Any of them may be null, since no
         * field is initialized.
         */
        public static class PaymentBean {

            private String channel;
            private String payType;
            private String icon;
            private String name;

            public String getChannel() {
                return channel;
            }

            public String getPayType() {
                return payType;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
