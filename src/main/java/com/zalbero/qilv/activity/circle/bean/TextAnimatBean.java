package com.zalbero.qilv.activity.circle.bean;

/**
 * An editable text line of the link editor.
 */
public class TextAnimatBean {

    /**
     * Holds the line's current text; null until set.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
