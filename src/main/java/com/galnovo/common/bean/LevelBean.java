package com.galnovo.common.bean;

/** One user level of the config's level list: its number and its badge picture. */
public class LevelBean {
    private int levelid;
    private String thumb;

    public int getLevelid() {
        return levelid;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
