/*
 * Holds a file path and icon resource id, plus two flags that callers set separately: whether the
 * entry may be checked and whether it is checked. Both flags start false.
 */
package com.zalbero.qilv.utils.phone.bean;

public class FileBean {
    public String path;
    public int iconId;
    private boolean canCheck;
    private boolean check;

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public FileBean(String path, int iconId) {
        this.path = path;
        this.iconId = iconId;
    }

    @Override
    public String toString() {
        // Prints only path and iconId and leaves out both check flags.
        return "FileBean{" +
                "path='" + path + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
