/*
 * Bundles the four share fields so one object can be handed to a share action; implementing
 * Serializable lets it go into an Intent extra or Bundle whole, and its fields are all Strings,
 * which are Serializable too. Unset fields read as null.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

/**
 * Share data of a dynamic or product: link, title, picture and description. Travels as a
 * Serializable extra.
 */
public class ShareBean implements Serializable {

    private String shareUrl;
    private String shareTit;
    private String shareImg;
    private String shareDesc;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTit() {
        return shareTit;
    }

    public void setShareTit(String shareTit) {
        this.shareTit = shareTit;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
