package com.zalbero.qilv.activity.circle.bean;

/**
 * A user who liked a dynamic or product (favsUsers[]).
 */
public class FavsUsersBean {

    /**
     * removeFavsUser matches likers on this name, so two likers with the same nickname cannot be
     * told apart.
     */
    private String nickname;
    private String avatar;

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
}
