/*
 * Maps the user centre's answer: a is "1" on success, and c holds the user's info, the nav flags,
 * the game's rebate text and the activity post. The nested types mirror the answer's shape: c
 * holds uinfo, nav, ginfo and post, and each has its own class. Readers go through getC and then
 * each part's getter.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The user centre's data: a is "1" on success, c the user, nav flags, rebate text and activity.
 */
public class MainfragmentResult {
    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private UinfoBean uinfo;
        /**
         * 1 shows an entry: vouchers, coupons, gifts, tasks, welfare.
         */
        private List<Integer> nav;
        private GinfoBean ginfo;
        private PostBean post;

        public UinfoBean getUinfo() {
            return uinfo;
        }

        /**
         * A list shorter than five has no flag for the later entries, so a reader must check its
         * size before indexing.
         */
        public List<Integer> getNav() {
            return nav;
        }

        public GinfoBean getGinfo() {
            return ginfo;
        }

        public PostBean getPost() {
            return post;
        }
    }

    public static class UinfoBean {
        private String avatar;
        /**
         * money, couponBalance and welfareBalance are strings, so any arithmetic needs parsing
         * first.
         */
        private String money;
        private String couponBalance;
        private String welfareBalance;
        private int systemMsgNum;
        private String newMsg;
        /**
         * "1" once the identity is verified.
         */
        private String id_card;
        /**
         * "1" when a phone is bound.
         */
        private String mobile;

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public String getCouponBalance() {
            return couponBalance;
        }

        public String getWelfareBalance() {
            return welfareBalance;
        }

        public int getSystemMsgNum() {
            return systemMsgNum;
        }

        public String getNewMsg() {
            return newMsg;
        }

        /**
         * Compare it with the string "1"; it is neither a boolean nor a number.
         */
        public String getId_card() {
            return id_card;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public static class GinfoBean {
        /**
         * The rebate text is kept as the string the platform sends.
         */
        private String fanli;

        public String getFanli() {
            return fanli;
        }
    }

    public static class PostBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
