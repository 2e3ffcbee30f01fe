/*
 * Plain holder of one address: eleven String fields, each with a getter and a setter that stores
 * the value as given, with no checks or conversion. A field that is never set, or is absent from
 * the source, stays null. The class is Serializable and holds only Strings, so a whole instance
 * can be written out and read back as one unit.
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

/**
 * 收货地址: one row of the "list" answer of api.users_address, also passed between the address
 * screens as the "bean" extra. The region ids are what api.users_address_add takes.
 */
public class AddressBean implements Serializable {

    /**
     * Kept as text, not a number, so compare ids with equals rather than by numeric value.
     */
    private String id;
    private String name;
    private String mobile;
    /**
     * The region names sit apart from their ids below, and setting one never changes the other. A
     * caller that changes a region must set both the name and its id, or the two will disagree.
     */
    private String province;
    private String city;
    private String area;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String address;
    /**
     * The default flag is a String, not a boolean, so callers compare its text. Null means it was
     * never set.
     */
    private String isdefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
}
