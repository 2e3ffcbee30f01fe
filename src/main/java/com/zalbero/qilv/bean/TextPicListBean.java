package com.zalbero.qilv.bean;

/**
 * 图文列表项: the base of list rows that show a title, such as search history entries.
 */
public class TextPicListBean {

    /**
     * Private, so subclasses reach it through the getter and setter.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
