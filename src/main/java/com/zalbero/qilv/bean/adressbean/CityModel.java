package com.zalbero.qilv.bean.adressbean;

import java.util.List;

/**
 * 市: a city of the region tree (named with name or title, as DistrictModel); child, its districts, may be absent.
 */
public class CityModel {

    /**
     * Either name or title may carry the label, so readers should try both.
     */
    private String name;
    private String title;
    private String linkageid;
    /**
     * Null when absent. Check it before iterating the districts.
     */
    private List<DistrictModel> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkageid() {
        return linkageid;
    }

    public void setLinkageid(String linkageid) {
        this.linkageid = linkageid;
    }

    public List<DistrictModel> getChild() {
        return child;
    }

    public void setChild(List<DistrictModel> child) {
        this.child = child;
    }
}
