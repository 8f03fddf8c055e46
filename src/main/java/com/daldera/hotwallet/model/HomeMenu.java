/*
 * One home-menu cell: display name and imgId, an int resource id for the icon. Values are set only
 * by the two-argument constructor.
 */
package com.daldera.hotwallet.model;

/**
 * 首页菜单的一格：名称和图标。
 */
public class HomeMenu implements java.io.Serializable {
    private String name;
    private int imgId;

    public HomeMenu() {
    }

    public HomeMenu(String name, int imgId) {
        this.name = name;
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }
}
