package com.galnovo.main.bean

/**
 * 修改个人信息资料 item
 */
data class EditItemInfo(
    var id: String?,
    var name: String?
)
