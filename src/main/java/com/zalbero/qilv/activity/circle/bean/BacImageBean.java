package com.zalbero.qilv.activity.circle.bean;

/**
 * A recommended cover image (rst[] of get.thumbs); selected is local picker state.
 */
public class BacImageBean {

    private String img;
    /**
     * This is never sent by the server. It starts false for each parsed image.
     */
    private boolean selected;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
