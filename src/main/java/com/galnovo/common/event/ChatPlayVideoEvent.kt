/*
 * Wraps a VideoBean in an event object so receivers can play it.
 */
package com.galnovo.common.event

import com.galnovo.common.bean.VideoBean

class ChatPlayVideoEvent(val bean: VideoBean) {
}
