/*
 * Holds one dynamic with all its shared fields, plus a nested ExtDataBean for the parts that only
 * some types have. The two user lists start as empty ArrayLists, so reading their size is safe
 * until a setter puts in null. removeFavsUser is the only method with logic: it edits the liker
 * list in place after an un-like, so the list on screen can be redrawn without reloading.
 */
package com.zalbero.qilv.activity.circle.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic (post) of a circle: rst[] of the dynamic lists and rst of dynamic.detail. type is
 * "dynamic", "news", "answer" and so on; inputtime is in seconds; isFav and isCollect are "1"/"0";
 * favourNum is an integer string. The liker and comment lists start empty, as the adapters read
 * their size directly.
 */
public class DynamicDetailsBean {

    /**
     * dynamicid names the post itself. dataid is a separate id kept alongside it.
     */
    private String dynamicid;
    private String dataid;
    private String type;
    private String memberid;
    private String uuid;
    private String utid;
    private String circleid;
    private String nickname;
    private String avatar;
    private String inputtime;
    private String content;
    /**
     * Stored as the server sends it. Nothing here turns it into a boolean.
     */
    private String istop;
    /**
     * Compare as "1".equals(getIsFav()), with the constant first, so a null flag reads as not set
     * instead of throwing.
     */
    private String isFav;
    private String isCollect;
    private String favourNum;
    private String commentNum;
    /**
     * No default, so resource is null until set, unlike the two lists below.
     */
    private List<ResourceBean> resource;
    private ShareBean share;
    /**
     * Starts empty. setFavsUsers(null) brings back a null that only removeFavsUser repairs.
     */
    private List<FavsUsersBean> favsUsers = new ArrayList<>();
    /**
     * Starts empty, but nothing here repairs a null set through setCommentUsers.
     */
    private List<CommentUsersBean> commentUsers = new ArrayList<>();
    /**
     * Null until set. Callers must check it before reading title, content and the other fields.
     */
    private ExtDataBean extData;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Seconds since the epoch. Multiply by 1000 for Java's millisecond time, for example
     * 1500000000 becomes 1500000000000L.
     */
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

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * An integer string. After a like, parse it, add 1 and store it back, so "12" becomes "13". An
     * empty value makes Integer.parseInt throw.
     */
    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public List<FavsUsersBean> getFavsUsers() {
        return favsUsers;
    }

    public void setFavsUsers(List<FavsUsersBean> favsUsers) {
        this.favsUsers = favsUsers;
    }

    /** After an un-like: takes the liker with this name out of favsUsers; a missing list becomes empty. */
    public void removeFavsUser(String nickname) {
        // A null list is replaced with an empty one, and nothing is removed. Later size checks
        // then see zero instead of crashing.
        if (favsUsers == null) {
            favsUsers = new ArrayList<>();
            return;
        }
        // Scans from the front and removes only the first liker whose name matches. With ["A",
        // "B", "A"], removing "A" leaves ["B", "A"].
        for (int i = 0; i < favsUsers.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so passing null removes the first liker
            // with no nickname.
            if (TextUtils.equals(favsUsers.get(i).getNickname(), nickname)) {
                // Returning right after the removal avoids stepping over the element that moved
                // into index i.
                favsUsers.remove(i);
                return;
            }
        }
    }

    public List<CommentUsersBean> getCommentUsers() {
        return commentUsers;
    }

    public void setCommentUsers(List<CommentUsersBean> commentUsers) {
        this.commentUsers = commentUsers;
    }

    public ExtDataBean getExtData() {
        return extData;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }

    /**
     * Type-specific part: title and content of news, redlawyer (interpreting lawyer) and thumb of
     * law items, content and description of answers.
     */
    public static class ExtDataBean {

        /**
         * This nested ExtDataBean is not Serializable, unlike DynamicBean.ExtDataBean. It cannot
         * be put into an intent extra as it is. Each field is null for types that do not use it.
         */
        private String title;
        private String content;
        private String redlawyer;
        private String thumb;
        private String description;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
