package com.cyrevel.itembanklibrary.ui;

/**
 * Adapter接口
 */
public interface DragGridBaseAdapter {

    /**
     * 重新排列数据
     *
     * @param oldPosition
     * @param newPosition
     */
    public void reorderItems(int oldPosition, int newPosition);

    /**
     * 设置某个item隐藏
     *
     * @param hidePosition
     */
    public void setHideItem(int hidePosition);

    /**
     * Reports a click on the item at position.
     */
    public void clickItem(int position);

}
