/*
 * Holds one joined circle as six String fields with plain accessors; nothing is parsed or
 * validated, so a missing field reads as null.
 */
package com.zalbero.qilv.activity.circle.bean;

/**
 * A circle the user has joined (rst[] of circle.getMyJoin). role "1" marks an admin.
 */
public class MyCircleBean {

    private String teamName;
    private String industryStr;
    /**
     * Any value but "1", null included, means the user is not an admin of this circle.
     */
    private String role;
    private String logoUrl;
    /**
     * teamid and utid are kept side by side as separate strings; neither is derived from the other
     * here.
     */
    private String teamid;
    private String utid;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getIndustryStr() {
        return industryStr;
    }

    public void setIndustryStr(String industryStr) {
        this.industryStr = industryStr;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }
}
