/*
 * Mutable announcement record with getters and setters for title, info, abs and time. time is a
 * long, so it can hold a millisecond timestamp directly; everything else is a plain string.
 */
package com.daldera.hotwallet.model;

/**
 * 官方公告：标题、内容、摘要、时间（毫秒）。
 */
public class OfficialInfo implements java.io.Serializable {
    private String title;
    private String info;
    private String abs;
    private long time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAbs() {
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
