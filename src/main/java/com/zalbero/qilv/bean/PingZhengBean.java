/*
 * Data holder for four strings: an id, an evoucherNo, an isuse value and a qrcode. Each is reached
 * through its own getter and setter, with no validation or conversion.
 */
package com.zalbero.qilv.bean;

public class PingZhengBean {

    /**
     * id : 23
     * evoucherNo : 2018062414034666366263
     * isuse : 0
     */

    private String id;
    private String evoucherNo;
    /**
     * isuse is stored as text, so callers compare strings (the sample shows 0) rather than numbers
     * or booleans.
     */
    private String isuse;
    /**
     * qrcode is absent from the sample above and stays null until its setter runs.
     */
    private String qrcode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvoucherNo() {
        return evoucherNo;
    }

    public void setEvoucherNo(String evoucherNo) {
        this.evoucherNo = evoucherNo;
    }

    public String getIsuse() {
        return isuse;
    }

    public void setIsuse(String isuse) {
        this.isuse = isuse;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
