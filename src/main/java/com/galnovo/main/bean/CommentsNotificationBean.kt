/*
 * Groups a commenter's UserBean and a DynamicBean with the comment's datetime and content.
 */
package com.galnovo.main.bean

import com.galnovo.common.bean.UserBean
import com.galnovo.dynamic.bean.DynamicBean

data class CommentsNotificationBean(
    var userinfo : UserBean?,
    var dynamicinfo : DynamicBean?,
    var datetime : String?,
    var content : String?
)
