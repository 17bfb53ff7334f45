package com.galnovo.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One row of the following list: the followed user, whether the viewer still follows them
 * (attent), whether they follow back (u2u), and what the row shows (name, avatar, country, fans).
 */
public class FollowBean {
    private String id;
    private String userNiceName;
    private String avatar;
    private String country_icon;
    private String country_name;
    private long fans;
    private int u2u;
    private int attent;
    private int isvip;
    private int sex;
    private int auth;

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

    public String getCountry_icon() {
        return country_icon;
    }

    public void setCountry_icon(String country_icon) {
        this.country_icon = country_icon;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    /** 1 when the follow is mutual. */
    public int getU2u() {
        return u2u;
    }

    public void setU2u(int u2u) {
        this.u2u = u2u;
    }

    /** 1 while the viewer follows this user. */
    @JSONField(name = "isattent")
    public int getAttent() {
        return attent;
    }

    @JSONField(name = "isattent")
    public void setAttent(int attent) {
        this.attent = attent;
    }

    @JSONField(serialize = false)
    public boolean isFollowing() {
        return attent == 1;
    }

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /** 1 for a verified host, whose profile may be opened. */
    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
