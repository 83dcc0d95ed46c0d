/*
 * Describes one picture in the picker list by its id, full image path and thumbnail path, plus
 * whether the user has ticked it; the paths are stored as given, without checking that the files
 * exist.
 */
package com.brilenor.app.business.sendfile.model;

/**
 * A picture of the media store in the picker.
 */
public class PicInfo {
    private String image_id;
    private String image_id_path;
    private String thumbnail_path;
    /**
     * A new instance starts unselected.
     */
    private boolean selected;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_id_path() {
        return image_id_path;
    }

    public void setImage_id_path(String image_id_path) {
        this.image_id_path = image_id_path;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
