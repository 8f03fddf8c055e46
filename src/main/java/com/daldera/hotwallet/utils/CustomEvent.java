/*
 * Event payload that carries either a text string or a list of FavModel items; each constructor
 * sets one of them and leaves the other null until its setter is called.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.model.FavModel;

import java.util.List;

public class CustomEvent {
    private String content;
    private List<FavModel> list;

    public String getContent() {
        return content;
    }

    public List<FavModel> getList() {
        return list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setList(List<FavModel> list) {
        this.list = list;
    }

    public CustomEvent(String content) {
        this.content = content;
    }

    /**
     * The raw List parameter is stored without a type check, so the list's elements are not
     * checked to be FavModel.
     */
    public CustomEvent(List list) {
        this.list = list;
    }
}
