/*
 * Maps one page of the platform's gift list, with page numbers for paging and one DataBean for
 * each gift. A gift's code is its only field that can change after loading, through setCode, so it
 * can be filled in once the gift is received.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of the game's gifts (礼包).
 */
public class GiftResult {
    private int current_page;
    /**
     * With current_page 2 and last_page 3, one more page remains.
     */
    private int last_page;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String content;
        /**
         * The user's code; "" until received.
         */
        private String code;
        private int surplus_num;
        private int useNum;
        /**
         * Stock left, in percent.
         */
        private int percent;
        private String type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCode() {
            return code;
        }

        /**
         * The only setter; after a GiftReceiveResult arrives, whose c is the code, the gift's code
         * can be set from it.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public int getSurplus_num() {
            return surplus_num;
        }

        public int getUseNum() {
            return useNum;
        }

        public int getPercent() {
            return percent;
        }

        public String getType() {
            return type;
        }
    }
}
