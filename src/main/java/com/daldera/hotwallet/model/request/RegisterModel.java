/*
 * Phone registration request body: phone and password can only be set, with no getters.
 */
package com.daldera.hotwallet.model.request;

/**
 * 手机号注册请求。
 */
public class RegisterModel implements java.io.Serializable {
    private String phone;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
