/*
 * One page of a news list result: totalPage and the list of NewsDetail items for this page, with
 * getters only.
 */
package com.daldera.hotwallet.model;

import java.util.List;

/**
 * 资讯列表的一页。
 */
public class NewsModel implements java.io.Serializable {
    private int totalPage;
    private List<NewsDetail> data;

    public int getTotalPage() {
        return totalPage;
    }

    public List<NewsDetail> getData() {
        return data;
    }
}
