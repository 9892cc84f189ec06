package com.cyrevel.hcpapplication.bean;

/**
 * A suggested comment for a level.
 */
public class ContentBean {
    private String content;

    public String getContent() {
        return content;
    }
}
