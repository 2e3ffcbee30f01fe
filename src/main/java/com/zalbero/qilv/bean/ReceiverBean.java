/*
 * Mutable record of string fields filled one by one through setters and read back through matching
 * getters. No field is validated or converted, so numeric-looking values such as msgnum and
 * dynamicid stay strings, and any field never set stays null. toString renders every field for
 * logging or debugging.
 */
package com.zalbero.qilv.bean;

public class ReceiverBean {

    private String udid;
    private String act;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    /**
     * act : Circle
     * circleid : 1
     * commentid : 0
     * dynamicid : 6263
     * memberid : 0
     * mid : 1107
     * msgnum : 436202
     */


    private String circleid;
    private String commentid;
    private String dynamicid;
    private String memberid;
    private String mid;
    /**
     * msgnum is kept as text, so any counting or comparison must parse it first, and parsing
     * throws on null or non-numeric input.
     */
    private String msgnum;
    /**
     * utid and uuid are not in the sample above but are still printed by toString, as null when
     * unset.
     */
    private String utid;
    private String uuid;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsgnum() {
        return msgnum;
    }

    public void setMsgnum(String msgnum) {
        this.msgnum = msgnum;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field prints as the word null inside
        // its quotes, for example act='null'. udid comes last here even though it is declared
        // first, so the order does not follow the declarations.
        return "ReceiverBean{" +
                "act='" + act + '\'' +
                ", circleid='" + circleid + '\'' +
                ", commentid='" + commentid + '\'' +
                ", dynamicid='" + dynamicid + '\'' +
                ", memberid='" + memberid + '\'' +
                ", mid='" + mid + '\'' +
                ", msgnum='" + msgnum + '\'' +
                ", utid='" + utid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", udid='" + udid + '\'' +
                '}';
    }
}
