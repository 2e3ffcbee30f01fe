/*
 * Holds version details as raw strings with a getter and setter for each. These are whether the
 * update is required, the client version, a link, an update note and an input time.
 */
package com.zalbero.qilv.bean.main;

/**
 * 版本信息
 */
public class VersionBean {

    /**
     * isRequired : Y
     * clientVersion : 1.0
     * applink : http://sj.qq.com/myapp/detail.htm?apkName=com.zalbero.qilv.fruit
     * updateNote : 何何何何何何
     * inputtime : 1541471079
     */

    private String isRequired;
    /**
     * The client version is text, so comparing versions as strings misorders them, for example
     * "1.10" sorts before "1.9"; split and parse the parts before comparing.
     */
    private String clientVersion;
    private String applink;
    private String updateNote;
    /**
     * inputtime is kept as text even though the sample value is numeric; any time arithmetic must
     * parse it first, which fails on empty or non-numeric input.
     */
    private String inputtime;

    /**
     * isRequired is a plain string (the sample shows Y), so a required-update check compares text
     * rather than testing a boolean.
     */
    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
