/*
 * Plain holder for one area entry's name, code value and comments, filled and read by
 * GDPhoneAreaDB and its tests.
 */
package com.gd.platform.dto;

/**
 * One phone area code, cached by GDPhoneAreaDB.
 */
public class GDPhoneAreaCodeInfo {

    private String name;
    private String value;
    /**
     * Comes back null from GDPhoneAreaDB.query when it was saved as an empty string.
     */
    private String comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
