/*
 * Holds one joined circle as string fields, filled by name from JSON. Implementing Serializable is
 * what lets a list of these travel in an Intent as the "bean" extra, so every field type has to
 * stay serializable; String already is.
 */
package com.zalbero.qilv.bean.mine;

import java.io.Serializable;

/**
 * 我加入的圈子: one row of circle.getMyJoin; the list travels as the "bean" extra. main_team "1"
 * marks the main circle; authentication "1" a verified circle of type "2".
 */
public class PersonalCircleBean implements Serializable {

    private String teamid;
    private String utid;
    private String teamName;
    private String logoUrl;
    /**
     * This is a text flag: only "1" marks the main circle, so "0", an empty string or null all
     * read as not main.
     */
    private String main_team;
    private String type;
    private String authentication;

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

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMain_team() {
        return main_team;
    }

    public void setMain_team(String main_team) {
        this.main_team = main_team;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
