/*
 * Plain holder for one row of the user's event list: every field is a String set and read through
 * the paired accessors, with no parsing or checks, so unset fields stay null and callers compare
 * type as text and convert inputtime, enrollNum and readNum themselves.
 */
package com.zalbero.qilv.activity.circle.bean;

/**
 * An event in my event list (rst[] of activity.getList). type "1" marks an event I published,
 * others one I signed up for; inputtime is in seconds.
 */
public class MyActivityListBean {

    private String thumb;
    private String title;
    /**
     * Compared as a string, so any value other than "1", null included, counts as an event the
     * user signed up for.
     */
    private String type;
    private String uuid;
    /**
     * Seconds as text; java.util.Date takes milliseconds, so parse it to a long and multiply by
     * 1000L first.
     */
    private String inputtime;
    private String enrollNum;
    private String issuer;
    private String readNum;
    private String http;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getEnrollNum() {
        return enrollNum;
    }

    public void setEnrollNum(String enrollNum) {
        this.enrollNum = enrollNum;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }
}
