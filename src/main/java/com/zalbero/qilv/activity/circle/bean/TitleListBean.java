/*
 * Models a two-level class tree: each TitleListBean is a first-level class whose child list holds
 * ChildBean second-level classes, and both levels carry the same local clicked and isDelClcked
 * flags for the edit screen. Server fields stay as text and the accessors neither copy lists nor
 * check values, so child can be null and the screen must walk the tree itself to change state.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

/**
 * A first-level dynamic class with its second-level classes (rst[] of circle.getDynamicClass).
 * clicked and isDelClcked ("1" while the delete button shows) are local edit state.
 */
public class TitleListBean {

    private String classid;
    private String className;
    private String update;
    private List<ChildBean> child;
    /**
     * A primitive boolean, so it starts false in each new bean; rebuilding the list from a fresh
     * response resets every row to false.
     */
    private boolean clicked;
    /**
     * A String rather than a boolean: compare with "1"; null, the starting value, means the delete
     * button is hidden.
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

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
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

    /**
     * A second-level class; select "1" marks the current one.
     */
    public static class ChildBean {

        private String classid;
        private String className;
        private String update;
        /**
         * Unlike the first level, children carry their own select flag; "1" marks the current
         * child, and nothing here keeps it unique among siblings.
         */
        private String select;
        private boolean clicked;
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

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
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
}
