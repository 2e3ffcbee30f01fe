package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

/**
 * A comment preview line (commentUsers[] of a dynamic): who wrote it and what. Lists of it come
 * back from detail screens as a Serializable extra.
 */
public class CommentUsersBean implements Serializable {

    /**
     * Both fields are strings, which keeps the bean Serializable for list extras.
     */
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
