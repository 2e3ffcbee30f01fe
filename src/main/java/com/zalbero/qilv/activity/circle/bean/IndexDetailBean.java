/*
 * Serializable holder for one comment or reply, with no logic beyond the getters and setters. It
 * nests itself: list holds child IndexDetailBean objects, so serializing a bean for an extra also
 * carries its preview replies, and their own lists in turn.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment or reply (rst[] of marketingInfo.commentList, circle.dynamicReplyList and
 * circle.answerReplyList). praiseNum and replyNum are integer strings. reply is the server's reply
 * array kept as JSON text; list holds the parsed preview replies and isDo ("1" liked) is set by
 * the app, so both start with values that beans built locally need.
 */
public class IndexDetailBean implements Serializable {

    private String commentid;
    private String memberid;
    private String uuid;
    private String nickname;
    private String avatar;
    private String content;
    private String inputtime;
    /**
     * Integer strings. A like turns "3" into "4" once parsed with Integer.parseInt. An empty value
     * throws, so check it first.
     */
    private String praiseNum;
    private String replyNum;
    /**
     * Raw JSON text, never parsed by this class. list is filled separately, so the two can differ
     * until the code that fills list runs.
     */
    private String reply;
    /**
     * The nickname of the user being replied to. It is null for top-level comments that never set
     * it.
     */
    private String reply_nickname;
    /**
     * Defaults to "0", so a bean built locally shows as not liked. Compare with
     * "1".equals(getIsDo()).
     */
    private String isDo = "0";
    /**
     * Starts empty. setList(null) removes that guarantee for code that reads its size.
     */
    private List<IndexDetailBean> list = new ArrayList<>();

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getIsDo() {
        return isDo;
    }

    public void setIsDo(String isDo) {
        this.isDo = isDo;
    }

    public List<IndexDetailBean> getList() {
        return list;
    }

    public void setList(List<IndexDetailBean> list) {
        this.list = list;
    }
}
