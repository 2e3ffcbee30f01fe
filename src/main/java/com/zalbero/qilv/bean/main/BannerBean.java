/*
 * Holds one ad from the GO_AD response that MainFragment shows in its message list. Tapping a row
 * opens CommonWebActivity with http as the "url" extra and title as the "title" extra. Any type
 * other than "1", null included, leaves the tap without effect.
 */
package com.zalbero.qilv.bean.main;

/**
 * 轮播图: one entry of data.ad; type "1" opens the http link in a web page titled title.
 */
public class BannerBean {

    private String imgurl;
    private String type;
    private String http;
    private String title;
    private String inputtime;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
