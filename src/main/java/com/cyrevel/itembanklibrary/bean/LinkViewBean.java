package com.cyrevel.itembanklibrary.bean;

/**
 * One line a match view draws between two linked options; isCorrect picks its colour.
 */
public class LinkViewBean {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public boolean isCorrect = true;

    public LinkViewBean(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }
}
