package com.galnovo.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One ranking row (charm or rich list): the user and the coins counted for them.
 */
public class ListBean {
    private String uid;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    @JSONField(name = "user_nicename")
    private String userNiceName;
    @JSONField(name = "isauth")
    private int isAuth;
    private String online;
    private int sex;
    @JSONField(name = "totalcoin")
    private String totalCoin;
    @JSONField(name = "isattention")
    private int attention;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatarThumb() { return avatarThumb; }
    public void setAvatarThumb(String avatarThumb) { this.avatarThumb = avatarThumb; }
    public String getUserNiceName() { return userNiceName; }
    public void setUserNiceName(String userNiceName) { this.userNiceName = userNiceName; }
    public int getIsAuth() { return isAuth; }
    public void setIsAuth(int isAuth) { this.isAuth = isAuth; }
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getTotalCoin() { return totalCoin; }
    public void setTotalCoin(String totalCoin) { this.totalCoin = totalCoin; }
    public int getAttention() { return attention; }
    public void setAttention(int attention) { this.attention = attention; }

    /** Coins with thousands separators ("12345" -> "12,345"); non-numbers as they came. */
    @JSONField(serialize = false)
    public String getTotalCoinFormat() {
        if (totalCoin == null || totalCoin.isEmpty()) {
            return "0";
        }
        try {
            return String.format(java.util.Locale.US, "%,d", Long.parseLong(totalCoin.trim()));
        } catch (NumberFormatException e) {
            return totalCoin;
        }
    }
}
