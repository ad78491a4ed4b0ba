/*
 * Holds the admin flag and two counters, all as text, read through getters. Setters exist only for
 * the flag and the unread count.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 管理员信息：isAdmin "1" 为管理员，计数为十进制文本
 */
public class AdminBean {
    public String isAdmin;
    /**
     * Has no setter, so it changes only through the public field; callers must parse it before any
     * arithmetic.
     */
    public String unauditedTotal;
    public String unreadNoticeCount;

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getUnauditedTotal() {
        return unauditedTotal;
    }

    public String getUnreadNoticeCount() {
        return unreadNoticeCount;
    }

    public void setUnreadNoticeCount(String unreadNoticeCount) {
        this.unreadNoticeCount = unreadNoticeCount;
    }
}
