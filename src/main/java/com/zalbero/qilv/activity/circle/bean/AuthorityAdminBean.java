package com.zalbero.qilv.activity.circle.bean;

/**
 * One member group in the permission screen (rst.group[] of circle.authorization). The flags are
 * "1"/"0" strings; isOpen is not sent by the server and is set to "0" by the screen after parsing.
 */
public class AuthorityAdminBean {

    private String groupid;
    private String groupName;
    /**
     * This is a local expand flag. It stays null until the screen sets "0" after parsing.
     */
    private String isOpen;
    /**
     * isComment and isPublishDynamic are "1"/"0" strings, so compare them as strings, not
     * booleans.
     */
    private String isComment;
    private String isPublishDynamic;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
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
}
