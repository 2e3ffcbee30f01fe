/*
 * Holds the product detail payload with every flag and count kept as text, so the detail screen
 * compares isFav, isFocus and isCollect with "1" and parses favourNum and viewNum itself, while
 * favsUsers nests the liking users as FavsUsersBean entries. Accessors only read or replace
 * fields; none checks a value, so fields stay null until set.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

/**
 * Product detail (rst of marketingInfo.detail). isFav, isFocus and isCollect are "1"/"0";
 * favourNum and viewNum are integer strings; times are in seconds.
 */
public class ProductDetailsBean {

    private String dynamicid;
    private String memberid;
    private String uuid;
    private String nickname;
    private String avatar;
    /**
     * Seconds as text; a java.util.Date wants milliseconds, so parse to long and multiply by
     * 1000L, e.g. "1500000000" gives 1500000000000.
     */
    private String creattime;
    private String updatetime;
    private String detailUrl;
    private String teamName;
    private String employeeNum;
    private String classId;
    private String tel;
    /**
     * A string flag where "1" is on and "0" off; null, when the field was never set, matches
     * neither, so test equality with "1" rather than with "0".
     */
    private String isFav;
    private String isFocus;
    private String isCollect;
    /**
     * Parse with Integer.parseInt before adding or subtracting; a null or empty value throws
     * NumberFormatException, so guard it first. Example: "12" parses to 12, and storing 13 back
     * means setFavourNum(String.valueOf(13)).
     */
    private String favourNum;
    private String viewNum;
    /**
     * setFavsUsers stores the list it is given rather than a copy, so later changes to that list
     * show through getFavsUsers; null when no list was set.
     */
    private List<FavsUsersBean> favsUsers;

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public List<FavsUsersBean> getFavsUsers() {
        return favsUsers;
    }

    public void setFavsUsers(List<FavsUsersBean> favsUsers) {
        this.favsUsers = favsUsers;
    }
}
