/*
 * Expandable header row for the help list: the adapter library nests HelpChild rows under it, and
 * getItemType returning 0 marks it as the title type in a mixed list.
 */
package com.daldera.hotwallet.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 帮助页的问题标题（类型 0），展开后显示其答案 HelpChild
 */
public class HelpTitle extends AbstractExpandableItem<HelpChild> implements MultiItemEntity {

    private String title;

    public HelpTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
