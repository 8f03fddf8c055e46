/*
 * Email registration request body: email and password can only be set, with no getters.
 */
package com.daldera.hotwallet.model.request;

/**
 * 邮箱注册请求。
 */
public class RegisterEmailModel implements java.io.Serializable {
    private String email;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
