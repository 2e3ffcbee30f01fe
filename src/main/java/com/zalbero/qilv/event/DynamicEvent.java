/*
 * Event holding one classid string fixed at construction and exposed through a getter only.
 */
package com.zalbero.qilv.event;

public class DynamicEvent {

    private String classid;

    public DynamicEvent(String classid){
        this.classid = classid;
    }

    public String getClassid() {
        return classid;
    }
}
