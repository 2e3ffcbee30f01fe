/*
 * Plain data holder for one circle entry. All fields are strings with no defaults and stay null
 * until set, and there is no logic beyond the getters and setters.
 */
package com.zalbero.qilv.activity.circle.bean;

/**
 * A circle (team) in search results and the hot-circle list (rst[] of team.search_team).
 */
public class CircleListBean {

    /**
     * Both logoUrl and surfaceImg hold images for the entry. Either may be null when the server
     * leaves them out.
     */
    private String logoUrl;
    private String teamName;
    private String industry_wenzi;
    private String address;
    private String surfaceImg;
    private String intro;
    private String http;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * The underscore name is kept as it stands in the accessor names.
     */
    public String getIndustry_wenzi() {
        return industry_wenzi;
    }

    public void setIndustry_wenzi(String industry_wenzi) {
        this.industry_wenzi = industry_wenzi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSurfaceImg() {
        return surfaceImg;
    }

    public void setSurfaceImg(String surfaceImg) {
        this.surfaceImg = surfaceImg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Stored and returned as given, with no check on its format.
     */
    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }
}
