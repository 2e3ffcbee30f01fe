package com.zalbero.qilv.activity.circle.bean;

/**
 * A picture shown in the helper dialog pager; url is a server path.
 */
public class ShowImagesBean {

    /**
     * Not Serializable, unlike ResourceBean, so it cannot travel as a Serializable extra.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
