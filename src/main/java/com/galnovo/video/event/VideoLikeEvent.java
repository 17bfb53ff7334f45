package com.galnovo.video.event;

/** A video was liked (like 1) or the like taken back (0); likeNum is its new like count. */
public class VideoLikeEvent {
    public final String videoId;
    public final int like;
    public final String likeNum;

    public VideoLikeEvent(String videoId, int like, String likeNum) {
        this.videoId = videoId;
        this.like = like;
        this.likeNum = likeNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getIsLike() {
        return like;
    }

    public String getLikeNum() {
        return likeNum;
    }
}
