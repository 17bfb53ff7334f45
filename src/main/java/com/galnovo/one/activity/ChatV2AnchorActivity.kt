/*
 * Runs the anchor side of a one-on-one video call. main() sets a global flag and then builds the
 * call screen from the ChatV2AnchorParam in the intent extra "chatParamAnc". It copies the param's
 * fields into a Bundle for a ChatV2AnchorPlayAndPushFragment and puts that fragment in the content
 * frame. When the fragment reports the call's end, the callback releases the engine, removes the
 * fragment and shows an AudienceEvaluationDialog. chatDialog and evaluationDialog hold the live
 * fragment and dialog so that onNewIntent can tear both down before rebuilding from a new intent.
 */
package com.galnovo.one.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.anchor.ChatV2AnchorPlayAndPushFragment
import app.AppUtil
import app.PriceFormatter
import com.alibaba.android.arouter.facade.annotation.Route
import com.galnovo.common.bean.ChatV2AnchorParam
import app.config.CommonAppConfig
import app.recharge.option.AudienceEvaluationDialog
import app.res3.ChatV2Ids
import app.res3.LayoutIds

@Route(path = "/oneonone/ChatV2AnchorActivity")
class ChatV2AnchorActivity : ChatV2BaseActivity() {
    var anchorParam: ChatV2AnchorParam? = null
    var isFromMatch: Boolean = false

    override fun getLayoutId(): Int {
        return LayoutIds.activity_chat_v2
    }

    override fun main() {
        super.main()
        // The flag stays true until onDestroy clears it, so it covers every call shown by this
        // activity, including ones rebuilt through onNewIntent.
        CommonAppConfig.getInstance().anchorInOneOnOne = true
        setupAnchorFragment()
    }

    fun setupAnchorFragment() {
        // Also runs from onNewIntent after setIntent, so it always reads the current intent. If
        // the extra is missing, anchorParam is null and every value below falls back to its
        // default or to null.
        anchorParam = intent.getParcelableExtra("chatParamAnc")
        sessionId = anchorParam?.audienceId
        anchorParam?.moduleSource
        isFromMatch = intent.getBooleanExtra("isFromMatch", false)
        val isActive = anchorParam?.isActive ?: false
        val roomId = anchorParam?.roomId
        val pushStreamId = anchorParam?.pushStreamId
        val playStreamId = anchorParam?.playStreamId
        val audienceId = anchorParam?.audienceId
        val audienceAvatar = anchorParam?.audienceAvatar ?: ""
        val audienceName = anchorParam?.audienceName ?: ""
        val price = anchorParam?.price

        val language = anchorParam?.systemLanguage
        // Unless the param says otherwise, the ring plays, time charging is off and moduleSource
        // is 1.
        val needPlayCallRing = anchorParam?.needPlayCallRing ?: true
        val oppositeSidePlatform = anchorParam?.oppositeSidePlatform ?: ""
        val oppositeSideVersion = anchorParam?.oppositeSideVersion ?: ""
        val mustTimeCharge = anchorParam?.mustTimeCharge ?: false
        val moduleSource = anchorParam?.moduleSource ?: 1


        val anchorFragment = ChatV2AnchorPlayAndPushFragment()
        val bundle = Bundle().apply {
            putBoolean("IS_ACTIVE", isActive)
            putString("ROOM_ID", roomId)
            putString("PUSH_STREAM_ID", pushStreamId)
            putString("PLAY_STREAM_ID", playStreamId)
            putString("UID", audienceId)
            putString("AVATAR", audienceAvatar)
            putString("NAME", audienceName)
            putString("PRICE", price)

            putBoolean("NEED_PLAY_CALL_RING", needPlayCallRing)
            putString("SYSTEM_LANGUAGE", language)
            putBoolean("IS_MATCH", isFromMatch)
            putString("OPPOSITE_SIDE_PLATFORM", oppositeSidePlatform)
            putString("OPPOSITE_SIDE_VERSION", oppositeSideVersion)
            putBoolean("must_time_charge", mustTimeCharge)
            putInt("module_Source", moduleSource)
        }
        anchorFragment.arguments = bundle
        // A newly constructed fragment is not yet added, so this check passes each time it is
        // reached here.
        if (!anchorFragment.isAdded) {
            AppUtil.replaceFragmentInActivity(
                this,
                anchorFragment,
                ChatV2Ids.chat_v2_activity_content_frame
            )
        }

        // The duration is multiplied by 1000 before formatting, so a value of 65 passes 65000. The
        // engine is released before the fragment is removed. chatDialog is cleared so that a later
        // onNewIntent does not try to remove this fragment again.
        anchorFragment.mResultCallback = { duration, isAutoClosed ->
            anchorFragment.releaseEngine()
            if (anchorFragment.isAdded) {
                AppUtil.removeFragmentInActivity(this, anchorFragment)
            }
            chatDialog = null

            // A call that lasted one second is shown as "0"
            evaluationDialog =
                AudienceEvaluationDialog(
                    this.mContext,
                    findViewById<FrameLayout>(ChatV2Ids.chat_v2_activity_content_frame),
                    anchorParam?.audienceId ?: "",
                    anchorParam?.roomId ?: "",
                    anchorParam?.audienceName ?: "",
                    anchorParam?.audienceAvatar ?: "",
                    if (duration.toInt() == 1) "0" else PriceFormatter.formatDurationText(1000 * duration)
                )
            evaluationDialog?.show()
        }
        // Kept so that onNewIntent can find and remove this fragment.
        chatDialog = anchorFragment
    }

    /**
     * The old fragment and dialog are torn down first. setIntent must come before
     * setupAnchorFragment, because that method reads the extras from intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        chatDialog?.run {
            if (isAdded) {
                AppUtil.removeFragmentInActivity(this@ChatV2AnchorActivity, this)
            }
            chatDialog = null
        }
        evaluationDialog?.run {
            dismiss()
            evaluationDialog = null
        }
        setIntent(intent)
        setupAnchorFragment()
    }

    override fun onDestroy() {
        // Cleared before super so that the flag is false once the activity is gone.
        CommonAppConfig.getInstance().anchorInOneOnOne = false
        super.onDestroy()
    }
}
