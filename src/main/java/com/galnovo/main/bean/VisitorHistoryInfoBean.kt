/*
 * Mutable visit record: a nullable UserBean plus length, datetime and country strings.
 */
package com.galnovo.main.bean

import com.galnovo.common.bean.UserBean

data class VisitorHistoryInfoBean (
    var userinfo : UserBean?,
    var length : String?,
    var datetime : String?,
    var country_name : String?,
    var country_icon : String?
)
