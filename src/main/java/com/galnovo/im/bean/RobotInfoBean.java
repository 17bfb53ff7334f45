package com.galnovo.im.bean;

/**
 * The photo or video carried by a chat message (type 8): media id, cover, play address, price,
 * whether it is private and whether the current user can see it; action tells the kind (30 free
 * photo, 31 private photo, 32 free video, 33 private video).
 */
public class RobotInfoBean {
    public int action;
    public String mediaId;
    public String thumb;
    public String videoUrl;
    public String coin;
    public int canSee;
    public int isPrivate;
    public int duration;
    public boolean fromSelf;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public String getMediaId() { return mediaId; }
    public void setMediaId(String mediaId) { this.mediaId = mediaId; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getCoin() { return coin; }
    public void setCoin(String coin) { this.coin = coin; }
    public int getCanSee() { return canSee; }
    public void setCanSee(int canSee) { this.canSee = canSee; }
    public int getIsPrivate() { return isPrivate; }
    public void setIsPrivate(int isPrivate) { this.isPrivate = isPrivate; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public boolean isFromSelf() { return fromSelf; }
    public void setFromSelf(boolean fromSelf) { this.fromSelf = fromSelf; }
}
