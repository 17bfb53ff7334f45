package com.galnovo.main.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * One user who liked the current user, as the likes-me list shows it. likeEachOther is true when
 * the current user follows back.
 */
class LikesMeInfoBean {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    @get:JSONField(name = "isAnchor")
    @set:JSONField(name = "isAnchor")
    var isAnchor: Int? = null
    var likeEachOther: Boolean = false
    var isvip: Boolean = false
    var gender: Int? = null
    var fans: Long? = null
    var countryInfo: CountryInfo? = null
}
