package com.galnovo.common.bean;

/** A gift received in a chat message: which gift, its picture/animation and how many. */
public class ChatReceiveGiftBean {
    public String giftId;
    public String giftName;
    public String giftIcon;
    public String swf;
    public int giftCount;
    public String uid;
    public String avatar;
    public String userNiceName;
    /** The call room (or chat session) the gift was sent in. */
    public String sessionId;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getGiftId() { return giftId; }
    public void setGiftId(String giftId) { this.giftId = giftId; }
    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public String getGiftIcon() { return giftIcon; }
    public void setGiftIcon(String giftIcon) { this.giftIcon = giftIcon; }
    public String getSwf() { return swf; }
    public void setSwf(String swf) { this.swf = swf; }
    public int getGiftCount() { return giftCount; }
    public void setGiftCount(int giftCount) { this.giftCount = giftCount; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getUserNiceName() { return userNiceName; }
    public void setUserNiceName(String userNiceName) { this.userNiceName = userNiceName; }
}
