package app.anchor

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.AppUtil
import app.ToastUtil
import app.WordUtil
import app.config.CommonAppConfig
import app.im.offline.JsonRequestBuilder
import app.message.ReportCallback
import app.res3.ChatV2Ids
import app.res3.LayoutIds
import app.res3.ResStrings
import call.CallManager
import com.galnovo.common.utils.DialogUitl
import com.galnovo.im.bean.ImMessageBean
import com.galnovo.im.event.ChatLiveImEvent
import com.galnovo.one.activity.ChatV2BaseActivity
import com.makeramen.roundedimageview.RoundedImageView
import image.ImageLoader
import imkit.ChatManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.EventReporter
import stats.ReportEvent
import app.signal.CallSignalSender
import java.util.Locale

/**
 * The user's side of a one-on-one video call (ChatV2AudienceActivity): the user calls a host (or
 * is called by one), sees the ringing screen, then the host's video large and their own small,
 * with chat, mute, camera and gifts; the host charges the user per minute. Hanging up (either
 * side) hands the call's length to resultCallback, which opens the rating.
 *
 * IM call actions it reads (ChatLiveImEvent): 4 the host answered (pull = the host's stream),
 * 3 the host cancelled, 5 the host declined, 6 busy, 8 the host hung up, 14 charging started.
 * It sends 1 (cancel), 7 (decline), 9 (hang up) and, once the call runs, 10 with its own stream.
 */
class AudiencePlayAndPushFragment : BasePlayAndPushFragment() {
    /** The fast-match settings (FastMatchConfigCallback stores them here). */
    @JvmField var fastMatchConfig: com.galnovo.common.bean.FastMatchConfigBean? = null

    /** The user's camera is on (the host sees the user). */
    var cameraOn: Boolean = true

    /** A hang-up by the user is reported (set once the call has started). */
    @JvmField
    var needReportHangUp: Boolean = false

    private var mCameraIcon: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_chat_v2_audience_play_and_push, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments(view)
        view.findViewById<View>(ChatV2Ids.top_up_area).setOnClickListener { showTopUpDialog() }
    }

    private fun initArguments(view: View) {
        arguments?.let {
            mIsPublisher = it.getBoolean("IS_ACTIVE", false)
            mRoomId = it.getString("ROOM_ID")
            mPushStreamId = it.getString("PUSH_STREAM_ID")
            mPlayStreamId = it.getString("PLAY_STREAM_ID")
            mOppositeUserId = it.getString("UID")
            // The same keys as on the host side: AVATAR to mExtraId, NAME to mSessionId, PRICE to
            // mExtraData, NEED_PLAY_CALL_RING to mIsQualityChecked.
            mExtraId = it.getString("AVATAR")
            mSessionId = it.getString("NAME")
            mExtraData = it.getString("PRICE")
            mTargetLanguage = it.getString("SYSTEM_LANGUAGE")
            mIsQualityChecked = it.getBoolean("NEED_PLAY_CALL_RING")
            mPlatform = it.getString("OPPOSITE_SIDE_PLATFORM")
            mVersion = it.getString("OPPOSITE_SIDE_VERSION")
            mChatMode = it.getInt("module_Source", 1)
        }

        mRoot = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_root)
        mMuteIcon = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_mute_icon)
        mPlayGroup = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_play_group)
        mPushGroup = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_push)
        mPlayView = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_play)
        mPushView = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_push)
        mSmallWindowContainer = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_small_window_container)
        mFrontWindowContainer = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_front_window_container)
        mChatTimeView = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_time)
        mReportButton = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_report_button)
        ivTranslate = view.findViewById(ChatV2Ids.iv_translate)
        mEditText = view.findViewById(ChatV2Ids.edit)
        btnFace = view.findViewById(ChatV2Ids.btn_face)
        btnSend = view.findViewById(ChatV2Ids.view_chat_room_btn_send)
        faceContainer = view.findViewById(ChatV2Ids.face_container)
        llBaseChat = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_chat_button)
        bottomChat = view.findViewById(ChatV2Ids.bottom)
        mRecyclerView = view.findViewById(ChatV2Ids.recyclerView)
        groupBottomBtn = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_live_action_group)
        llBaseInfo = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_timer_group)
        mFragmentName = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_name)
        mConnectingView = view.findViewById(ChatV2Ids.tv_anchor_connecting)
        faceMaskView = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_beauty_button)
        mEffectRecyclerView = view.findViewById(ChatV2Ids.fu_anchor_effect_recycler)
        mCameraIcon = view.findViewById(ChatV2Ids.chat_v2_audience_play_and_push_fragment_camera_button)

        // The user sees the host large once the call runs; while calling, their own preview is large.
        setFrontView(mPlayGroup)
        if (mIsPublisher) {
            swapVideoViews()
        }
        mSmallWindowContainer.setOnClickListener(CloseClickListener2(this))
        faceMaskView.setOnClickListener(CallEndClickListener(this))
        view.findViewById<View>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_mute_button).setOnClickListener(MuteToggleListener(this))
        mDefaultText = "观众端 用户点击挂断按钮，结束通话"
        view.findViewById<View>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_hang_up_button).setOnClickListener(HangUpConfirmListener(this))
        view.findViewById<View>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_camera_switch_button).setOnClickListener(CameraSwitchListener(this))
        view.findViewById<View>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_gift_button).setOnClickListener(EndCallClickListener(this))
        mCameraIcon?.setOnClickListener(CameraToggleClickListener(this))
        updateCameraIcon()
        super.initChatInput()
        // The caller enters the room at once (preview, then the ringing screen); a callee first
        // sees the incoming call.
        if (mIsPublisher) {
            loginZegoRoom()
        } else {
            showWaitingFragment()
        }
    }

    /** Shows whether the user's camera is on. */
    fun updateCameraIcon() {
        mCameraIcon?.alpha = if (cameraOn) 1f else 0.4f
    }

    override fun isAnchor(): Boolean = false

    /** The host's side charges the user each minute (Live.AnchorCharge); nothing to send here. */
    override fun onMinuteElapsed() {
        if (mChatMode == 4 && mMinuteCount == 1) {
            // The first minute of a free-trial call is over: the trial notice goes away.
            mFreeTrialView?.visibility = View.GONE
        }
    }

    override fun onRoomConnected() {
        if (mIsPublisher) {
            useFrontCamera()
            showWaitingFragment()
        } else {
            onCallStart()
        }
    }

    override fun onCallStart() {
        groupBottomBtn.visibility = View.VISIBLE
        llBaseInfo.visibility = View.VISIBLE
        ImageLoader.load(activity, mExtraId, view?.findViewById<RoundedImageView>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_avatar))
        mFragmentName.text = mSessionId
        if (mCurrentFrontView === mPushGroup) {
            swapVideoViews()
        }
        useFrontCamera()
        startPlayStream()
        CommonAppConfig.getInstance().config?.let { config ->
            if (config.qualityDialogIsOpen == 1 && mQualityHandler == null) {
                mQualityHandler = QualityCheckHandler(this)
            }
        }
        startFreeTrialTimer()
        startPublishStream()
        // The host learns the user's stream and that the call runs (action 10).
        run {
            val json = JsonRequestBuilder.create("method", "call").apply {
                put("action", 10.toByte())
                put("pull", mPushStreamId)
                put("zego_room_id", mRoomId ?: "")
                put("system_language", Locale.getDefault().language)
                put("platform", "Android")
                put("version", CommonAppConfig.getInstance().version)
            }
            ChatManager.getInstance().sendCustomMessage(mOppositeUserId, json.toJSONString(), false,
                ReportCallback(mOppositeUserId, "action:10", "观众完成接通，推流成功"))
        }
        mChargeMode = 1
        needReportHangUp = true
        mChatAdapter?.addMessage(ImMessageBean())
    }

    override fun onCallConnected() {
        mConnectingView.visibility = View.VISIBLE
        (activity as? ChatV2BaseActivity)?.visible = false
        mFrontWindowClickable = true
        ringFragment?.let {
            it.stopRinging()
            if (it.isAdded) {
                AppUtil.removeFragmentInFragment(this, it)
            }
        }
        ringFragment = null
        mReportButton.visibility = View.VISIBLE
    }

    override fun onBackPressed(): Boolean {
        if (mChargeMode == 1) {
            DialogUitl.showConfirmDialog(activity, WordUtil.getString(ResStrings.chat_hang_up_tip_video)) { _, _ ->
                showErrorTip("观众端 用户点击返回按钮，结束通话")
            }
        } else {
            cancelCall("观众等待界面，点击物理返回键，观众取消或拒绝通话")
        }
        return true
    }

    /** Before the call runs: the caller cancels (1), the callee declines (7); then the screen closes. */
    fun cancelCall(report: String) {
        CallManager.hangUp(mOppositeUserId, mRoomId, null)
        if (mIsPublisher) {
            CallSignalSender.cancelCall(mOppositeUserId, 1, ReportCallback(mOppositeUserId, "action:1", report))
        } else {
            CallSignalSender.rejectCall(mOppositeUserId, 1, ReportCallback(mOppositeUserId, "action:7", report))
        }
        ringFragment?.stopRinging()
        exitChat()
    }

    /** Every error tip ends the call; the tip is the hang-up's type. */
    override fun showErrorTip(type: String) {
        if (mChargeMode != 1) {
            cancelCall(type)
            return
        }
        sendHangUpMessage(type)
    }

    /** Tells the host and the backend that the user hung up, then hands over the call's length. */
    fun sendHangUpMessage(type: String) {
        if (isHangUpHandled) return
        isHangUpHandled = true
        sendCallHang()
        val json = JsonRequestBuilder.create("method", "call").apply {
            put("action", 9.toByte())
            put("type", 1)
            put("content", app.PriceFormatter.formatTime(mElapsedSeconds * 1000))
            put("platform", "Android")
            put("zego_room_id", mRoomId ?: "")
            put("version", CommonAppConfig.getInstance().version)
        }
        try {
            EventReporter.report(ReportEvent("01010000000", mOppositeUserId ?: "", "", type, 24))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        ChatManager.getInstance().sendCustomMessage(mOppositeUserId, json.toJSONString(), true,
            ReportCallback(mOppositeUserId, "action:9", "观众在通话过程中，主动挂断通话"))
        CallManager.hangUp(mOppositeUserId, mRoomId, null)
        endCall()
    }

    private fun endCall() {
        mIsCallEnded = true
        mTimerHandler?.removeCallbacksAndMessages(null)
        mResultCallback?.let { it(mElapsedSeconds, mIsTimerStarted) }
        dismissQualityDialog()
        stopNetworkMonitor()
    }

    override fun onRemoteHangUp(mSourceUserId: String, zegoRoomId: String?) {
        if (!isHangUpHandled && mChargeMode == 1 && !TextUtils.isEmpty(mSourceUserId) && mSourceUserId == mOppositeUserId &&
            (TextUtils.isEmpty(zegoRoomId) || zegoRoomId == mRoomId)
        ) {
            isHangUpHandled = true
            endCall()
        }
    }

    /** The ringing screen: calling the host (IS_ACTIVE) or the host calling. */
    fun showWaitingFragment() {
        val layoutId = ChatV2Ids.chat_v2_anchor_play_and_push_fragment_content_frame
        var f = childFragmentManager.findFragmentById(layoutId) as AudienceIncomingCallFragment?
        if (f == null) {
            f = AudienceIncomingCallFragment()
            f.arguments = Bundle(arguments ?: Bundle()).apply {
                putString("STREAM_ID", mPushStreamId)
            }
            f.callListener = RingListener(this)
            AppUtil.replaceFragmentInFragment(this, f, layoutId)
        }
        ringFragment = f
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatLiveImEvent(event: ChatLiveImEvent) {
        val activity = activity
        if (activity == null || activity.isFinishing || event.senderId != mOppositeUserId) {
            return
        }
        when (event.action.toInt()) {
            4 -> { // the host answered
                if (!isCallStarted && mIsPublisher && !TextUtils.isEmpty(event.anchorPlayUrl)) {
                    isCallStarted = true
                    mPlayStreamId = event.anchorPlayUrl
                    event.platform?.let { mPlatform = it }
                    event.version?.let { mVersion = it }
                    onCallConnected()
                    onCallStart()
                }
            }
            3 -> if (mChargeMode == 0) { // the host cancelled its call
                ToastUtil.showToast(ResStrings.chat_to_cancel)
                ringFragment?.stopRinging()
                exitChat()
            }
            5 -> if (mChargeMode == 0) { // the host declined
                ToastUtil.showToast(if (TextUtils.isEmpty(event.message)) WordUtil.getString(ResStrings.chat_to_refuse) else event.message)
                ringFragment?.stopRinging()
                exitChat()
            }
            6 -> if (mChargeMode == 0) { // busy
                ToastUtil.showToast(ResStrings.chat_not_respone)
                ringFragment?.stopRinging()
                exitChat()
            }
            8 -> onRemoteHangUp(event.senderId, event.roomId)
            14 -> if (event.roomId.isNullOrEmpty() || event.roomId == mRoomId) {
                startFreeTrialTimer()
            }
        }
    }

    // ---- the host's gift request (quick send) and the in-call top-up ----

    /** The gifts on offer, loaded once (GiftListCallback). */
    var giftList: List<com.galnovo.common.bean.ChatGiftBean>? = null
    /** The gift the host asked for, its id and how many. */
    var currentGift: com.galnovo.common.bean.ChatGiftBean? = null
    var currentGiftId: Int = 0
    var giftCount: Int = 1
    /** True while the request card slides (AnimationStateListener / CallAnimationListener). */
    var animationPaused: Boolean = false
    var slideInAnimator: android.animation.ObjectAnimator? = null
    var slideOutAnimator: android.animation.ObjectAnimator? = null
    /** Slides the request card out 10 s after it came in. */
    var giftHideTimer: android.os.CountDownTimer? = null
    /** The top-up sheet while it is open (TopUpCloseListener clears it). */
    var topUpDialog: app.topup.TopUpDialog? = null

    /** The host asks for count of gift giftId: the request card shows once the gift list is known. */
    fun requestGift(giftId: Int, count: Int) {
        currentGiftId = giftId
        giftCount = count
        if (giftList != null) {
            showGiftAnimation()
        } else {
            gifthttp.GiftHttpUtil.getGiftList(GiftListCallback(this, true))
        }
    }

    /** Slides the request card for currentGiftId in, with its send button; it slides out after 10 s. */
    fun showGiftAnimation() {
        val gift = giftList?.firstOrNull { it.id == currentGiftId } ?: return
        val root = view ?: return
        currentGift = gift
        val card = root.findViewById<View>(ChatV2Ids.call_gift_request_card)
        ImageLoader.display(activity, gift.icon, root.findViewById<ImageView>(ChatV2Ids.call_gift_request_icon))
        root.findViewById<android.widget.TextView>(ChatV2Ids.call_gift_request_count).text = "x$giftCount"
        root.findViewById<android.widget.TextView>(ChatV2Ids.call_gift_request_price).text = gift.price.toString()
        root.findViewById<View>(ChatV2Ids.call_gift_request_send).setOnClickListener(SendGiftClickListener(this))
        card.visibility = View.VISIBLE
        val width = root.width.toFloat()
        if (slideInAnimator == null) {
            slideInAnimator = android.animation.ObjectAnimator.ofFloat(card, "translationX", -width, 0f).apply {
                duration = 1000
                addListener(AnimationStateListener(this@AudiencePlayAndPushFragment))
            }
        }
        if (slideOutAnimator == null) {
            slideOutAnimator = android.animation.ObjectAnimator.ofFloat(card, "translationX", 0f, -width).apply {
                duration = 500
                addListener(CallAnimationListener(this@AudiencePlayAndPushFragment))
            }
        }
        slideInAnimator?.start()
        giftHideTimer?.cancel()
        giftHideTimer = object : android.os.CountDownTimer(10000, 10000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (!animationPaused) slideOutAnimator?.start()
            }
        }.start()
    }

    /** Opens the top-up sheet (once); the top-up area hides while it is open. */
    fun showTopUpDialog() {
        if (topUpDialog != null || !isAdded) return
        val dialog = app.topup.TopUpDialog()
        dialog.listener = TopUpCloseListener(this)
        topUpDialog = dialog
        view?.findViewById<View>(ChatV2Ids.top_up_area)?.visibility = View.GONE
        dialog.show(childFragmentManager, "TopUpDialog")
    }

    /** The ringing screen's buttons and timeout (as on the host side: declined = answer). */
    class RingListener(private val fragment: AudiencePlayAndPushFragment) : CallRingFragment.CallEventListener {
        override fun onCallStart() {
            fragment.ringFragment?.stopRinging()
            fragment.exitChat()
        }

        override fun onCallBusy() {
            ToastUtil.showToast(ResStrings.chat_not_respone)
            fragment.ringFragment?.stopRinging()
            fragment.exitChat()
        }

        override fun onCallAnswered() {
            fragment.cancelCall("观众来电/呼叫界面，点击挂断按钮")
        }

        override fun onCallDeclined() {
            // Answering the host's call: camera and microphone first.
            fragment.onPermissionResult { allow ->
                if (allow) {
                    fragment.onFragmentShown()
                    fragment.loginZegoRoom()
                } else {
                    ToastUtil.showToast(ResStrings.permission_camera_refused)
                }
            }
        }

        override fun onCallTimeout() {
            if (fragment.mIsPublisher) {
                ToastUtil.showToast(ResStrings.chat_not_respone)
            }
            fragment.cancelCall("观众呼叫主播超时，无人接听")
        }

        override fun onCallEnded() {
            fragment.ringFragment?.stopRinging()
            fragment.exitChat()
        }
    }
}
