/*
 * Event holding one classid string fixed at construction and exposed through a getter only.
 */
package com.zalbero.qilv.event;

public class ProductEvent {

    private String classid;

    public ProductEvent(String classid){
        this.classid = classid;
    }

    public String getClassid() {
        return classid;
    }
}
