package com.galnovo.im.bean;

import com.galnovo.common.bean.UserBean;

/**
 * A user as the chat and conversation lists see them: the profile plus whether the current user
 * follows (isattent) or blocks (isblack) them, whether they are a verified host (auth 1), and the
 * time of the last message with them.
 */
public class ImUserBean extends UserBean {
    private int isattent;
    private int isblack;
    private int auth;
    private long lastTimeStamp;

    public int getIsattent() { return isattent; }
    public void setIsattent(int isattent) { this.isattent = isattent; }
    public int getIsblack() { return isblack; }
    public void setIsblack(int isblack) { this.isblack = isblack; }
    public int getAuth() { return auth; }
    public void setAuth(int auth) { this.auth = auth; }
    public long getLastTimeStamp() { return lastTimeStamp; }
    public void setLastTimeStamp(long lastTimeStamp) { this.lastTimeStamp = lastTimeStamp; }

    /** The conversation with this user as the messages tab shows it (filled from the IM, not the server). */
    private boolean hasConversation;
    private String lastMessage;
    private String lastTime;
    private int unReadCount;

    public boolean hasConversation() { return hasConversation; }
    public void setHasConversation(boolean hasConversation) { this.hasConversation = hasConversation; }
    public String getLastMessage() { return lastMessage; }
    public void setLastMessage(String lastMessage) { this.lastMessage = lastMessage; }
    public String getLastTime() { return lastTime; }
    public void setLastTime(String lastTime) { this.lastTime = lastTime; }
    public int getUnReadCount() { return unReadCount; }
    public void setUnReadCount(int unReadCount) { this.unReadCount = unReadCount; }

    public boolean isFollowing() { return isattent == 1; }
    public boolean isBlacking() { return isblack == 1; }
}
