/*
 * Password reset request body: account and newPassword can only be set, with no getters.
 */
package com.daldera.hotwallet.model.request;

/**
 * 重置密码请求。
 */
public class ResetPassModel implements java.io.Serializable {
    private String account;
    private String newPassword;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
