/*
 * Message list entry with a type, title, content, unread count and creation time.
 */
package com.fennovel.hddparent.pages.entity;

public class MessageBean {
    public String type;
    public String title;
    public String content;
    public int unreadNum;
    public String createTime;

    /**
     * Short form for entries known only by type and title: content and createTime stay null and
     * unreadNum is 0.
     */
    public MessageBean(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public MessageBean(String type, String title, String content, int unreadNum, String createTime) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.unreadNum = unreadNum;
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    /**
     * The only setter, so the unread count is the one value that can change in place after
     * construction.
     */
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
