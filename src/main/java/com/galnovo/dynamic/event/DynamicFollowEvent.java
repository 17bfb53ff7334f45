package com.galnovo.dynamic.event;

/** The signed-in user's follow of uid changed: attention is the new state (1 following, 0 not). */
public class DynamicFollowEvent {
    public final String uid;
    public final Integer attention;

    public DynamicFollowEvent(String uid, Integer attention) {
        this.uid = uid;
        this.attention = attention;
    }

    public String getUid() {
        return uid;
    }

    public Integer getAttention() {
        return attention;
    }
}
