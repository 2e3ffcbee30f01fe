/*
 * One class serves both levels of the member list: a group uses groupName and list, a member uses
 * the name, avatar and role fields, and list holds TradingCommonBean again so groups nest members
 * of the same type. Fields stay text and unset ones are null.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

/**
 * A member of the trading area, or a member group whose list holds its members. Role "2" is the
 * circle owner, "1" an admin.
 */
public class TradingCommonBean {

    private String fullName;
    private String nickname;
    private String avatar;
    /**
     * Compare as text; a value other than "2" or "1", null included, is neither owner nor admin.
     */
    private String role;
    private String groupName;
    private String employeeNum;
    /**
     * Null until set; setList keeps the list it is given, not a copy.
     */
    private List<TradingCommonBean> list;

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public List<TradingCommonBean> getList() {
        return list;
    }

    public void setList(List<TradingCommonBean> list) {
        this.list = list;
    }
}
