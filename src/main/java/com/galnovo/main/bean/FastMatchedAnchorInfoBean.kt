package com.galnovo.main.bean

/**
 * The host that Match.UserFastMatch paired the user with: who it is, and the video (video_auth)
 * and cover (video_banner) previewed on the fast-match screen.
 */
class FastMatchedAnchorInfoBean {
    var uid: String? = null
    var avatar: String? = null
    var user_nickname: String? = null
    var levelAnchor: Int = 0
    var fans: Int? = 0
    var countryIcon: String? = null
    var video_auth: String? = null
    var video_banner: String? = null
}
