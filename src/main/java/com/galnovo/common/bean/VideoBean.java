package com.galnovo.common.bean;

/** A video of a user (wall, album or chat): id, cover, play address, owner, price and whether it can be seen. */
public class VideoBean {
    public String id;
    public String uid;
    public String title;
    public String thumb;
    public String href;
    public String coin;
    public int cansee;
    public int isprivate;
    public int duration;
    public Integer attent;
    public int like;
    public String likeNum;
    public String viewNum;
    public boolean showInteractiveIcons = true;
    public UserBean userBean;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getCoin() { return coin; }
    public void setCoin(String coin) { this.coin = coin; }
    public int getCansee() { return cansee; }
    public void setCansee(int cansee) { this.cansee = cansee; }
    /** Whether the current user may watch it (own, free or bought). */
    public boolean isCanSee() { return cansee == 1; }
    public int getIsprivate() { return isprivate; }
    public void setIsprivate(int isprivate) { this.isprivate = isprivate; }
    public boolean isPrivate() { return isprivate == 1; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public Integer getAttent() { return attent; }
    public void setAttent(Integer attent) { this.attent = attent; }
    public int getLike() { return like; }
    public void setLike(int like) { this.like = like; }
    public String getLikeNum() { return likeNum; }
    public void setLikeNum(String likeNum) { this.likeNum = likeNum; }
    public String getViewNum() { return viewNum; }
    public void setViewNum(String viewNum) { this.viewNum = viewNum; }
    public boolean isShowInteractiveIcons() { return showInteractiveIcons; }
    public void setShowInteractiveIcons(boolean showInteractiveIcons) { this.showInteractiveIcons = showInteractiveIcons; }
    public UserBean getUserBean() { return userBean; }
    public void setUserBean(UserBean userBean) { this.userBean = userBean; }
}
