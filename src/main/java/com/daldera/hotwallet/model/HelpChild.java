/*
 * Wraps one info string as an entry for a multi-type list adapter.
 */
package com.daldera.hotwallet.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HelpChild implements MultiItemEntity {

    public String info;

    public HelpChild(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Always returns 1, so every HelpChild is given the same view type.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
