package com.galnovo.dynamic.event;

/** The comment count of story dynamicId is now comments (posted when it is read or changes). */
public class DynamicCommentEvent {
    private final String dynamicId;
    private final String comments;

    public DynamicCommentEvent(String dynamicId, String comments) {
        this.dynamicId = dynamicId;
        this.comments = comments;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getComments() {
        return comments;
    }
}
