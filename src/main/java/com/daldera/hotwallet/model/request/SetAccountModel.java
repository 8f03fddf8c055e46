/*
 * Serializable request body of three Strings, account, identCode and type, each stored and
 * returned through plain accessors; nothing is validated, so unset fields read back as null.
 */
package com.daldera.hotwallet.model.request;

import java.io.Serializable;

public class SetAccountModel implements Serializable {

    private String account;
    private String identCode;
    private String type;

    public String getAccount() {
        return account;
    }

    public String getIdentCode() {
        return identCode;
    }

    public String getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIdentCode(String identCode) {
        this.identCode = identCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
