/*
 * Shows the call screen and sets up its ringing, accept and reject controls. Call details come
 * from the fragment arguments. For an incoming call (IS_ACTIVE false) it shows the accept group, a
 * pulsing accept button and the answer listener. For an outgoing call it shows a different tip and
 * sends a "call" command with the current user's profile to the callee. In both cases the reject
 * listener, the avatar, the name and the ringing are set up. The pulse animator is kept so
 * onDestroyView can cancel it.
 */
package app.anchor

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout

import java.util.Locale

import app.call.UserHelper
import app.config.CommonAppConfig
import app.im.offline.JsonRequestBuilder
import app.res3.ChatV2Ids
import app.res3.DrawableIds
import app.res3.LayoutIds
import app.res3.ResStrings
import imkit.ChatManager
import image.ImageLoader
import report.EventReporter
import stats.PageStatEvent

class IncomingCallFragment : CallRingFragment() {

    /**
     * Written as a Long literal and narrowed with toInt(), which keeps the low 32 bits as the ARGB
     * int passed to ColorStateList.valueOf.
     */
    val bgColor = 2908024362L

    /**
     * Holds the infinite pulse animator so it can be cancelled when the view goes away; it stays
     * null for outgoing calls.
     */
    private var ringAnimator: ObjectAnimator? = null

    override fun onDestroyView() {
        // The animator repeats forever, so it must be cancelled here or it would keep animating a
        // view that is no longer shown.
        ringAnimator?.cancel()
        ringAnimator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // Without arguments none of these fields are assigned here, and the code below uses
        // whatever values they already hold.
        if (arguments != null) {
            isOutgoing = arguments.getBoolean("IS_ACTIVE", false)
            roomId = arguments.getString("ROOM_ID")
            streamId = arguments.getString("STREAM_ID")
            uid = arguments.getString("UID")
            avatarUrl = arguments.getString("AVATAR")
            name = arguments.getString("NAME")
            price = arguments.getString("PRICE")
            needPlayRing = arguments.getBoolean("NEED_PLAY_CALL_RING")
            moduleSource=arguments.getInt("module_Source")
        }
        moduleSource?.let {  module->
            if (4==module){
                view.findViewById<OhRoundLinearLayout>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button_animation_view).setBgData(ColorStateList.valueOf(bgColor.toInt()))
                view.findViewById<ImageView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button).setImageResource(DrawableIds.icon_free_answer_call)
                view.findViewById<ImageView>(ChatV2Ids.iv_chat_v2_anchor_income_fragment_free). visibility=View.VISIBLE

            }
        }
        // Loads the avatar URL into the full-screen background, with call_income_bg as the
        // fallback image.
        ImageLoader.loadImage(activity, avatarUrl, view.findViewById<ImageView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_root_bg), DrawableIds.call_income_bg,DrawableIds.call_income_bg)
        if (!isOutgoing) { // 去应答
            view.findViewById<Group>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_group).visibility = View.VISIBLE
            view.findViewById<ImageView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button).setOnClickListener(AnswerClickListener(this))
            view.findViewById<TextView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_tips).setText(ResStrings.chat_invite_tip_2)
            // 接听按钮的动效
            val pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.7f, 0.0f)
            val pvhSx = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.4f)
            val pvhSy = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.4f)
            val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view.findViewById<OhRoundLinearLayout>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button_animation_view), pvhAlpha, pvhSx, pvhSy)
            objectAnimator.duration = 700
            objectAnimator.repeatMode = ObjectAnimator.RESTART
            objectAnimator.repeatCount = ObjectAnimator.INFINITE
            objectAnimator.start()
            ringAnimator = objectAnimator
        } else view.findViewById<TextView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_tips).setText(ResStrings.chat_invite_tip_1)

        // 拒绝按钮
        view.findViewById<ImageView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_cancel_button).setOnClickListener(RejectClickListener(this))

        ImageLoader.loadAvatar(activity, avatarUrl, view.findViewById<RoundedImageView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_avatar))
        view.findViewById<TextView>(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_name).text = name

        // 播放来电振铃
        startRinging()

        // Only the caller sends the call command, so the callee side never sends one.
        if (isOutgoing) {
            val safeRoomId = roomId ?: ""
            val safePrice = price ?: ""
            val safeStreamId = streamId ?: ""
            // A missing current user turns these into empty strings in the message.
            val videoAuth = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")?.videoAuth
            val videoBanner = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")?.videoBanner
            val commandCallback = CallStartCallback(this)
            // If getUser() returns null, neither the stat event nor the call command is sent.
            CommonAppConfig.getInstance().getUser()?.apply {
                val commandMsg = JsonRequestBuilder.create("method", "call")
                // The action is put as a Byte, so it is serialized as the number 2.
                commandMsg.put("action", 2.toByte())
                commandMsg.put("id", id)
                commandMsg.put("user_nickname", userNiceName)
                commandMsg.put("avatar", avatar)
                commandMsg.put("level_anchor", levelAnchor)
                commandMsg.put("showid", safeRoomId)
                commandMsg.put("type", 1)
                commandMsg.put("total", safePrice)
                commandMsg.put("zego_stream_id", safeStreamId)
                commandMsg.put("system_language", Locale.getDefault().language)
                // The flag is sent as an empty string when the user has no country info.
                commandMsg.put("country_flag", if (this.countryInfo != null) this.countryInfo?.country_flag else "")
                commandMsg.put("fans", fans)
                commandMsg.put("video", videoAuth?:"")
                commandMsg.put("cover", videoBanner?:"")
                commandMsg.put("is_match_v2", false)
                commandMsg.put("platform", "Android")
                commandMsg.put("version", CommonAppConfig.getInstance().getVersion())
                // Reporting sits in its own try block, so a failure here is only printed and the
                // call command below is still sent.
                try {
                    val event = PageStatEvent(
                        "01010000000",
                        uid ?: "",
                        "",
                        "",
                        safeRoomId,
                        14
                    )
                    EventReporter.report(event)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // CallStartCallback receives the outcome of sending this command to the callee's
                // uid.
                ChatManager.getInstance().sendCommand(uid, commandMsg.toJSONString(), false, commandCallback)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(LayoutIds.fragment_chat_v2_anchor_incoming_call, container, false)
    }

}
