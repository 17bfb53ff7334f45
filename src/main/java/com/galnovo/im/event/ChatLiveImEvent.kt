package com.galnovo.im.event

import com.alibaba.fastjson.JSONObject

/**
 * A one-on-one call command received over IM (custom message with "method":"call"), posted on
 * the EventBus for the open call screen. action: 0 call invite, 1 caller cancelled, 2 host calls,
 * 3 cancelled, 4 host answered (pull = host stream), 5 rejected, 6 busy, 7 declined, 8/9 hung up,
 * 10 user connected (pull = user stream), 11 host stream, 14 charging started, 100 user camera.
 */
class ChatLiveImEvent(
    val senderId: String,
    val action: Byte,
    val roomId: String?,
    val message: String?,
    val platform: String?,
    val version: String?,
    val anchorPlayUrl: String?,
    val audiencePlayUrl: String?,
    val isAudienceCameraOpen: Boolean,
    val isMustTimeCharge: Boolean,
    val systemLanguage: String
) {
    companion object {
        /** The user's camera turned on (livehandle action 2) or off (action 1), as action 100. */
        @JvmStatic
        fun fromCameraCommand(senderId: String, json: JSONObject): ChatLiveImEvent {
            return ChatLiveImEvent(
                senderId, 100.toByte(), json.getString("zego_room_id"), null,
                json.getString("platform"), json.getString("version"), null, null,
                json.getIntValue("action") == 2, false, ""
            )
        }

        /** The event for the command json sent by senderId. */
        @JvmStatic
        fun fromCommand(senderId: String, json: JSONObject): ChatLiveImEvent {
            val pull = json.getString("pull")
            val roomId = json.getString("zego_room_id") ?: json.getString("showid")
            return ChatLiveImEvent(
                senderId,
                json.getByteValue("action"),
                roomId,
                json.getString("content") ?: json.getString("msg"),
                json.getString("platform"),
                json.getString("version"),
                pull,
                pull,
                json.getBooleanValue("cameraOpen"),
                json.getBooleanValue("must_time_charge"),
                json.getString("system_language") ?: ""
            )
        }
    }
}
