package com.galnovo.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One booking the user made ("my bookings"): the host booked (uid, avatar, user_nicename, sex,
 * birthday, onLineStatus 3 when online) and when (datetime).
 */
public class SubcribeAudBean {
    private String uid;
    private String avatar;
    @JSONField(name = "user_nicename")
    private String userNiceName;
    private int sex;
    private String birthday;
    @JSONField(name = "onLineStatus")
    private int onlineStatus;
    private String datetime;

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
}
