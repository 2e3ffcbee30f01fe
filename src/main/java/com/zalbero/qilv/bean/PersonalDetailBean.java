/*
 * Plain Serializable holder of one card: seven String fields, each with a getter and a setter that
 * stores the value as given, with no format checks on mobile or email.
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

/**
 * 我的名片: the rst of visitingcard.detail, passed to EditPersonalInfoActivity as the "bean" extra.
 */
public class PersonalDetailBean implements Serializable {

    /**
     * Spelled fullname, unlike fullName in MembersDetailBean. The two classes share no fields, so
     * copying between them is done field by field.
     */
    private String fullname;
    private String mobile;
    private String email;
    private String job;
    private String companyName;
    private String address;
    /**
     * Held as received. Nothing here tells a full URL from a path, so callers decide how to load
     * it.
     */
    private String avatar;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
