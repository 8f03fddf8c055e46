/*
 * Holds one banner entry: an image or content url, a link url and an integer type, each set and
 * read through plain accessors.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class BannerInfo implements Serializable{

    private String hrefurl;
    /**
     * An int with no range check; any value passed to setType is stored.
     */
    private int type;
    private String url;

    public String getHrefurl() {
        return hrefurl;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setHrefurl(String hrefurl) {
        this.hrefurl = hrefurl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
