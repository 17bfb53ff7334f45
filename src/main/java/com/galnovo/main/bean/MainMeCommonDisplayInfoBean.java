package com.galnovo.main.bean;

/**
 * A photo (type 1) or video (type 2) of a user's album: its thumbnail, the price in coins to see
 * it ("0" = free), whether the viewer may see it, and for videos the playable address.
 */
public class MainMeCommonDisplayInfoBean {
    public String id;
    public int type;
    public String thumb;
    public String uid;
    public int cansee;
    public String href;
    public String coin;
    public String duration;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getCansee() { return cansee; }
    public void setCansee(int cansee) { this.cansee = cansee; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getCoin() { return coin; }
    public void setCoin(String coin) { this.coin = coin; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
}
