/*
 * Plain holder of one member: ten String fields copied from the answer plus two booleans, check
 * and canRemove. Each field has a getter and a setter that stores the value as given. The class is
 * Serializable, so the current values of the booleans travel with the strings whenever an instance
 * is serialized.
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

/**
 * 成员详情: one member of circle.insideEmployees (team members) or circle.dynamicJoinMember
 * (members invited to a question); passed to the member screens as the "bean" extra. role "1" is
 * a manager, locking "1" a locked member, isViewclouddisk "1" may see the files.
 */
public class MembersDetailBean implements Serializable {

    /**
     * memberid and uuid are separate identifiers with no conversion between them; compare each as
     * text.
     */
    private String memberid;
    private String uuid;
    private String fullName;
    private String nickname;
    private String mobile;
    private String email;
    private String avatar;
    private String role;
    /**
     * role, locking and isViewclouddisk are flags held as text, so tests compare strings such as
     * "1". Null means the field was absent or never set.
     */
    private String locking;
    private String isViewclouddisk;
    /**
     * check and canRemove start false, as Java boolean fields do. This class does not link them to
     * role or locking, so changing a role leaves canRemove as it was.
     */
    private boolean check;
    private boolean canRemove;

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLocking() {
        return locking;
    }

    public void setLocking(String locking) {
        this.locking = locking;
    }

    public String getIsViewclouddisk() {
        return isViewclouddisk;
    }

    public void setIsViewclouddisk(String isViewclouddisk) {
        this.isViewclouddisk = isViewclouddisk;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }
}
