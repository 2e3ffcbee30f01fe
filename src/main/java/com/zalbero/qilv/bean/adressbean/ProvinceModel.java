package com.zalbero.qilv.bean.adressbean;

import java.util.List;

/**
 * 省: top level of the region tree (publics.linkageAll rst.data), with its cities as child.
 */
public class ProvinceModel {

    private String name;
    private String linkageid;
    private List<CityModel> child;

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

    public List<CityModel> getChild() {
        return child;
    }

    public void setChild(List<CityModel> child) {
        this.child = child;
    }
}
