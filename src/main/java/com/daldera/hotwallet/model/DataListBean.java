/*
 * Serializable record for one address entry in a push registration upload: the address, the coin
 * type as a string ID, and a remark. Plain getters and setters only.
 */
package com.daldera.hotwallet.model;

/**
 * 推送注册时上传的一条地址：地址、币种 ID、备注。
 */
public class DataListBean implements java.io.Serializable {
    private String address;
    private String type;
    private String remark;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
