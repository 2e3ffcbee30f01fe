/*
 * Models a question in two shapes at once: the flat fields describe the post and its author,
 * ExtDataBean nests the question body with its media lists, and commentUsers with commentNum give
 * the answer preview. The same class serves the list row and the detail payload, so any field can
 * be null when the source leaves it out. Counts, times and flags stay text; callers parse
 * commentNum and inputtime and compare isCollect and advisoryStatus with "1".
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

/**
 * A question (rst[] of circle.questionList, rst of dynamic.detail). inputtime is in seconds;
 * isCollect is "1"/"0"; extData holds the question itself; commentNum counts the answers and
 * commentUsers holds them (name and text) for the list row.
 */
public class QuizBean {

    /**
     * dynamicid and dataid are separate identifiers kept as text; this class never links or
     * derives one from the other.
     */
    private String dynamicid;
    private String dataid;
    private String memberid;
    private String uuid;
    private String utid;
    private String circleid;
    private String nickname;
    private String avatar;
    /**
     * Seconds as text; parse to long and multiply by 1000L before building a Date.
     */
    private String inputtime;
    private String visibleType;
    private String isCollect;
    private ExtDataBean extData;
    /**
     * Stored as received and never recomputed from commentUsers, so the two can disagree; take the
     * count from here and the preview rows from the list.
     */
    private String commentNum;
    private List<CommentUsersBean> commentUsers;
    /**
     * A ShareBean holding the four share fields; null when not set, so check it before reading
     * shareUrl.
     */
    private ShareBean share;

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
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

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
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

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(String visibleType) {
        this.visibleType = visibleType;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public List<CommentUsersBean> getCommentUsers() {
        return commentUsers;
    }

    public void setCommentUsers(List<CommentUsersBean> commentUsers) {
        this.commentUsers = commentUsers;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public ExtDataBean getExtData() {
        return extData;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }

    /**
     * The question itself; advisoryStatus "1" means the consultation has ended.
     */
    public static class ExtDataBean {

        private String content;
        /**
         * Both lists use ResourceBean; either may be null when unset, so check before iterating,
         * and neither setter copies the list it is given.
         */
        private List<ResourceBean> resource;
        private List<ResourceBean> filere;
        private String audio;
        /**
         * Kept as text beside audio; parse it before any arithmetic, and expect null when it was
         * never set.
         */
        private String audio_duration;
        /**
         * Compare with "1"; any other value, null included, leaves the consultation open.
         */
        private String advisoryStatus;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getAdvisoryStatus() {
            return advisoryStatus;
        }

        public void setAdvisoryStatus(String advisoryStatus) {
            this.advisoryStatus = advisoryStatus;
        }
    }
}
