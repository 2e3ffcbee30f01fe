package com.zalbero.qilv.bean.adressbean;

/**
 * 区: a district, the last level of the region tree. publics.linkageAll names it with name,
 * api.getThreeClassList with title.
 */
public class DistrictModel {

    /**
     * Set only when the district comes from publics.linkageAll; title plays this part for
     * api.getThreeClassList, so read whichever one is set.
     */
    private String name;
    private String title;
    private String linkageid;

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
}
