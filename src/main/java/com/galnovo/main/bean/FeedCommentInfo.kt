package com.galnovo.main.bean

/**
 * One comment on a story: its author ([user]), its text and, for a reply, the author of the
 * comment it answers ([reply_user]).
 */
class FeedCommentInfo {
    var id: String = ""
    var feedid: String = ""
    var content: String? = null
    var addtime: Long = 0
    var user: FeedCommentUser = FeedCommentUser()
    var reply_user: FeedCommentUser? = null

    class FeedCommentUser {
        var id: String = ""
        var nickname: String? = null
        var avatar: String? = null
    }
}
