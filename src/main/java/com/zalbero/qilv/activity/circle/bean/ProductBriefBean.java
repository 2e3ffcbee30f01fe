package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

/**
 * One block of a product brief: text (type "1") or pictures (type "2"). drr holds the picture
 * paths, either "url:"+server path or a local file path.
 */
public class ProductBriefBean {

    private String type;
    private String text;
    private String url;
    /**
     * Strip the 4-character "url:" prefix to get the server path: "url:a/b.jpg".substring(4) gives
     * "a/b.jpg". Entries without the prefix are local files.
     */
    private List<String> drr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getDrr() {
        return drr;
    }

    public void setDrr(List<String> drr) {
        this.drr = drr;
    }
}
