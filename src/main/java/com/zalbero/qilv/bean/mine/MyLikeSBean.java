/*
 * Holds one member row as plain string fields, filled by name from the follow or fan list JSON.
 * Counts and flags are text as well, so callers compare them with strings such as "1" rather than
 * treating them as numbers or booleans.
 */
package com.zalbero.qilv.bean.mine;

/**
 * 关注/粉丝: one row of user.fansList or user.focusList. isFocus "1" means I follow this member,
 * isFocusMe "1" that the member follows me.
 */
public class MyLikeSBean {

    private String memberid;
    private String uuid;
    private String nickname;
    private String avatar;
    /**
     * This is text, not a number, so parse it before doing arithmetic; for example, "12" becomes
     * 12.
     */
    private String fansNum;
    private String isFocus;
    /**
     * Read this together with isFocus: "1" in both means the two members follow each other.
     */
    private String isFocusMe;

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

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsFocusMe() {
        return isFocusMe;
    }

    public void setIsFocusMe(String isFocusMe) {
        this.isFocusMe = isFocusMe;
    }
}
