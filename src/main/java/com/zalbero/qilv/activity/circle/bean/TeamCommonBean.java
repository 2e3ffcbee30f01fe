/*
 * Holds one of the user's teams as eight String fields with plain accessors; nothing is parsed or
 * checked here, so a field absent from the source stays null.
 */
package com.zalbero.qilv.activity.circle.bean;

/**
 * A team of the user (rst.teams[] of team.getMyTeams). isSelect is "1" for the current team.
 */
public class TeamCommonBean {

    private String teamid;
    private String utid;
    private String teamName;
    private String role;
    /**
     * industry1 and industry2 sit next to the ready-made industryStr; this class does not build
     * industryStr from them.
     */
    private String industry1;
    private String industry2;
    private String industryStr;
    /**
     * Compare with "1"; any other value, null included, means the team is not current. Nothing in
     * this class keeps only one team selected, so a list could hold several marked "1".
     */
    private String isSelect;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIndustry1() {
        return industry1;
    }

    public void setIndustry1(String industry1) {
        this.industry1 = industry1;
    }

    public String getIndustry2() {
        return industry2;
    }

    public void setIndustry2(String industry2) {
        this.industry2 = industry2;
    }

    public String getIndustryStr() {
        return industryStr;
    }

    public void setIndustryStr(String industryStr) {
        this.industryStr = industryStr;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
