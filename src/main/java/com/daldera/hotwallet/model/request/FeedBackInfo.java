/*
 * Feedback request body with setters for user name, phone and message text but no getters, so
 * nothing in Java code reads the values back.
 */
package com.daldera.hotwallet.model.request;

/**
 * 意见反馈请求。
 */
public class FeedBackInfo implements java.io.Serializable {
    private String userName;
    private String phone;
    private String info;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
