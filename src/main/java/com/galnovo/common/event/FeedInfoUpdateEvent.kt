package com.galnovo.common.event

/**
 * Posted when a story's counters or its author's follow state change on one screen, so every
 * list showing the same story ([feedId]) can update its copy.
 */
class FeedInfoUpdateEvent(
    id: String,
    like_num: Int,
    review_num: Int,
    gift_num: Int,
    is_like: Int,
    user_attention: Int
) {
    val feedId: String = id
    val likeNum: Int = like_num
    val commentaryNum: Int = review_num
    val giftNum: Int = gift_num
    val isLike: Int = is_like
    /** 1 when the viewer follows the story's author. */
    val follow: Int = user_attention
}
