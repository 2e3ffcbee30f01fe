package com.zalbero.qilv.bean;

/**
 * 管理标签: one tab of a tab strip, with its name and whether it is the selected tab.
 */
public class ManagerTabBean {

    private String name;
    /**
     * Starts false. Setting one tab does not clear the others, so the caller must reset the rest.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
