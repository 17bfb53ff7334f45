package com.galnovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's side of a (legacy, URL-streamed) video chat: the host called (id, name, avatar,
 * level), the session, the user's play / push stream URLs, the host's price, the chat type,
 * whether the user started it, and whether it came from the legacy match v2.
 */
public class ChatAudienceParam implements Parcelable {
    private String anchorID;
    private String anchorName;
    private String anchorAvatar;
    private int anchorLevel;
    private String sessionId;
    private String audiencePlayUrl;
    private String audiencePushUrl;
    private String anchorPrice;
    private int chatType;
    private boolean audienceActive;
    private boolean matchV2;

    public ChatAudienceParam() {
    }

    protected ChatAudienceParam(Parcel in) {
        anchorID = in.readString();
        anchorName = in.readString();
        anchorAvatar = in.readString();
        anchorLevel = in.readInt();
        sessionId = in.readString();
        audiencePlayUrl = in.readString();
        audiencePushUrl = in.readString();
        anchorPrice = in.readString();
        chatType = in.readInt();
        audienceActive = in.readByte() != 0;
        matchV2 = in.readByte() != 0;
    }

    public String getAnchorID() { return anchorID; }
    public void setAnchorID(String anchorID) { this.anchorID = anchorID; }
    public String getAnchorName() { return anchorName; }
    public void setAnchorName(String anchorName) { this.anchorName = anchorName; }
    public String getAnchorAvatar() { return anchorAvatar; }
    public void setAnchorAvatar(String anchorAvatar) { this.anchorAvatar = anchorAvatar; }
    public int getAnchorLevel() { return anchorLevel; }
    public void setAnchorLevel(int anchorLevel) { this.anchorLevel = anchorLevel; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getAudiencePlayUrl() { return audiencePlayUrl; }
    public void setAudiencePlayUrl(String audiencePlayUrl) { this.audiencePlayUrl = audiencePlayUrl; }
    public String getAudiencePushUrl() { return audiencePushUrl; }
    public void setAudiencePushUrl(String audiencePushUrl) { this.audiencePushUrl = audiencePushUrl; }
    public String getAnchorPrice() { return anchorPrice; }
    public void setAnchorPrice(String anchorPrice) { this.anchorPrice = anchorPrice; }
    public int getChatType() { return chatType; }
    public void setChatType(int chatType) { this.chatType = chatType; }
    public boolean isAudienceActive() { return audienceActive; }
    public void setAudienceActive(boolean audienceActive) { this.audienceActive = audienceActive; }
    public boolean isMatchV2() { return matchV2; }
    public void setMatchV2(boolean matchV2) { this.matchV2 = matchV2; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(anchorID);
        dest.writeString(anchorName);
        dest.writeString(anchorAvatar);
        dest.writeInt(anchorLevel);
        dest.writeString(sessionId);
        dest.writeString(audiencePlayUrl);
        dest.writeString(audiencePushUrl);
        dest.writeString(anchorPrice);
        dest.writeInt(chatType);
        dest.writeByte((byte) (audienceActive ? 1 : 0));
        dest.writeByte((byte) (matchV2 ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatAudienceParam> CREATOR = new Creator<ChatAudienceParam>() {
        @Override
        public ChatAudienceParam createFromParcel(Parcel in) {
            return new ChatAudienceParam(in);
        }

        @Override
        public ChatAudienceParam[] newArray(int size) {
            return new ChatAudienceParam[size];
        }
    };
}
