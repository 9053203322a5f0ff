/*
 * Guide list reply parsed by Gson: a list of entries, each with a tag, a title and the page URL
 * that opens when the entry is tapped.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 攻略列表应答
 */
public class GongLueResult {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String tag;
        private String post_title;
        private String url;

        public String getTag() {
            return tag;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getUrl() {
            return url;
        }
    }
}
