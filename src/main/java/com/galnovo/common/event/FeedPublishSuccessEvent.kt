package com.galnovo.common.event

/** Posted once a new story has been published, so "my stories" lists reload. */
class FeedPublishSuccessEvent
