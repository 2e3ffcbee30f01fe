/*
 * Plain holder of one message row: twelve String fields and a nested ParamsBean, each with a
 * getter and a setter that stores the value as given. Which fields are filled depends on the list
 * that produced the row, and the others stay null. That includes params, so readers must check it
 * before calling getDynamicid.
 */
package com.zalbero.qilv.bean;

/**
 * 消息: one row of get.msgList (a summary per type, with messagecount) or get.msgTypeList (one
 * notice; types "2"/"3" also carry the commenter r_* or liker p_* fields). addtime is in seconds.
 */
public class MessageListBean {

    private String id;
    private String mid;
    private String type;
    private String content;
    /**
     * Seconds as text. Parse it and multiply by 1000 for millisecond APIs; for example, "90"
     * becomes 90000 ms.
     */
    private String addtime;
    /**
     * msgnum and messagecount are two separate counts held as text. Nothing here keeps them equal,
     * and each needs parsing before any arithmetic.
     */
    private String msgnum;
    private String messagecount;
    private ParamsBean params;
    /**
     * Each r_* and p_* field is set on its own, and nothing requires a full set, so any of them
     * may be null.
     */
    private String r_avatar;
    private String r_nickname;
    private String r_content;
    private String p_avatar;
    private String p_nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMsgnum() {
        return msgnum;
    }

    public void setMsgnum(String msgnum) {
        this.msgnum = msgnum;
    }

    public String getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(String messagecount) {
        this.messagecount = messagecount;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public String getR_avatar() {
        return r_avatar;
    }

    public void setR_avatar(String r_avatar) {
        this.r_avatar = r_avatar;
    }

    public String getR_nickname() {
        return r_nickname;
    }

    public void setR_nickname(String r_nickname) {
        this.r_nickname = r_nickname;
    }

    public String getR_content() {
        return r_content;
    }

    public void setR_content(String r_content) {
        this.r_content = r_content;
    }

    public String getP_avatar() {
        return p_avatar;
    }

    public void setP_avatar(String p_avatar) {
        this.p_avatar = p_avatar;
    }

    public String getP_nickname() {
        return p_nickname;
    }

    public void setP_nickname(String p_nickname) {
        this.p_nickname = p_nickname;
    }

    /**
     * Extra data of a notice; dynamicid is the question a consultation notice opens.
     */
    public static class ParamsBean {

        /**
         * The class is static nested, so it is created without an outer row. dynamicid stays null
         * when the notice carries none.
         */
        private String dynamicid;

        public String getDynamicid() {
            return dynamicid;
        }

        public void setDynamicid(String dynamicid) {
            this.dynamicid = dynamicid;
        }
    }
}
