package com.zalbero.qilv.bean.work;

import java.io.Serializable;

/**
 * 服务团队项: a choosable entry with its name and checked state; the list travels as the "list"
 * extra.
 */
public class WorkTeamBean implements Serializable {

    private String name;
    /**
     * Travels with name inside the Serializable "list" extra, so the receiver gets each entry's
     * checked state.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
