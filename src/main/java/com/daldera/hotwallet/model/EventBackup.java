/*
 * Serializable result event for backup and restore. There are no setters, so values come only from
 * the two-argument constructor; the empty constructor leaves type 0 and status false.
 */
package com.daldera.hotwallet.model;

/**
 * 备份/恢复结果事件：type 1 代币备份、2 代币恢复、3 地址备份、4 地址恢复；status 是否成功。
 */
public class EventBackup implements java.io.Serializable {
    private int type;
    private boolean status;

    public EventBackup() {
    }

    public EventBackup(int type, boolean status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public boolean isStatus() {
        return status;
    }
}
