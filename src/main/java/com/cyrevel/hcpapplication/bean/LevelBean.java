package com.cyrevel.hcpapplication.bean;

/**
 * A level a teacher can give; select marks the chosen one.
 */
public class LevelBean {
    private int rankLevel;
    private String rankName;
    private boolean select;

    public int getRankLevel() {
        return rankLevel;
    }

    public String getRankName() {
        return rankName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
