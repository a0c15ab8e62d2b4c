package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The platform's guides (攻略): a tag such as 活动 or 新闻, a title and the page's address.
 */
public class GongLueResult {
    /**
     * Null when the answer carries no guides.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String tag;
        private String title;
        private String url;

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
