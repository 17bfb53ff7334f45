package com.galnovo.common.bean;

/**
 * One entry of the Me tab's list (coins, VIP, income, private album, my stories …): the server
 * sends its id (which decides what a tap does), icon, title and, for web entries, the page to open.
 */
public class UserItemBean {
    public int id;
    public String name;
    public String thumb;
    public String href;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
