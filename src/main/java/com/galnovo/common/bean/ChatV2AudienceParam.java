package com.galnovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the user's call screen needs: the host called, the room, streams and chat token from the
 * backend, the price, and the result of the call request (0 accepted, 1 host busy, 2 failed).
 */
public class ChatV2AudienceParam implements Parcelable {
    public String anchorId;
    public String anchorName;
    public String anchorAvatar;
    public int anchorLevel;
    public String roomId;
    public String pushStreamId;
    public String playStreamId;
    public String token;
    public String price;
    public int chatRequestResult;
    public boolean active;
    public boolean isRobot;
    public boolean isSkipInComingCallPage;
    public boolean needPlayCallRing = true;
    public int moduleSource = 1;
    public String oppositeSidePlatform;
    public String oppositeSideVersion;
    public String systemLanguage;
    public String videoBanner;
    public String videoUrl;

    public ChatV2AudienceParam() {
    }

    protected ChatV2AudienceParam(Parcel in) {
        anchorId = in.readString();
        anchorName = in.readString();
        anchorAvatar = in.readString();
        anchorLevel = in.readInt();
        roomId = in.readString();
        pushStreamId = in.readString();
        playStreamId = in.readString();
        token = in.readString();
        price = in.readString();
        chatRequestResult = in.readInt();
        active = in.readInt() != 0;
        isRobot = in.readInt() != 0;
        isSkipInComingCallPage = in.readInt() != 0;
        needPlayCallRing = in.readInt() != 0;
        moduleSource = in.readInt();
        oppositeSidePlatform = in.readString();
        oppositeSideVersion = in.readString();
        systemLanguage = in.readString();
        videoBanner = in.readString();
        videoUrl = in.readString();
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPushStreamId() {
        return pushStreamId;
    }

    public void setPushStreamId(String pushStreamId) {
        this.pushStreamId = pushStreamId;
    }

    public String getPlayStreamId() {
        return playStreamId;
    }

    public void setPlayStreamId(String playStreamId) {
        this.playStreamId = playStreamId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getChatRequestResult() {
        return chatRequestResult;
    }

    public void setChatRequestResult(int chatRequestResult) {
        this.chatRequestResult = chatRequestResult;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setRobot(boolean isRobot) {
        this.isRobot = isRobot;
    }

    public boolean isSkipInComingCallPage() {
        return isSkipInComingCallPage;
    }

    public void setSkipInComingCallPage(boolean isSkipInComingCallPage) {
        this.isSkipInComingCallPage = isSkipInComingCallPage;
    }

    public boolean isNeedPlayCallRing() {
        return needPlayCallRing;
    }

    public void setNeedPlayCallRing(boolean needPlayCallRing) {
        this.needPlayCallRing = needPlayCallRing;
    }

    public int getModuleSource() {
        return moduleSource;
    }

    public void setModuleSource(int moduleSource) {
        this.moduleSource = moduleSource;
    }

    public String getOppositeSidePlatform() {
        return oppositeSidePlatform;
    }

    public void setOppositeSidePlatform(String oppositeSidePlatform) {
        this.oppositeSidePlatform = oppositeSidePlatform;
    }

    public String getOppositeSideVersion() {
        return oppositeSideVersion;
    }

    public void setOppositeSideVersion(String oppositeSideVersion) {
        this.oppositeSideVersion = oppositeSideVersion;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public String getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(String videoBanner) {
        this.videoBanner = videoBanner;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(anchorId);
        dest.writeString(anchorName);
        dest.writeString(anchorAvatar);
        dest.writeInt(anchorLevel);
        dest.writeString(roomId);
        dest.writeString(pushStreamId);
        dest.writeString(playStreamId);
        dest.writeString(token);
        dest.writeString(price);
        dest.writeInt(chatRequestResult);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(isRobot ? 1 : 0);
        dest.writeInt(isSkipInComingCallPage ? 1 : 0);
        dest.writeInt(needPlayCallRing ? 1 : 0);
        dest.writeInt(moduleSource);
        dest.writeString(oppositeSidePlatform);
        dest.writeString(oppositeSideVersion);
        dest.writeString(systemLanguage);
        dest.writeString(videoBanner);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatV2AudienceParam> CREATOR = new Creator<ChatV2AudienceParam>() {
        @Override
        public ChatV2AudienceParam createFromParcel(Parcel in) {
            return new ChatV2AudienceParam(in);
        }

        @Override
        public ChatV2AudienceParam[] newArray(int size) {
            return new ChatV2AudienceParam[size];
        }
    };
}
