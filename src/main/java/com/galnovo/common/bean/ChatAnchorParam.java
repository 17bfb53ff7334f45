package com.galnovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host's side of a (legacy, URL-streamed) video chat: the user called, the session and the
 * host's play / push stream URLs, the price per minute, the chat type, whether the host started
 * it, and whether it came from the legacy match v2.
 */
public class ChatAnchorParam implements Parcelable {
    private String audienceID;
    private String audienceName;
    private String audienceAvatar;
    private String sessionId;
    private String anchorPlayUrl;
    private String anchorPushUrl;
    private String price;
    private int chatType;
    private boolean anchorActive;
    private boolean matchV2;

    public ChatAnchorParam() {
    }

    protected ChatAnchorParam(Parcel in) {
        audienceID = in.readString();
        audienceName = in.readString();
        audienceAvatar = in.readString();
        sessionId = in.readString();
        anchorPlayUrl = in.readString();
        anchorPushUrl = in.readString();
        price = in.readString();
        chatType = in.readInt();
        anchorActive = in.readByte() != 0;
        matchV2 = in.readByte() != 0;
    }

    public String getAudienceID() { return audienceID; }
    public void setAudienceID(String audienceID) { this.audienceID = audienceID; }
    public String getAudienceName() { return audienceName; }
    public void setAudienceName(String audienceName) { this.audienceName = audienceName; }
    public String getAudienceAvatar() { return audienceAvatar; }
    public void setAudienceAvatar(String audienceAvatar) { this.audienceAvatar = audienceAvatar; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getAnchorPlayUrl() { return anchorPlayUrl; }
    public void setAnchorPlayUrl(String anchorPlayUrl) { this.anchorPlayUrl = anchorPlayUrl; }
    public String getAnchorPushUrl() { return anchorPushUrl; }
    public void setAnchorPushUrl(String anchorPushUrl) { this.anchorPushUrl = anchorPushUrl; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public int getChatType() { return chatType; }
    public void setChatType(int chatType) { this.chatType = chatType; }
    public boolean isAnchorActive() { return anchorActive; }
    public void setAnchorActive(boolean anchorActive) { this.anchorActive = anchorActive; }
    public boolean isMatchV2() { return matchV2; }
    public void setMatchV2(boolean matchV2) { this.matchV2 = matchV2; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audienceID);
        dest.writeString(audienceName);
        dest.writeString(audienceAvatar);
        dest.writeString(sessionId);
        dest.writeString(anchorPlayUrl);
        dest.writeString(anchorPushUrl);
        dest.writeString(price);
        dest.writeInt(chatType);
        dest.writeByte((byte) (anchorActive ? 1 : 0));
        dest.writeByte((byte) (matchV2 ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatAnchorParam> CREATOR = new Creator<ChatAnchorParam>() {
        @Override
        public ChatAnchorParam createFromParcel(Parcel in) {
            return new ChatAnchorParam(in);
        }

        @Override
        public ChatAnchorParam[] newArray(int size) {
            return new ChatAnchorParam[size];
        }
    };
}
