/*
 * Login request body: account and password can only be set, with no getters to read them back.
 */
package com.daldera.hotwallet.model.request;

/**
 * 登录请求。
 */
public class LoginModel implements java.io.Serializable {
    private String account;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
