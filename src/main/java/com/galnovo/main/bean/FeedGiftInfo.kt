package com.galnovo.main.bean

/** One gift sent to a story: who sent it ([user]), which gift and how many. */
class FeedGiftInfo {
    var user: FeedCommentInfo.FeedCommentUser = FeedCommentInfo.FeedCommentUser()
    var gift: FeedGift = FeedGift()
    var num: Int = 0

    class FeedGift {
        var id: String = ""
        var name: String? = null
        var thumb: String? = null
    }
}
