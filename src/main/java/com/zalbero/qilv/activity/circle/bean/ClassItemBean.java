package com.zalbero.qilv.activity.circle.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * One row of the newClass parameter of marketingInfo.saveSectionClass. The list of these beans is
 * sent as its toString, so toString renders each row as a JSON object.
 */
public class ClassItemBean {

    private String classid;
    private String className;
    private String listorder;
    private String parentid;

    /**
     * There are setters but no getters, so toString is this bean's only output.
     */
    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    @Override
    public String toString() {
        // The ordered object keeps put order: classid, className, listorder, parentid.
        JSONObject json = new JSONObject(true);
        // fastjson leaves out null values by default. A row with no classid therefore renders as
        // {"className":"A","listorder":"1","parentid":"0"}, and a list of two rows as "[{...},
        // {...}]".
        json.put("classid", classid);
        json.put("className", className);
        json.put("listorder", listorder);
        json.put("parentid", parentid);
        return json.toJSONString();
    }
}
