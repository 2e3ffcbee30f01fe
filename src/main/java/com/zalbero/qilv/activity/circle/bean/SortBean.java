package com.zalbero.qilv.activity.circle.bean;

/**
 * A product class (rst[] of marketingInfo.getSectionClass). clicked and isDelClcked ("1" while the
 * delete button shows) are local edit state.
 */
public class SortBean {

    private String classid;
    private String className;
    /**
     * Starts false for each newly built bean.
     */
    private boolean clicked;
    /**
     * Null until set, which is not "1", so the delete button starts hidden.
     */
    private String isDelClcked;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getIsDelClcked() {
        return isDelClcked;
    }

    public void setIsDelClcked(String isDelClcked) {
        this.isDelClcked = isDelClcked;
    }
}
