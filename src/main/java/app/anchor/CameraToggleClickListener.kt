/*
 * Flips the viewer's camera on a no-double-click tap, applies it to the Zego engine and refreshes
 * the icon, then reports the new state to the other user twice. One report is a chat message
 * carrying a numeric action, and the other is a Zego custom command with a boolean flag.
 */
package app.anchor

import android.view.View

import com.alibaba.fastjson.JSONObject
import im.zego.zegoexpress.entity.ZegoUser

import app.NoDoubleClickListener
import app.config.CommonAppConfig
import app.im.offline.JsonRequestBuilder
import imkit.ChatManager

/**
 * 摄像头开关点击事件
 */
class CameraToggleClickListener(val liveRoom: AudiencePlayAndPushFragment) : NoDoubleClickListener() {

    override fun onNoDoubleClick(view: View?) {
        with(liveRoom) {
            cameraOn = !cameraOn
            mZegoEngine?.enableCamera(cameraOn)
            updateCameraIcon()

            // 发送遥控指令给主播
            val action = if (cameraOn) 2 else 1
            val roomId = mRoomId ?: ""
            val commandJson = JsonRequestBuilder.create("method","livehandle").apply {
                put("action", action)
                put("platform", "Android")
                put("zego_room_id", roomId)
                put("version", CommonAppConfig.getInstance().version)
            }.toJSONString()
            ChatManager.getInstance().sendMessage(mOppositeUserId, commandJson, null)

            // 通过 ZegoExpress 自定义指令同步摄像头状态
            if (mZegoUsers == null) {
                // The recipient list is built only on the first tap, holding just mOppositeUserId,
                // and later taps reuse it unchanged.
                mZegoUsers = ArrayList()
                mZegoUsers!!.add(ZegoUser(mOppositeUserId, mOppositeUserId))
            }

            val jsonObject = JSONObject().apply {
                put("action", "audience_camera_enable")
                put("zego_room_id", mRoomId ?: "")
                put("platform", "Android")
                put("sendUId", CommonAppConfig.getInstance().uid)
                put("app_chanel", "google")
                put("cameraOpen", cameraOn)
                put("version",CommonAppConfig.getInstance().version)
            }
            // CommandResultCallback receives the result of this custom command; the chat message
            // above uses a null callback.
            mZegoEngine?.sendCustomCommand(mRoomId, jsonObject.toJSONString(), mZegoUsers, CommandResultCallback(this))
        }
    }
}
