package com.galnovo.im.event

/**
 * A legacy match v2 command from another user over IM ("method":"matchV2"): the sender, the
 * action (21: the host paired with this user liked them) and the whole message as JSON text.
 */
data class MatchV2ImEvent(
    var senderId: String?,
    var action: Int,
    var content: String?
)
