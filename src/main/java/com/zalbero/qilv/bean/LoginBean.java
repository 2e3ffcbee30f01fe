/*
 * Plain holder of one login answer: fifteen String fields, each with a getter and a setter that
 * stores the value as given. Flags such as perfectData, isOBT and role are text, not booleans, so
 * callers test them by comparing strings. A field absent from the answer stays null.
 */
package com.zalbero.qilv.bean;

/**
 * 登录结果: the rst of m=login, by password, by third-party account or after binding a phone.
 * uid is the member id sent as memberid/uid in later requests; registerTime is the account's
 * registration date as text; perfectData "0" means the profile is complete.
 */
public class LoginBean {

    /**
     * uid and uuid are two separate identifiers. Nothing here derives one from the other, so each
     * must come from the answer.
     */
    private String uid;
    private String uuid;
    private String username;
    private String nickname;
    private String realname;
    private String avatar;
    /**
     * teamid, utid, circleid and circleType are independent fields. Setting one does not update
     * the others, so a caller that changes the user's circle must set each one that applies.
     */
    private String teamid;
    private String utid;
    private String circleid;
    private String circleType;
    private String tfullName;
    /**
     * Kept as text and never parsed here, so any date arithmetic needs a parse first.
     */
    private String registerTime;
    private String perfectData;
    private String isOBT;
    /** The user's role in the circle of teamid ("1" its manager). */
    private String role;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getCircleType() {
        return circleType;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public String getTfullName() {
        return tfullName;
    }

    public void setTfullName(String tfullName) {
        this.tfullName = tfullName;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getPerfectData() {
        return perfectData;
    }

    public void setPerfectData(String perfectData) {
        this.perfectData = perfectData;
    }

    public String getIsOBT() {
        return isOBT;
    }

    public void setIsOBT(String isOBT) {
        this.isOBT = isOBT;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
