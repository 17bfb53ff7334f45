package com.galnovo.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One booking a host received ("booked me"): the user who booked (uid, avatar, user_nicename, sex,
 * birthday, onLineStatus 3 when online, coin: the coins the user has), when (datetime) and the
 * booking's id (subscribeid), which the host's call-back names.
 */
public class SubcribeAncBean {
    private String uid;
    private String avatar;
    @JSONField(name = "user_nicename")
    private String userNiceName;
    private int sex;
    private String birthday;
    @JSONField(name = "onLineStatus")
    private int onlineStatus;
    private String datetime;
    private String coin;
    @JSONField(name = "subscribeid")
    private String subscribeId;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getUserNiceName() { return userNiceName; }
    public void setUserNiceName(String userNiceName) { this.userNiceName = userNiceName; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getOnlineStatus() { return onlineStatus; }
    public void setOnlineStatus(int onlineStatus) { this.onlineStatus = onlineStatus; }
    public String getDatetime() { return datetime; }
    public void setDatetime(String datetime) { this.datetime = datetime; }
    public String getCoin() { return coin; }
    public void setCoin(String coin) { this.coin = coin; }
    public String getSubscribeId() { return subscribeId; }
    public void setSubscribeId(String subscribeId) { this.subscribeId = subscribeId; }
}
