package com.zalbero.qilv.activity.circle.bean;

/**
 * One image of a Baidu image search (data[] of acjson). Width and height are pixels, 0 when
 * unknown; selected is local picker state.
 */
public class BaiduImageBean {

    private String middleURL;
    /**
     * Width and height are ints, so a missing size reads as 0. Check for zero before working out
     * an aspect ratio from them.
     */
    private int width;
    private int height;
    /**
     * This is local picker state only. It starts false.
     */
    private boolean selected;

    public String getMiddleURL() {
        return middleURL;
    }

    public void setMiddleURL(String middleURL) {
        this.middleURL = middleURL;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
