/*
 * One entry in a map app chooser: display name, drawable icon resource and a numeric id, all set
 * once in the constructor.
 */
package com.fennovel.hddparent.pages.entity;

import androidx.annotation.DrawableRes;

/**
 * 导航地图应用：id 2 百度，3 高德，4 腾讯（1 谷歌）
 */
public class MapAppBean {
    public String name;
    @DrawableRes
    public int icon;
    /**
     * There is no getter for id, so callers read the public field.
     */
    public int id;

    public MapAppBean(String name, @DrawableRes int icon, int id) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
