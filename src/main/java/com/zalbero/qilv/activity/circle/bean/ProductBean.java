/*
 * Carries one product row: the server fields are Strings passed through untouched, shareData nests
 * a ShareBean for the share action, and moreProcedure is a flag the list keeps locally. No field
 * is checked, so unset strings and shareData read as null until set.
 */
package com.zalbero.qilv.activity.circle.bean;

/**
 * A product or service in the product lists (rst[] of marketingInfo.getList). moreProcedure is the
 * local state of the row's action panel.
 */
public class ProductBean {

    private String infoid;
    private String title;
    private String description;
    private String thumb;
    private String fullName;
    private String avatar;
    private String uuid;
    private String detailUrl;
    /**
     * May be null when the row came without share data, so check it before reading shareUrl or the
     * other share fields.
     */
    private ShareBean shareData;
    /**
     * A primitive boolean, so it starts false in every new bean; a list rebuilt from a fresh
     * response therefore shows every row's panel in its false state.
     */
    private boolean moreProcedure;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public ShareBean getShareData() {
        return shareData;
    }

    public void setShareData(ShareBean shareData) {
        this.shareData = shareData;
    }

    public boolean isMoreProcedure() {
        return moreProcedure;
    }

    public void setMoreProcedure(boolean moreProcedure) {
        this.moreProcedure = moreProcedure;
    }
}
