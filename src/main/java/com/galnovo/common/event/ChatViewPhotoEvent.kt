/*
 * Wraps a PhotoBean in an event object so receivers can view it.
 */
package com.galnovo.common.event

import com.galnovo.common.bean.PhotoBean

class ChatViewPhotoEvent(val bean: PhotoBean) {
}
