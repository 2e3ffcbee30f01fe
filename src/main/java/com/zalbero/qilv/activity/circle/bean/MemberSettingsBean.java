/*
 * Plain holder for a member's settings page, with no logic beyond the getters and setters. Every
 * value is a string with no default, so any field the server leaves out stays null. Numeric and
 * time fields need checking before parsing.
 */
package com.zalbero.qilv.activity.circle.bean;

/**
 * A member's settings page (rst of circle.employeeSetting). All values are strings; counts may be
 * empty, and inputtime is in seconds.
 */
public class MemberSettingsBean {

    private String avatar;
    private String nickname;
    /**
     * The five counts may be empty strings. Integer.parseInt("") throws NumberFormatException, so
     * show them as text or check them before doing arithmetic.
     */
    private String fansNum;
    private String circleNum;
    private String dynamicNum;
    private String favourNum;
    private String commentNum;
    private String fullName;
    private String groupName;
    /**
     * groupid and groupName use the same key names as GroupingBean and AuthorityAdminBean for a
     * member group.
     */
    private String groupid;
    private String role;
    /**
     * Same key names as the group flags in AuthorityAdminBean. Compare with the constant first, as
     * in "1".equals(...), so a null value does not throw.
     */
    private String isComment;
    private String isPublishDynamic;
    /**
     * The inviter fields come as a set. inviter_uuid and inviter_memberid follow the uuid and
     * memberid naming used for the member's own identity.
     */
    private String inviter;
    private String inviter_uuid;
    private String inviter_memberid;
    /**
     * Seconds, not milliseconds. Multiply by 1000L before using it with Java's time classes, for
     * example 1500000000 becomes 1500000000000L.
     */
    private String inputtime;
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(String circleNum) {
        this.circleNum = circleNum;
    }

    public String getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(String dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getIsPublishDynamic() {
        return isPublishDynamic;
    }

    public void setIsPublishDynamic(String isPublishDynamic) {
        this.isPublishDynamic = isPublishDynamic;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInviter_uuid() {
        return inviter_uuid;
    }

    public void setInviter_uuid(String inviter_uuid) {
        this.inviter_uuid = inviter_uuid;
    }

    public String getInviter_memberid() {
        return inviter_memberid;
    }

    public void setInviter_memberid(String inviter_memberid) {
        this.inviter_memberid = inviter_memberid;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
