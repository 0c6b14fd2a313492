/*
 * Plain name and value pair that GDCsQuestionTypeDb saves and returns in list order.
 */
package com.gd.platform.dto;

/**
 * 客服建议类型: one row of GDCsQuestionTypeDb.
 */
public class GDQuestionType {

    private String name;
    private String value;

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
}
