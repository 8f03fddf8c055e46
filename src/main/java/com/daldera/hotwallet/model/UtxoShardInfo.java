/*
 * Holds a data string, an address tag and three ints read as current page, page count and random,
 * each kept under a one-letter field and exposed through a descriptive accessor.
 */
package com.daldera.hotwallet.model;

public class UtxoShardInfo {

    private String a;
    private String d;
    /**
     * The int fields default to 0, so an object with no setter calls reports page 0 of 0.
     */
    private int c;
    private int p;
    private int r;

    public String getAddressTag() {
        return a;
    }

    public int getCurrentPage() {
        return c;
    }

    public String getData() {
        return d;
    }

    public int getPageCount() {
        return p;
    }

    public int getRandom() {
        return r;
    }

    public void setAddressTag(String addressTag) {
        this.a = addressTag;
    }

    public void setCurrentPage(int currentPage) {
        this.c = currentPage;
    }

    public void setData(String data) {
        this.d = data;
    }

    public void setPageCount(int pageCount) {
        this.p = pageCount;
    }

    public void setRandom(int random) {
        this.r = random;
    }
}
