package com.zalbero.qilv.bean.adressbean;

import java.util.List;

/**
 * 省: top level of the region tree (publics.linkageAll rst.data, which names it with name; api.getThreeClassList
 * list, which names it with title), with its cities as child.
 */
public class ProvinceModel {

    /**
     * Set only for publics.linkageAll; a province from api.getThreeClassList carries its name in
     * title instead.
     */
    private String name;
    private String title;
    private String linkageid;
    /**
     * The second level of the tree. It stays null until set, so test for null as well as for
     * empty.
     */
    private List<CityModel> child;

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

    public List<CityModel> getChild() {
        return child;
    }

    public void setChild(List<CityModel> child) {
        this.child = child;
    }
}
