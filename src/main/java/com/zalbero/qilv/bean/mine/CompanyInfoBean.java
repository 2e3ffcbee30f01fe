/*
 * Serializable data holder for seventeen string fields, each with one getter and one setter. They
 * cover a team and utid, an authentication flag, licence type, picture and number, enterprise and
 * legal-person details, and five licence address fields. No serialVersionUID is declared, so the
 * JVM derives one from the class shape. Adding, removing or retyping a field therefore breaks
 * reading instances serialized before the change.
 */
package com.zalbero.qilv.bean.mine;

import java.io.Serializable;

public class CompanyInfoBean implements Serializable {

    /**
     * teamid : 4
     * utid : 3121
     * authentication : Y
     * license_type : 四证合一
     * enterprise_name : 证受西藏自治区
     * license_no : 胜多负少多少
     * address : 台积电
     * juridical_person : 阿
     * juridical_person_no : 阿萨德撒
     * id : 2
     * inputtime : 12-23
     * license_address : 西藏自治区
     * license_address1 : 西藏自治区/拉萨市
     * license_address2 : 西藏自治区/拉萨市/城关区
     * license_address3 : 雪野东路
     * license_address4 : 雪野路
     */

    private String teamid;
    private String utid;
    /**
     * authentication is text (the sample shows Y), so checks compare strings rather than booleans.
     */
    private String authentication;
    /**
     * Field names keep the snake_case keys shown in the sample. Any mapping that matches data keys
     * by field name depends on them, and renaming a field silently drops that value.
     */
    private String license_type;
    /**
     * license_pic does not appear in the sample above and stays null until set.
     */
    private String license_pic;
    private String enterprise_name;
    private String license_no;
    private String address;
    private String juridical_person;
    private String juridical_person_no;
    private String id;
    /**
     * The sample inputtime is a short day-style string rather than a full timestamp, so treat it
     * as display text, not a parseable date.
     */
    private String inputtime;
    /**
     * In the sample, license_address1 and license_address2 are slash-joined prefixes of growing
     * depth that start from the license_address value. license_address3 and license_address4 hold
     * street text. Nothing in this class keeps these five fields consistent with one another, so a
     * writer must update them together.
     */
    private String license_address;
    private String license_address1;
    private String license_address2;
    private String license_address3;
    private String license_address4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getLicense_type() {
        return license_type;
    }

    public void setLicense_type(String license_type) {
        this.license_type = license_type;
    }

    public String getLicense_pic() {
        return license_pic;
    }

    public void setLicense_pic(String license_pic) {
        this.license_pic = license_pic;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getLicense_no() {
        return license_no;
    }

    public void setLicense_no(String license_no) {
        this.license_no = license_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJuridical_person() {
        return juridical_person;
    }

    public void setJuridical_person(String juridical_person) {
        this.juridical_person = juridical_person;
    }

    public String getJuridical_person_no() {
        return juridical_person_no;
    }

    public void setJuridical_person_no(String juridical_person_no) {
        this.juridical_person_no = juridical_person_no;
    }

    public String getLicense_address() {
        return license_address;
    }

    public void setLicense_address(String license_address) {
        this.license_address = license_address;
    }

    public String getLicense_address1() {
        return license_address1;
    }

    public void setLicense_address1(String license_address1) {
        this.license_address1 = license_address1;
    }

    public String getLicense_address2() {
        return license_address2;
    }

    public void setLicense_address2(String license_address2) {
        this.license_address2 = license_address2;
    }

    public String getLicense_address3() {
        return license_address3;
    }

    public void setLicense_address3(String license_address3) {
        this.license_address3 = license_address3;
    }

    public String getLicense_address4() {
        return license_address4;
    }

    public void setLicense_address4(String license_address4) {
        this.license_address4 = license_address4;
    }
}
