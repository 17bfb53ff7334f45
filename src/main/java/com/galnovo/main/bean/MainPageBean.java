package com.galnovo.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One user card of the home lists (Home.GetNewHot, Home.GetMalelist): who the user is, where from,
 * online state and the numbers shown on the card. Passed whole to UserVideoActivity as an extra.
 */
public class MainPageBean implements Serializable {

    /** One language the user speaks. */
    public static class CharacterinfoBean implements Serializable {
        private String id;
        private String name;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }
    }

    public String id;
    private String avatar;
    private String user_nickname;
    private String birthday;
    private String coin;
    private String isauth;
    private String online;
    public String videoAuth;
    private String anchorProfit;
    private String countryFlag;
    private String countryName;
    private String fans;
    private String icon;
    private List<CharacterinfoBean> langinfo = new ArrayList<>();
    private String sex;
    private String tag;
    private boolean vip;
    private String isattent;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getUserNickname() { return user_nickname; }

    public void setUser_nickname(String userNickname) { this.user_nickname = userNickname; }

    public String getBirthday() { return birthday; }

    public void setBirthday(String birthday) { this.birthday = birthday; }

    public String getCoin() { return coin; }

    public void setCoin(String coin) { this.coin = coin; }

    public String getIsauth() { return isauth; }

    public void setIsauth(String isauth) { this.isauth = isauth; }

    public String getOnline() { return online; }

    public void setOnline(String online) { this.online = online; }

    public String getVideoAuth() { return videoAuth; }

    public void setVideoAuth(String videoAuth) { this.videoAuth = videoAuth; }

    public String getAnchorProfit() { return anchorProfit; }

    public void setAnchorProfit(String anchorProfit) { this.anchorProfit = anchorProfit; }

    public String getCountryFlag() { return countryFlag; }

    public void setCountryFlag(String countryFlag) { this.countryFlag = countryFlag; }

    public String getCountryName() { return countryName; }

    public void setCountryName(String countryName) { this.countryName = countryName; }

    public String getFans() { return fans; }

    public void setFans(String fans) { this.fans = fans; }

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public List<CharacterinfoBean> getLanginfo() { return langinfo; }

    public void setLanginfo(List<CharacterinfoBean> langinfo) { this.langinfo = langinfo; }

    public String getSex() { return sex; }

    public void setSex(String sex) { this.sex = sex; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public boolean isVip() { return vip; }

    public void setVip(boolean vip) { this.vip = vip; }

    public String getIsattent() { return isattent; }

    public void setIsattent(String isattent) { this.isattent = isattent; }
}
