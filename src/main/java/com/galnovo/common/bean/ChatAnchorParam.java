package com.galnovo.common.bean;

/**
 * The host's call parameters under the names of the legacy match v2 (MatchV2AnchorActivity's
 * "Start video"): the session is the room, the push / play URLs are the host's push / play
 * streams, and the host's call screen takes it as the ChatV2AnchorParam it is.
 */
public class ChatAnchorParam extends ChatV2AnchorParam {
    private int chatType;
    private boolean matchV2;

    public void setAudienceID(String audienceID) { setAudienceId(audienceID); }
    public void setSessionId(String sessionId) { setRoomId(sessionId); }
    public void setAnchorPlayUrl(String anchorPlayUrl) { setPlayStreamId(anchorPlayUrl); }
    public void setAnchorPushUrl(String anchorPushUrl) { setPushStreamId(anchorPushUrl); }
    public void setAnchorActive(boolean anchorActive) { setActive(anchorActive); }
    public int getChatType() { return chatType; }
    public void setChatType(int chatType) { this.chatType = chatType; }
    public boolean isMatchV2() { return matchV2; }
    public void setMatchV2(boolean matchV2) { this.matchV2 = matchV2; }
}
