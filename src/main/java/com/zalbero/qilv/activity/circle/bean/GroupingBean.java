package com.zalbero.qilv.activity.circle.bean;

/**
 * A member group (rst[] of circle.getEmployeeGroup). clicked and isDelClcked ("1" while the
 * delete button shows) are local edit state.
 */
public class GroupingBean {

    private String groupid;
    private String groupName;
    /**
     * This is local selection state. It starts false.
     */
    private boolean clicked;
    /**
     * The name keeps its spelling. The value is null until first set, so test it with "1".equals.
     */
    private String isDelClcked;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getIsDelClcked() {
        return isDelClcked;
    }

    public void setIsDelClcked(String isDelClcked) {
        this.isDelClcked = isDelClcked;
    }
}
