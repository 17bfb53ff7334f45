package com.galnovo.common.event

/**
 * Story刷新Event
 * isMainPage : 是否首页
 */
data class StoryRefreshEvent(
    val isMainPage: Boolean,
)
