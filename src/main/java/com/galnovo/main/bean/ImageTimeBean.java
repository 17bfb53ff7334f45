package com.galnovo.main.bean;

/** One visible time a private-album item can be given (label as shown, e.g. "5s"). */
public class ImageTimeBean {
    public String id;
    public String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
