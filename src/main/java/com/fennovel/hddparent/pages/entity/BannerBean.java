/*
 * Pairs a banner image address with the address to open when the banner is clicked.
 */
package com.fennovel.hddparent.pages.entity;

public class BannerBean {
    public String imageUrl;
    public String clickUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
