/*
 * Plain holder of one list row: String fields with getters and setters that store values as given,
 * plus a nested ExtDataBean for the row's extra data and a list of comment users. Nothing here
 * converts or checks a value, so fields such as dataid or isread stay text and a missing field
 * stays null. The only default is the comment user list, which starts empty rather than null.
 */
package com.zalbero.qilv.bean;

import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表项: one row of dynamic.getList for news, consultations, collected files and service
 * records; type ("news", "Consultation", "files") picks the row layout. inputtime is in seconds.
 */
public class DynamicListBean {

    /**
     * Held exactly as received. Nothing here normalizes its case or checks it against known
     * values, so a row with an unexpected type keeps that text.
     */
    private String type;
    private String dynamicid;
    private String dataid;
    /**
     * Seconds as a String. Parse it and multiply by 1000 for millisecond-based APIs; for example,
     * "60" becomes 60000 ms.
     */
    private String inputtime;
    private String nickname;
    private String avatar;
    private String isread;
    private String serverMember;
    /**
     * Null until set. Unlike commentUsers it has no default, so readers must check it before
     * calling its getters.
     */
    private ExtDataBean extData;
    /**
     * Starts empty: the consultation row reads its size even when the answer has no commentUsers.
     */
    private List<CommentUsersBean> commentUsers = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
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

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getServerMember() {
        return serverMember;
    }

    public void setServerMember(String serverMember) {
        this.serverMember = serverMember;
    }

    public ExtDataBean getExtData() {
        return extData;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or clearing the result changes this
     * bean.
     */
    public List<CommentUsersBean> getCommentUsers() {
        return commentUsers;
    }

    /**
     * Stores the given list as is, so passing null replaces the empty default.
     */
    public void setCommentUsers(List<CommentUsersBean> commentUsers) {
        this.commentUsers = commentUsers;
    }

    /**
     * The extData object: news title, lawyer and thumbnail, consultation title, collected file
     * fields, or the service record content, depending on type.
     */
    public static class ExtDataBean {

        /**
         * Which of these fields are filled depends on the row's type; the rest stay null. Because
         * the class is static nested, an ExtDataBean is created without an outer row.
         */
        private String title;
        private String redlawyer;
        private String thumb;
        private String content;
        private String consult_title;
        /**
         * This time is separate from the outer row's inputtime. Nothing links the two, so setting
         * one leaves the other unchanged.
         */
        private String inputtime;
        /**
         * fileName and fileUrl are independent strings. Nothing here ties the name to the URL or
         * checks the URL's form.
         */
        private String fileName;
        private String fileUrl;
        private String memberName;
        private String releaseUid;
        private String uuid;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRedlawyer() {
            return redlawyer;
        }

        public void setRedlawyer(String redlawyer) {
            this.redlawyer = redlawyer;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getConsult_title() {
            return consult_title;
        }

        public void setConsult_title(String consult_title) {
            this.consult_title = consult_title;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getReleaseUid() {
            return releaseUid;
        }

        public void setReleaseUid(String releaseUid) {
            this.releaseUid = releaseUid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
