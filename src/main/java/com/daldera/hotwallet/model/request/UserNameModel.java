/*
 * Nickname change request body with one set-only field, nickName.
 */
package com.daldera.hotwallet.model.request;

/**
 * 修改昵称请求。
 */
public class UserNameModel implements java.io.Serializable {
    private String nickName;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
