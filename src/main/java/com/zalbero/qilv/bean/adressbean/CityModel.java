package com.zalbero.qilv.bean.adressbean;

import java.util.List;

/**
 * 市: a city of the region tree; child, its districts, may be absent.
 */
public class CityModel {

    private String name;
    private String linkageid;
    private List<DistrictModel> child;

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

    public List<DistrictModel> getChild() {
        return child;
    }

    public void setChild(List<DistrictModel> child) {
        this.child = child;
    }
}
