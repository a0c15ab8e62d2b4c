package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The platform's notices. Type 1 opens its url in the user centre, 2 the user centre's entry of
 * its activitytype, 3 the box app with its fields.
 */
public class NoticeJumpResult {
    private String a;
    private String b;
    private List<CDTO> c;

    /**
     * Null or empty means no notices, and ValnonorSDKManager shows none.
     */
    public List<CDTO> getC() {
        return c;
    }

    public static class CDTO {
        private int id;
        private int type;
        /**
         * Matters only for type 2.
         */
        private int activitytype;
        private String title;
        /**
         * Matters only for type 1.
         */
        private String url;
        private String img;
        /**
         * Matters only for type 3.
         */
        private String boxdata;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getActivitytype() {
            return activitytype;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getBoxdata() {
            return boxdata;
        }
    }
}
