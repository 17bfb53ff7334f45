package com.galnovo.common.event

/** The number of unread story notifications (comments, gifts) just fetched for the Moments tab. */
class StoryMessageNumberUpdateEvent(val num: Int)
