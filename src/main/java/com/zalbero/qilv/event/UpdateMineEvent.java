/*
 * Event carrying one type string, set in the constructor and exposed read-only through its getter.
 */
package com.zalbero.qilv.event;

/**
 * 刷新我的
 */
public class UpdateMineEvent {
    private String type;

    public UpdateMineEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
