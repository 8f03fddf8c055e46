package com.daldera.hotwallet.model;

import java.io.Serializable;

/**
 * One address in a push registration (AddPushModel.dataList): address, remark and coin id (type).
 */
public class DataListBean implements Serializable {
    private String address;
    private String remark;
    private String type;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
