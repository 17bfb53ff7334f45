package com.galnovo.main.bean

/** One of the latest people who like the user, as the messages tab header shows them. */
class MessageLikeInfoBeanV2 {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
}
