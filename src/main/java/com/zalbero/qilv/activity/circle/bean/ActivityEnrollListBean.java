/*
 * Holds one enrollment record as plain string fields, each read and written through a matching
 * getter and setter with no conversion or checking.
 */
package com.zalbero.qilv.activity.circle.bean;

public class ActivityEnrollListBean {

    /**
     * Every field is package-private and a String, including money and inputtime, so code in the
     * same package can also touch them directly and any numeric or time handling is left to the
     * caller.
     */
    String fullName;
    String wxnickname;
    String wxavatar;
    String mobile;
    String inputtime;
    String money;
    String payStatus;
    String isuse;

    /**
     * joinid, other and sourcePerson are grouped apart from the fields above but are handled the
     * same way; each stays null until its setter runs.
     */
    String joinid;
    String other;
    String sourcePerson;

    public String getSourcePerson() {
        return sourcePerson;
    }

    public void setSourcePerson(String sourcePerson) {
        this.sourcePerson = sourcePerson;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getJoinid() {
        return joinid;
    }

    public void setJoinid(String joinid) {
        this.joinid = joinid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getWxnickname() {
        return wxnickname;
    }

    public void setWxnickname(String wxnickname) {
        this.wxnickname = wxnickname;
    }

    public String getWxavatar() {
        return wxavatar;
    }

    public void setWxavatar(String wxavatar) {
        this.wxavatar = wxavatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getIsuse() {
        return isuse;
    }

    public void setIsuse(String isuse) {
        this.isuse = isuse;
    }
}
