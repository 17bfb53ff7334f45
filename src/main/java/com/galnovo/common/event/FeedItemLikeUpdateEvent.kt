package com.galnovo.common.event

/** Posted when the viewer likes or unlikes story [feedId]: its new like count and flag. */
class FeedItemLikeUpdateEvent(id: String, like_num: Int, is_like: Int) {
    val feedId: String = id
    val likeNum: Int = like_num
    val isLike: Int = is_like
}
