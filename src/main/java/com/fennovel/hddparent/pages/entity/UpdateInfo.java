/*
 * Holds one update record: an id, a version number ver, a creation time, an apk name and a file
 * name. All fields are public with matching getters and setters. The numeric fields are zero until
 * set.
 */
package com.fennovel.hddparent.pages.entity;

public class UpdateInfo {
    public long createTime;

    public int id;

    public int ver;

    public String apkName;

    public String fileName;

    public String getApkName() {
        return apkName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public int getVer() {
        return ver;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
