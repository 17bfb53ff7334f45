package com.galnovo.common.event

/** The followed users' stories were refreshed, so their "new" point on the Follow tab is stale. */
class AttentionRefreshEvent
