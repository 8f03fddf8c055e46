/*
 * Read-only news item: title, source, time, image URL, detail URL and type. All fields are private
 * with getters only and no constructor sets them, so nothing in this class assigns them; time is
 * kept as a string.
 */
package com.daldera.hotwallet.model;

/**
 * 一条资讯：type 3 在应用内显示，其他打开 detailUrl。
 */
public class NewsDetail implements java.io.Serializable {
    private String title;
    private String source;
    private String time;
    private String imgUrl;
    private String detailUrl;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getType() {
        return type;
    }
}
