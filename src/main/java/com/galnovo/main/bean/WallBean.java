package com.galnovo.main.bean;

/**
 * One item of a user's photo wall (photos_list of User.GetUserHome): a photo (type 1) or a video
 * (type 2, href is the video and thumb its cover).
 */
public class WallBean {
    public String id;
    public String thumb;
    public String href;
    public int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** A video wall item. */
    public boolean isVideo() {
        return type == 2;
    }
}
