package com.galnovo.one.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A host card of the home lists (following / new / nearby / recommended): cover, name, country,
 * host level, online state (3 online, 2 in a call, else offline), distance, and the video / voice
 * call prices with whether each kind of call is open.
 */
public class ChatLiveBean {
    private String uid;
    private String thumb;
    private String userNiceName;
    private String countryIcon;
    private String countryName;
    private int levelAnchor;
    private int onLineStatus;
    private String distance;
    private String priceVideo;
    private String priceVoice;
    private int openVideo;
    private int openVoice;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    @JSONField(name = "country_icon")
    public String getCountryIcon() {
        return countryIcon;
    }

    @JSONField(name = "country_icon")
    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    @JSONField(name = "country_name")
    public String getCountryName() {
        return countryName;
    }

    @JSONField(name = "country_name")
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @JSONField(name = "level_anchor")
    public int getLevelAnchor() {
        return levelAnchor;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    @JSONField(name = "online")
    public int getOnLineStatus() {
        return onLineStatus;
    }

    @JSONField(name = "online")
    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @JSONField(name = "price_video")
    public String getPriceVideo() {
        return priceVideo;
    }

    @JSONField(name = "price_video")
    public void setPriceVideo(String priceVideo) {
        this.priceVideo = priceVideo;
    }

    @JSONField(name = "price_voice")
    public String getPriceVoice() {
        return priceVoice;
    }

    @JSONField(name = "price_voice")
    public void setPriceVoice(String priceVoice) {
        this.priceVoice = priceVoice;
    }

    @JSONField(name = "isvideo")
    public int getOpenVideo() {
        return openVideo;
    }

    @JSONField(name = "isvideo")
    public void setOpenVideo(int openVideo) {
        this.openVideo = openVideo;
    }

    @JSONField(name = "isvoice")
    public int getOpenVoice() {
        return openVoice;
    }

    @JSONField(name = "isvoice")
    public void setOpenVoice(int openVoice) {
        this.openVoice = openVoice;
    }

    @JSONField(serialize = false)
    public boolean isOpenVideo() {
        return openVideo == 1;
    }

    @JSONField(serialize = false)
    public boolean isOpenVoice() {
        return openVoice == 1;
    }
}
