package com.galnovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the host's call screen needs: the user called, the room and streams from the backend,
 * the price per minute, and how the call was started (active = started by this side).
 */
public class ChatV2AnchorParam implements Parcelable {
    public String audienceId;
    public String audienceName;
    public String audienceAvatar;
    public String roomId;
    public String pushStreamId;
    public String playStreamId;
    public String price;
    public boolean active;
    public boolean mustTimeCharge;
    public boolean isFastMatch;
    public boolean needPlayCallRing = true;
    public int moduleSource = 1;
    public String oppositeSidePlatform;
    public String oppositeSideVersion;
    public String systemLanguage;

    public ChatV2AnchorParam() {
    }

    protected ChatV2AnchorParam(Parcel in) {
        audienceId = in.readString();
        audienceName = in.readString();
        audienceAvatar = in.readString();
        roomId = in.readString();
        pushStreamId = in.readString();
        playStreamId = in.readString();
        price = in.readString();
        active = in.readInt() != 0;
        mustTimeCharge = in.readInt() != 0;
        isFastMatch = in.readInt() != 0;
        needPlayCallRing = in.readInt() != 0;
        moduleSource = in.readInt();
        oppositeSidePlatform = in.readString();
        oppositeSideVersion = in.readString();
        systemLanguage = in.readString();
    }

    public String getAudienceId() {
        return audienceId;
    }

    public void setAudienceId(String audienceId) {
        this.audienceId = audienceId;
    }

    public String getAudienceName() {
        return audienceName;
    }

    public void setAudienceName(String audienceName) {
        this.audienceName = audienceName;
    }

    public String getAudienceAvatar() {
        return audienceAvatar;
    }

    public void setAudienceAvatar(String audienceAvatar) {
        this.audienceAvatar = audienceAvatar;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isMustTimeCharge() {
        return mustTimeCharge;
    }

    public void setMustTimeCharge(boolean mustTimeCharge) {
        this.mustTimeCharge = mustTimeCharge;
    }

    public boolean isFastMatch() {
        return isFastMatch;
    }

    public void setFastMatch(boolean isFastMatch) {
        this.isFastMatch = isFastMatch;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audienceId);
        dest.writeString(audienceName);
        dest.writeString(audienceAvatar);
        dest.writeString(roomId);
        dest.writeString(pushStreamId);
        dest.writeString(playStreamId);
        dest.writeString(price);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(mustTimeCharge ? 1 : 0);
        dest.writeInt(isFastMatch ? 1 : 0);
        dest.writeInt(needPlayCallRing ? 1 : 0);
        dest.writeInt(moduleSource);
        dest.writeString(oppositeSidePlatform);
        dest.writeString(oppositeSideVersion);
        dest.writeString(systemLanguage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatV2AnchorParam> CREATOR = new Creator<ChatV2AnchorParam>() {
        @Override
        public ChatV2AnchorParam createFromParcel(Parcel in) {
            return new ChatV2AnchorParam(in);
        }

        @Override
        public ChatV2AnchorParam[] newArray(int size) {
            return new ChatV2AnchorParam[size];
        }
    };
}
