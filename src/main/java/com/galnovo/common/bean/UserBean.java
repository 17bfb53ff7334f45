package com.galnovo.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user's profile as the backend sends it.
 */
public class UserBean {
    private String id;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;
    private int sex;
    private int age;
    private String birthday;
    private String signature;
    private String coin;
    private int level;
    private int levelAnchor;
    private String contain_auth_info;
    private String auth_status;
    /** 1 once the user is a verified host. */
    private int isauth;
    private String fill_invitation_code;
    private String isShowRegGuide;
    private CountryInfoBean countryInfo;
    /** Follower count, as the backend sends it. */
    private String fans;
    /** The host's verification video, "" if none. */
    private String videoAuth;
    /** The cover of that video. */
    private String videoBanner;

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getVideoAuth() {
        return videoAuth;
    }

    public void setVideoAuth(String videoAuth) {
        this.videoAuth = videoAuth;
    }

    public String getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(String videoBanner) {
        this.videoBanner = videoBanner;
    }
    /** Country of the address the user signed in from (backend field ip_country_code). */
    private String ipCountryCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @JSONField(name = "level_anchor")
    public int getLevelAnchor() {
        return levelAnchor;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public String getContain_auth_info() {
        return contain_auth_info;
    }

    public void setContain_auth_info(String contain_auth_info) {
        this.contain_auth_info = contain_auth_info;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public String getFill_invitation_code() {
        return fill_invitation_code;
    }

    public void setFill_invitation_code(String fill_invitation_code) {
        this.fill_invitation_code = fill_invitation_code;
    }

    @JSONField(name = "is_show_reg_guide")
    public String getIsShowRegGuide() {
        return isShowRegGuide;
    }

    @JSONField(name = "is_show_reg_guide")
    public void setIsShowRegGuide(String isShowRegGuide) {
        this.isShowRegGuide = isShowRegGuide;
    }

    @JSONField(name = "country_info")
    public CountryInfoBean getCountryInfo() {
        return countryInfo;
    }

    @JSONField(name = "country_info")
    public void setCountryInfo(CountryInfoBean countryInfo) {
        this.countryInfo = countryInfo;
    }

    /** Whether the user is a verified host (isauth 1). */
    public boolean isAlAuth() {
        return isauth == 1;
    }

    /** The user's role as the IM layer reads it: 2 for a host. */
    private int auth;

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    /** True for a verified host. */
    public boolean hasAuth() {
        return isauth == 1;
    }

    @JSONField(name = "ip_country_code")
    public String getIpCountryCode() {
        return ipCountryCode;
    }

    @JSONField(name = "ip_country_code")
    public void setIpCountryCode(String ipCountryCode) {
        this.ipCountryCode = ipCountryCode;
    }

    /** 1 when the user is VIP ("isvip" in the user info and VIP answers). */
    private int isvip;

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    @JSONField(serialize = false)
    public boolean isVip() {
        return isvip == 1;
    }

    /** The user's app language code (e.g. "en"); chats translate into it. */
    private String systemLanguage;
    /** 3 online, 2 in a call, 0 offline. */
    private int onLineStatus;

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    /** Whether the viewer follows this user (1) or not (0), as a profile page keeps it. */
    private int attent;

    public int getAttent() {
        return attent;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }

    /** The same flag under the name profile answers use ("isattent"). */
    public void setIsattent(int isattent) {
        this.attent = isattent;
    }

    /** True while the viewer follows this user. */
    public boolean isFollowing() {
        return attent == 1;
    }

    /** Whether the viewer has blocked this user (1) or not (0). */
    private int isblack;

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    /** True while the viewer blocks this user. */
    public boolean isBlacking() {
        return isblack == 1;
    }

    // ---- calls: whether the user takes video / voice calls (1 yes) and what a minute costs ----
    private int isvideo;
    private int isvoice;
    private String video_value;
    private String voice_value;

    public int getIsvideo() { return isvideo; }
    public void setIsvideo(int isvideo) { this.isvideo = isvideo; }
    public int getIsvoice() { return isvoice; }
    public void setIsvoice(int isvoice) { this.isvoice = isvoice; }
    public String getVideo_value() { return video_value; }
    public void setVideo_value(String video_value) { this.video_value = video_value; }
    public String getVoice_value() { return voice_value; }
    public void setVoice_value(String voice_value) { this.voice_value = voice_value; }

    /** Whether the user takes video calls. */
    public boolean openVideo() { return isvideo == 1; }

    /** Whether the user takes voice calls. */
    public boolean openVoice() { return isvoice == 1; }

    /** Coins a minute of a video call costs. */
    public String getVideoPrice() { return video_value; }

    /** Coins a minute of a voice call costs. */
    public String getVoicePrice() { return voice_value; }
}
