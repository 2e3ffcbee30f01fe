package com.zalbero.qilv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联动分类: the rst of linkage.all, {data:[{name, child:[{name, linkageid}]}]}. Hot search tags
 * and the tabs of GovernmentJobActivity come from it; the data list travels as the "list" extra.
 */
public class HomeLinkageBean {

    /**
     * Only the nested beans are Serializable. The data list travels as an extra, not this wrapper.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A top-level category with its sub-categories.
     */
    public static class DataBean implements Serializable {

        private String name;
        /**
         * Must remain a list of ChildBean, itself Serializable, or writing the extra fails. It is
         * null when unset.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }
    }

    /**
     * A sub-category; its linkageid selects the content of a tab.
     */
    public static class ChildBean implements Serializable {

        private String name;
        private String linkageid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLinkageid() {
            return linkageid;
        }

        public void setLinkageid(String linkageid) {
            this.linkageid = linkageid;
        }
    }
}
