package com.zalbero.qilv.bean.mine;

import java.io.Serializable;

/**
 * Serializable holder for fourteen profile strings, each with one getter and one setter. They
 * cover nickname, avatar, job, utid, circle details, auth status, VIP data and three counts. No
 * value is validated or converted. No serialVersionUID is declared, so changing the field set
 * breaks reading instances serialized before the change.
 */
public class PersonalInfoBean implements Serializable {

    /**
     * applyCount : 1816
     * otherCount : 1350
     * nickname : 黑洞002
     * job : 是斯蒂芬斯蒂芬
     * utid : 2587
     * authStatus : 1
     * viptype : normal
     * fansNum : 1
     * focusNum : 7
     * circleNum : 0
     */

    private String nickname;
    /**
     * The sample above also lists applyCount and otherCount, which have no field here, so those
     * values are not stored on this object.
     */
    private String avatar;
    private String job;
    private String utid;
    private String circleName;
    /**
     * authStatus is kept as text (the sample shows 1), so status checks compare strings.
     */
    private String authStatus;
    private String viptype;
    /**
     * fansNum, focusNum and circleNum hold counts as strings. Any arithmetic or sorting needs
     * parsing first, and Integer.parseInt throws on a null or non-numeric value.
     */
    private String fansNum;
    private String focusNum;
    private String circleNum;
    /**
     * is_Lookinto, vipdate, circleType and circleid are absent from the sample and stay null until
     * their setters run.
     */
    private String is_Lookinto;
    private String vipdate;
    private String circleType;
    private String circleid;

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


    public String getVipdate() {
        return vipdate;
    }

    public void setVipdate(String vipdate) {
        this.vipdate = vipdate;
    }

    public String getIs_Lookinto() {
        return is_Lookinto;
    }

    public void setIs_Lookinto(String is_Lookinto) {
        this.is_Lookinto = is_Lookinto;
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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getViptype() {
        return viptype;
    }

    public void setViptype(String viptype) {
        this.viptype = viptype;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(String focusNum) {
        this.focusNum = focusNum;
    }

    public String getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(String circleNum) {
        this.circleNum = circleNum;
    }
}
