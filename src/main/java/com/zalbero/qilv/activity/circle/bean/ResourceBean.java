package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

/**
 * A media or file attachment (resource[] and filere[]). t is "1" for an image, "2" for a video
 * (url is the video, img its cover); files carry fileUrl and filename. Serializable because it sits
 * in beans that travel in extras.
 */
public class ResourceBean implements Serializable {

    /**
     * Only "1" and "2" have a meaning here. Compare as strings, so null or any other value is
     * neither an image nor a video.
     */
    private String t;
    private String url;
    private String img;
    /**
     * All five fields are Strings, so Java serialization of this class needs no extra code.
     */
    private String fileUrl;
    private String filename;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
