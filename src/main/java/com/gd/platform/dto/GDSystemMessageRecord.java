package com.gd.platform.dto;

/**
 * The read flag of one system message, kept by GDSystemMessageRecordDb.
 */
public class GDSystemMessageRecord {

    private int id;
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
