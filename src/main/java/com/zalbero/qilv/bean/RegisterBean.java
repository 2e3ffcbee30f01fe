package com.zalbero.qilv.bean;

/**
 * 注册结果: the rst of m=login.register, stored by saveRegisterInfo; uid is the new member
 * id and registerTime the registration date as text.
 */
public class RegisterBean {

    /**
     * Holds only these four of LoginBean's fields. No profile fields are carried here.
     */
    private String uid;
    private String uuid;
    private String username;
    private String registerTime;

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

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}
