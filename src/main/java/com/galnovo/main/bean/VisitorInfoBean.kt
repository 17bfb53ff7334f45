/*
 * Holds a visitor's user record, visit time text and like flag.
 */
package com.galnovo.main.bean

import com.galnovo.common.bean.UserBean

data class VisitorInfoBean(
    var userinfo: UserBean?,
    var datetime: String?,
    var hasLike : Boolean = false
)
