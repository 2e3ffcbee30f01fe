/*
 * Plain data holder for one answer, with a getter and setter for each field and no other logic.
 * Its three list fields have no default, so each stays null until set. Code that reads resource,
 * filere or reply must check for null, unlike IndexDetailBean, whose list starts empty.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An answer to a question (rst[] of dynamic.commentList) with its media, files, audio and up to
 * two preview replies; dynamicid is the question's. favourNum and replyNum are integer strings;
 * inputtime is in seconds.
 * Travels as a Serializable extra.
 */
public class AnswerBean implements Serializable {

    /**
     * Identifies this answer. dynamicid below points to the question it answers.
     */
    private String answerid;
    private String dynamicid;
    private String memberid;
    private String uuid;
    private String nickname;
    private String avatar;
    private String circleName;
    private String inputtime;
    private String content;
    /**
     * Stays null or empty when the answer has no audio. audio_duration only matters when audio is
     * set.
     */
    private String audio;
    private String audio_duration;
    /**
     * Media attached to the answer. It is null when never set, so check it before reading its
     * size.
     */
    private List<ResourceBean> resource;
    /**
     * A second attachment list of the same element type, kept apart from resource. Same null rule.
     */
    private List<ResourceBean> filere;
    /**
     * Primitive flag, so it defaults to false until set.
     */
    private boolean isPrise;
    /**
     * Integer strings. Integer.parseInt("12") gives 12, but an empty or null value throws
     * NumberFormatException, so check before parsing.
     */
    private String favourNum;
    private String replyNum;
    /**
     * The preview replies as IndexDetailBean objects, which are themselves Serializable and can
     * travel with this bean in an extra.
     */
    private List<IndexDetailBean> reply;

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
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

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    public List<ResourceBean> getFilere() {
        return filere;
    }

    public void setFilere(List<ResourceBean> filere) {
        this.filere = filere;
    }

    /**
     * The getter keeps the getIsPrise name rather than isIsPrise.
     */
    public boolean getIsPrise() {
        return isPrise;
    }

    public void setIsPrise(boolean isPrise) {
        this.isPrise = isPrise;
    }

    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public List<IndexDetailBean> getReply() {
        return reply;
    }

    public void setReply(List<IndexDetailBean> reply) {
        this.reply = reply;
    }
}
