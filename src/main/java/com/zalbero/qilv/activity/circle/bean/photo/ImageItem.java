package com.zalbero.qilv.activity.circle.bean.photo;

import java.io.Serializable;

/**
 * One picture of the phone's gallery. imagePath and isSelected are public because the picker reads
 * them directly; error marks a picture that failed to load. Lists of it travel as a Serializable
 * extra.
 */
public class ImageItem implements Serializable {

    public String imagePath;
    /**
     * Both flags start false, so a fresh item is unselected and not marked as failed.
     */
    public boolean isSelected = false;
    private boolean error;

    public String getImagePath() {
        return imagePath;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
