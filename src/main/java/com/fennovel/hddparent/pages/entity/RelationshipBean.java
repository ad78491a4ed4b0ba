/*
 * Immutable pair of a drawable resource id and a name, set once in the constructor. @DrawableRes
 * lets lint flag an icon argument that is not a drawable id.
 */
package com.fennovel.hddparent.pages.entity;

import androidx.annotation.DrawableRes;

/**
 * 关系（图标 + 名称）
 */
public class RelationshipBean {

    private final int icon;
    private final String name;

    public RelationshipBean(@DrawableRes int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
