package com.galnovo.main.bean

/**
 * One story notification: who ([user]) did what ([type] "like", "review" or "reply", with the
 * comment text in [content]) to which of my stories ([feedInfo]).
 */
class FeedNotificationInfo {
    var id: String = ""
    var type: String? = null
    var content: String? = null
    var addtime: Long = 0
    var user: FeedInfo.FeedUserInfo? = null
    var feedInfo: FeedInfo? = null
}
