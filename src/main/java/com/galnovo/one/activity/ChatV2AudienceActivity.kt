/*
 * Runs the audience side of a one-on-one video call. It builds an AudiencePlayAndPushFragment from
 * the ChatV2AudienceParam in "chatParamAud" and shows an EvaluationDialog when the call ends. If
 * the call ended because it closed automatically, the end callback also creates the permission
 * requester used to call again. A ChatAudienceEndClickEvent either asks for storage, camera and
 * audio permissions and then requests a new call to the same anchor, or opens the free-trial
 * recharge page. Which path it takes depends on isPaid, which only a FreeTrialRechargeResultEvent
 * with a successful payment sets. The activity is registered on the EventBus from main() until
 * onDestroy.
 */
package com.galnovo.one.activity

import analytics.Analytics
import app.anchor.AudiencePlayAndPushFragment
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.AppRouter
import app.AppUtil
import app.PermissionMessage
import app.PriceFormatter
import app.ToastUtil
import app.WordUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.galnovo.common.bean.ChatV2AudienceParam
import com.galnovo.common.bean.UserBean
import com.galnovo.common.event.ChatAudienceEndClickEvent
import com.galnovo.common.event.FreeTrialRechargeResultEvent
import app.config.CommonAppConfig
import app.dialog.ConfirmDialog
import app.recharge.option.EvaluationDialog
import org.greenrobot.eventbus.EventBus
import app.live.AnalyticsTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.PermissionCallback
import app.res3.ChatV2Ids
import app.res3.LayoutIds
import app.res3.ResStrings
import permission.ProcessResultUtil

@Route(path = "/oneonone/ChatV2AudienceActivity")
class ChatV2AudienceActivity : ChatV2BaseActivity() {
    var audienceParam: ChatV2AudienceParam? = null
    /**
     * Stays null until a call ends through auto-close. Until then, the safe call in onCallOrPay
     * does nothing even when isPaid is true.
     */
    var permissionRequester: ProcessResultUtil? = null

    /**
     * Only onSwitchToMatchEvent sets this, and only to true. Nothing here resets it, not even
     * onNewIntent.
     */
    var isPaid: Boolean = false

    override fun getLayoutId(): Int {
        return LayoutIds.activity_chat_v2
    }

    override fun main() {
        super.main()
        // Pairs with the unregister call in onDestroy. Both subscribers below are delivered on the
        // main thread.
        EventBus.getDefault().register(this)
        CommonAppConfig.getInstance().audienceInOneOnOne = true

        setupAudienceFragment()
    }

    fun setupAudienceFragment() {

        // Also runs from onNewIntent after setIntent, so it reads the newest extras. If the param
        // is null, every value falls back to the defaults below.
        audienceParam = intent.getParcelableExtra("chatParamAud")
        sessionId = audienceParam?.anchorId
        audienceParam?.moduleSource
        audienceParam?.price

        val isActive = audienceParam?.isActive ?: false
        val roomId = audienceParam?.roomId
        val pushStreamId = audienceParam?.pushStreamId
        val playStreamId = audienceParam?.playStreamId
        val anchorId = audienceParam?.anchorId
        val anchorAvatar = audienceParam?.anchorAvatar ?: ""
        val anchorName = audienceParam?.anchorName ?: ""
        val price = audienceParam?.price
        val language = audienceParam?.systemLanguage
        // The level defaults to 1 here but to 0 when the UserBean is built in onResult. A missing
        // level is therefore sent to the fragment as 1 and to the call request as 0.
        val anchorLevel = audienceParam?.anchorLevel ?: 1
        val isRobot = audienceParam?.isRobot ?: false
        val needPlayCallRing = audienceParam?.needPlayCallRing ?: true
        val isSkipInComingCallPage =
            audienceParam?.isSkipInComingCallPage ?: false
        val chatRequestResult =
            audienceParam?.chatRequestResult ?: 0

        val oppositeSidePlatform = audienceParam?.oppositeSidePlatform ?: ""
        val oppositeSideVersion = audienceParam?.oppositeSideVersion ?: ""

        val token = audienceParam?.token ?: ""
        val videoUrl = audienceParam?.videoUrl ?: ""
        val videoCover = audienceParam?.videoBanner ?: ""
        val moduleSource = audienceParam?.moduleSource ?: 1

        val audienceFragment = AudiencePlayAndPushFragment()
        val bundle = Bundle().apply {
            putBoolean("IS_ACTIVE", isActive)
            putString("ROOM_ID", roomId)
            putString("PUSH_STREAM_ID", pushStreamId)
            putString("PLAY_STREAM_ID", playStreamId)
            putString("UID", anchorId)
            putString("AVATAR", anchorAvatar)
            putString("NAME", anchorName)
            putString("PRICE", price)
            putInt("ANCHOR_LEVEL", anchorLevel)
            putBoolean("IS_ROBOT", isRobot)
            putBoolean("NEED_PLAY_CALL_RING", needPlayCallRing)
            putString("SYSTEM_LANGUAGE", language)
            putBoolean("IS_SKIP_INCOMING_CALL_PAGE", isSkipInComingCallPage)
            putInt("CHAT_REQUEST_RESULT", chatRequestResult)
            putString("OPPOSITE_SIDE_PLATFORM", oppositeSidePlatform)
            putString("OPPOSITE_SIDE_VERSION", oppositeSideVersion)

            putString("CHAT_TOKEN", token)
            putString("VIDEO_URL", videoUrl)
            putString("VIDEO_COVER", videoCover)
            putInt("module_Source", moduleSource)
        }
        audienceFragment.arguments = bundle
        if (!audienceFragment.isAdded) {
            AppUtil.replaceFragmentInActivity(
                this,
                audienceFragment,
                ChatV2Ids.chat_v2_activity_content_frame
            )
        }

        // The callback releases the engine before removing the fragment. A duration of 1 shows
        // "0", and other values are multiplied by 1000 before formatting, so 30 passes 30000.
        audienceFragment.mResultCallback = { duration, isAutoClosed ->
            audienceFragment.releaseEngine()
            if (audienceFragment.isAdded) {
                AppUtil.removeFragmentInActivity(this, audienceFragment)
            }
            chatDialog = null

            // A call that lasted one second is shown as "0"
            evaluationDialog =
                EvaluationDialog(
                    this.mContext,
                    findViewById<FrameLayout>(ChatV2Ids.chat_v2_activity_content_frame),
                    audienceParam?.anchorId ?: "",
                    audienceParam?.roomId ?: "",
                    audienceParam?.anchorName ?: "",
                    audienceParam?.anchorAvatar ?: "",
                    if (duration.toInt() == 1) "0" else PriceFormatter.formatDurationText(1000 * duration)
                )
            evaluationDialog?.show()

            if (isAutoClosed) {
                // Only an auto-closed call creates a requester. Each such call replaces the
                // previous one.
                permissionRequester = ProcessResultUtil(this)
            }
        }
        chatDialog = audienceFragment
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        chatDialog?.run {
            if (isAdded) {
                AppUtil.removeFragmentInActivity(this@ChatV2AudienceActivity, this)
            }
            chatDialog = null
        }
        evaluationDialog?.run {
            dismiss()
            evaluationDialog = null
        }
        setIntent(intent)
        setupAudienceFragment()
    }

    /**
     * Wired to the end-screen action. A payment reported earlier by FreeTrialRechargeResultEvent
     * decides whether a call is attempted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallOrPay(event: ChatAudienceEndClickEvent) {
        // Without a successful payment the free-trial recharge page is opened instead
        if (isPaid) {
            // Asks for four permissions. The callback receives either onResult or onDenied.
            permissionRequester?.requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                ),
                object : AudienceHolder(this@ChatV2AudienceActivity) {
                    // The argument is cast to Boolean, so a non-Boolean value throws. Only true
                    // continues to the call request.
                    override fun onResult(gotoSetting: Any?) {
                        if (gotoSetting as Boolean) {
                            // Stops if the activity is already closing, for example after the user
                            // has left it.
                            if (isFinishing) {
                                return
                            }
                            // Describes the anchor of the current param as the target of the new
                            // call.
                            val adapterBean = UserBean().apply {
                                id = audienceParam?.anchorId
                                userNiceName = audienceParam?.anchorName
                                avatar = audienceParam?.anchorAvatar
                                levelAnchor = audienceParam?.anchorLevel ?: 0
                            }
                            // While a request is in progress, a second tap only shows a toast. The
                            // flag is set just before the request goes out.
                            if (isProcessing) {
                                ToastUtil.show(
                                    WordUtil.getString(
                                        ResStrings.please_dont_repeat_your_action
                                    )
                                )
                                return
                            }
                            isProcessing = true
                            Analytics.getInstance().logEvent("fire_popup_vip_for_call")
                            // Asks for a call to this anchor with type 1. The result goes to
                            // ChatV2AudienceCheckCallback together with this holder and the built
                            // bean.
                            AnalyticsTracker.requestCall(
                                adapterBean.id, 1,
                                ChatV2AudienceCheckCallback(this, adapterBean)
                            )
                        }
                    }

                    override fun onDenied(allGranted: Any?, permissions: List<Any?>) {
                        // The cast and the !! below throw if the value is null or not a Boolean.
                        val gotoSetting = allGranted as Boolean?
                        if (!isFinishing) {
                            // The dialog appears only when gotoSetting is false and the first
                            // entry of permissions, cast to a collection, is not empty.
                            if (!gotoSetting!! && !(permissions[0] as Collection<*>).isEmpty()) {
                                val message =
                                    getString(ResStrings.permission_setting_tip)
                                val permissionText = PermissionMessage.buildPermissionText(
                                    permissions
                                )
                                val cancelText =
                                    getString(ResStrings.cancel)
                                val okText = getString(
                                    ResStrings.main_me_v2_item_title_setting
                                )
                                // Cancel only closes the dialog. The confirm button runs
                                // OpenSettingsDialogAction for this holder.
                                val dialog = ConfirmDialog.newInstance(
                                    message,
                                    permissionText,
                                    cancelText,
                                    okText,
                                    PermissionDialogActions.CANCEL,
                                    OpenSettingsDialogAction(this)
                                )
                                dialog.show(supportFragmentManager, "ShowPhoto")
                            }
                        }
                    }
                }
            )
        } else {
            // Opens the recharge page with "call_free_trial" as both source values. A successful
            // payment comes back as FreeTrialRechargeResultEvent.
            AppRouter.startRecharge(null, "call_free_trial", "call_free_trial", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchToMatchEvent(event: FreeTrialRechargeResultEvent) {
        // A failed or cancelled payment leaves isPaid unchanged.
        if (event.isPaySuccess) {
            isPaid = true
        }
    }

    /**
     * The call-again permission request of this screen; activity is the screen (the live check
     * and the settings action act on it).
     */
    abstract class AudienceHolder(val activity: ChatV2AudienceActivity) : PermissionCallback()

    override fun onDestroy() {
        /**
         * Releases the requester first, if one was ever created. The EventBus subscription is
         * removed before super so that no event reaches a destroyed activity.
         */
        permissionRequester?.release()
        CommonAppConfig.getInstance().audienceInOneOnOne = false
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
