/*
 * Runs the anchor side of a one-to-one video call, on top of BasePlayAndPushFragment.
 * onViewCreated calls initArguments, which reads the call setup from the arguments, binds the
 * views and starts one of three paths: join the room, request the call at once, or show the
 * incoming-call screen. IM events arrive through onChatLiveImEvent and move the call forward:
 * action 10 leads to onCallConnected, then to onCallStart either directly or through loginZegoRoom
 * and onRoomConnected. mChargeMode becomes 1 in onCallStart, and many handlers check it to tell
 * the ringing phase from the live call. During the call, onMinuteElapsed bills each minute, and
 * both sendHangUpMessage and onRemoteHangUp hand the elapsed seconds to mResultCallback.
 */
package app.anchor

import app.util.ErrorMessage
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.AppRouter
import app.AppUtil
import app.VersionUpdate as PlatformUtil
import app.PriceFormatter
import app.ToastUtil
import app.WordUtil
import app.config.CommonAppConfig
import app.im.offline.JsonRequestBuilder
import app.message.ReportCallback
import app.res3.ChatV2Ids
import app.res3.LayoutIds
import app.res3.ResStrings
import call.CallManager
import com.alibaba.fastjson.JSON
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.event.AppSwitchToBackground
import com.galnovo.common.event.FastMatchRematchEvent
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.utils.DialogUitl
import com.galnovo.im.bean.ImMessageBean
import com.galnovo.im.custom.SendCircleView
import com.galnovo.im.event.ChatLiveImEvent
import com.galnovo.one.activity.ChatV2BaseActivity
import report.EventReporter
import stats.AnalyticsEvent
import stats.ReportEvent
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import image.ImageLoader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.signal.CallSignalSender
import imkit.ChatManager

/**
 * 视频页面
 */
class ChatV2AnchorPlayAndPushFragment : BasePlayAndPushFragment() {

    /**
     * Only inflates the layout; every view field is bound later in initArguments, from
     * onViewCreated, so no view field may be used before that.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_chat_v2_anchor_play_and_push, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Copies the call setup from the arguments into fields, binds views and listeners, then starts
     * the call path; it must run after the view exists.
     */
    private fun initArguments(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Some keys go into fields with other names: "AVATAR" into mExtraId, "NAME" into
        // mSessionId, "PRICE" into mExtraData, "NEED_PLAY_CALL_RING" into mIsQualityChecked. If
        // arguments is null, none of these fields is assigned here.
        arguments?.let {
            mIsPublisher = it.getBoolean("IS_ACTIVE", false)
            mRoomId = it.getString("ROOM_ID")

            mPushStreamId = it.getString("PUSH_STREAM_ID")
            mPlayStreamId = it.getString("PLAY_STREAM_ID")

            mOppositeUserId = it.getString("UID")
            mExtraId = it.getString("AVATAR")
            mSessionId = it.getString("NAME")
            mExtraData = it.getString("PRICE")
            mTargetLanguage = it.getString("SYSTEM_LANGUAGE")
            mIsQualityChecked = it.getBoolean("NEED_PLAY_CALL_RING")

            // Missing keys fall back to defaults: IS_MATCH false, must_time_charge false,
            // module_Source 1.
            isMatch = it.getBoolean("IS_MATCH", false)
            mPlatform = it.getString("OPPOSITE_SIDE_PLATFORM")
            mVersion = it.getString("OPPOSITE_SIDE_VERSION")
            mIsFreeTrialActive = it.getBoolean("must_time_charge", false)
            // A value of 4 here changes billing: the low-balance tip and the failure toast in
            // onMinuteElapsed depend on it.
            mChatMode = it.getInt("module_Source", 1)
        }

        mRoot = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_root)
        mMuteIcon = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_mute_icon)

        mPlayGroup = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_play_group)
        // mPushGroup and mPushView are looked up with the same id, so both hold the same view.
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
        btnSend = view.findViewById<SendCircleView>(ChatV2Ids.view_chat_room_btn_send)

        faceContainer = view.findViewById(ChatV2Ids.face_container)
        llBaseChat= view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_chat_button)

        bottomChat = view.findViewById(ChatV2Ids.bottom)
        mRecyclerView = view.findViewById(ChatV2Ids.recyclerView)
        groupBottomBtn = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_live_action_group)
        llBaseInfo = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_timer_group)
        mFragmentName = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_name)

        mConnectingView = view.findViewById(ChatV2Ids.tv_anchor_connecting)
        faceMaskView = view.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_beauty_button)
        mEffectRecyclerView = view.findViewById(ChatV2Ids.fu_anchor_effect_recycler)

        // The play group is made front first; for the publisher the views are then swapped so the
        // local push group is in front while waiting, and onCallStart swaps back.
        setFrontView(mPlayGroup)
        val frontView = if (mIsPublisher) {
            swapVideoViews()
            mPushGroup
        } else {
            mPlayGroup
        }
        setFrontView(frontView)
        // Each listener is given this fragment so it can act on its fields.
        view.findViewById<FrameLayout>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_small_window_container).setOnClickListener(CloseClickListener(this))
        faceMaskView.setOnClickListener(CallCancelClickListener(this))
        view.findViewById<LinearLayout>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_mute_button).setOnClickListener(AnchorMuteToggleListener(this))
        // Held as the reason text for hang-ups started from the hang-up button.
        mDefaultText = "主播端 用户点击挂断按钮，结束通话"
        view.findViewById<LinearLayout>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_hang_up_button).setOnClickListener(AnchorHangUpConfirmListener(this))
        view.findViewById<LinearLayout>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_camera_switch_button).setOnClickListener(AnchorCameraSwitchListener(this))
        view.findViewById<ImageView>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_gift_button).setOnClickListener(AnchorEndCallClickListener(this))
        // Runs after mEditText, btnFace, btnSend and the face container are assigned above.
        super.initChatInput()
        // A publisher joins the room, and onRoomConnected then shows the waiting screen. A matched
        // callee requests the call right away. Any other callee sees the incoming-call screen
        // first.
        if (mIsPublisher) {
            loginZegoRoom()
        } else {
            if (isMatch) {
                val callback = AnchorAnswerCallback(this)
                CallManager.requestCall(mOppositeUserId, mRoomId, callback)
            } else {
                showWaitingFragment()
            }
        }
    }

    /**
     * Always returns true, so the host never handles back itself. During a live call (mChargeMode
     * 1) it only asks for confirmation, and confirming hangs up through showErrorTip. Before that,
     * back ends the call at once.
     */
    override fun onBackPressed(): Boolean {
        if (mChargeMode == 1) {
            DialogUitl.showConfirmDialog(activity, WordUtil.getString(ResStrings.chat_hang_up_tip_video)) { _, _ ->
                showErrorTip("主播端 用户点击返回按钮，结束通话")
            }
        } else {
            // Before the call starts, the caller cancels (action:3) and the callee rejects
            // (action:5), after the call is hung up in CallManager.
            CallManager.hangUp(mOppositeUserId, mRoomId, null)
            if (mIsPublisher) {
                val report = "主播等待对方通话界面，点击物理返回键。主播向观众发起通话，主播主动取消通话"
                CallSignalSender.cancelCall(mOppositeUserId, 1, ReportCallback(mOppositeUserId, "action:3", report))
            } else {
                val report = "在主播收到用户来电界面，点击物理返回键。观众向主播发起通话，主播拒绝通话"
                CallSignalSender.rejectCall(mOppositeUserId, 1, ReportCallback(mOppositeUserId, "action:5", report))
            }
            // ringFragment is null when no waiting screen was shown, as on the matched path.
            ringFragment?.let { it.stopRinging() }
            exitChat()
        }
        return true
    }

    /**
     * Bills the opposite user for one more minute. A single HttpCallback is created on first use
     * and reused for every later minute, so its handlers read the fields as they are when the
     * reply arrives.
     */
    override fun onMinuteElapsed() {
        if (mHttpCallback == null) {
            mHttpCallback = object : HttpCallback() {
                override fun onError(error: String?) {
                    super.onError(error)
                    EventReporter.report(false, "Live.AnchorCharge", mOppositeUserId, "ChatV2AnchorPlayAndPushFragment--msg-->$error")
                }

                override fun onSuccess(
                    code: Int,
                    msg: String,
                    info: Array<String>?
                ) {
                    // Replies that come after the activity is gone or finishing are dropped.
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    if (code == 0) {
                        // 计费成功，按需提示余额不足
                        if (info != null && info.isNotEmpty()) {
                            // Only the first info entry is parsed. If its istips is 1, its tips
                            // text is shown in a dialog.
                            val obj = JSON.parseObject(info[0])
                            if (obj.getIntValue("istips") == 1) {
                                // The tip is skipped only when mChatMode is 4 and this is minute
                                // 1. Mode 4 at minute 2 shows it, and mode 1 at minute 1 shows it
                                // too.
                                if (mChatMode != 4 || mMinuteCount != 1) {
                                    DialogUitl.showTipsDialog(activity, WordUtil.getString(ResStrings.chat_coin_not_enough), obj.getString("tips"), true, NoOpDialogListener)
                                }
                            }
                        }
                        EventReporter.report(true, "Live.AnchorCharge", mOppositeUserId, "ChatV2AnchorPlayAndPushFragment--code--->$code--msg-->$msg")
                    } else {
                        // 计费失败
                        if (mMinuteCount == 2 && mChatMode == 4) {
                            mIsTimerStarted = true
                        } else {
                            ToastUtil.showToast(msg)
                        }
                        // 通知对方，我方已经挂断通话
                        sendHangUpMessage(ErrorMessage.format("主播端扣费失败，挂断通话 code: ", code), "code: $code ,desc: 目前在通话界面，观众主动挂断行为，此处为调用TimeCharge出现错误。观众在通话过程中，主动挂断通话")
                        EventReporter.report(false, "Live.AnchorCharge", mOppositeUserId, "ChatV2AnchorPlayAndPushFragment--code--->$code--msg-->$msg")
                    }
                }
            }
        }
        val uid = mOppositeUserId
        val roomId = mRoomId
        val callback = mHttpCallback
        // Sends this user's uid and token, the opposite user as touid and the room as showid.
        HttpClient.getInstance().get("Live.AnchorCharge", "liveAnchorCharge")
            .params("uid", CommonAppConfig.getInstance().uid)
            .params("token", CommonAppConfig.getInstance().token)
            .params("touid", uid)
            .params("showid", roomId)
            .params("force", if (mIsFreeTrialActive) 1 else 0)
            .execute(callback)
    }

    /**
     * Turns the connected call live: it shows the controls and peer info, puts the remote video in
     * front, starts both streams, and marks the call as charging.
     */
    override fun onCallStart() {
        // 开始通话成功
        groupBottomBtn.visibility = View.VISIBLE
        llBaseInfo.visibility = View.VISIBLE

        ImageLoader.load(activity, mExtraId, view?.findViewById<RoundedImageView>(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_avatar))
        mFragmentName.text = mSessionId

        // The push group is in front only for a publisher after initArguments swapped it. Swapping
        // back leaves the remote video large.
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

        // With must_time_charge set, the free-trial timer is not started here. Action 14 can still
        // start it.
        if (!mIsFreeTrialActive) {
            startFreeTrialTimer()
        }
        startPublishStream()
        // Only the callee sends the accept and an action 11 message, whose pull field carries this
        // side's push stream id.
        if (!mIsPublisher) {
            sendCallAccept()
            val report =  "主播经过拉流、推流流程。主播推流成功"
            val json = JsonRequestBuilder.create("method", "call").apply {
                put("action", 11.toByte())
                put("pull", mPushStreamId)
                put("system_language", Locale.getDefault().language)
                put("platform", "Android")
                put("version", CommonAppConfig.getInstance().version)
            }
            val callback = ReportCallback(mOppositeUserId, "action:11", report)
            ChatManager.getInstance().sendCustomMessage(mOppositeUserId, json.toJSONString(), false, callback)
        }

        // From here on, back asks for confirmation, going to the background hangs up, remote
        // hang-ups are handled, and actions 6 and 7 are ignored.
        mChargeMode = 1
        // Heartbeat checking starts only when the opposite side reported Android and the config
        // enables it.
        if (PlatformUtil.isAndroid(mPlatform)) {
            CommonAppConfig.getInstance().config?.let { config ->
                if (config.heartDetectIsOpen == 1) {
                    startPlayingAndPushing()
                }
            }
        }

        // Adds an empty message bean to the chat list, if the adapter exists.
        mChatAdapter?.addMessage(ImMessageBean())
    }

    /**
     * The publisher joined the room before the other side answered, so it waits now. The callee
     * joins after action 10, so joining means the call can start.
     */
    override fun onRoomConnected() {
        if (mIsPublisher) {
            useFrontCamera()
            showWaitingFragment()
        } else {
            onCallStart()
        }
    }

    /**
     * Going to the background hangs up only during a live call; while ringing, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun backStageToCloseStream(event: AppSwitchToBackground) {
        if (mChargeMode == 1) {
            sendHangUpMessage("主播端 app退到后台，挂断", "目前在通话界面，主播点击物理返回按钮。主播在通话过程中，主动挂断通话")
        }
    }

    /**
     * Runs once, on the first valid action 10. The host activity must be a ChatV2BaseActivity for
     * the cast below.
     */
    override fun onCallConnected() {
        mConnectingView.visibility = View.VISIBLE
        if (activity != null) {
            (activity as ChatV2BaseActivity).visible = false
        }
        mFrontWindowClickable = true
        // Stops the ring and removes the incoming-call screen if it is attached. The ringFragment
        // reference itself is kept.
        ringFragment?.let {
            it.stopRinging()
            if (it.isAdded) {
                AppUtil.removeFragmentInFragment(
                    this@ChatV2AnchorPlayAndPushFragment,
                    it
                )
            }
        }
        mReportButton.visibility = View.VISIBLE

    }

    /**
     * Every branch acts only on events whose sender is mOppositeUserId, and events are ignored
     * once the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatLiveImEvent(event: ChatLiveImEvent) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        when (event.action.toInt()) {
            // A cancel ends the screen in any phase. In match mode it also posts a rematch event.
            1 -> { // 取消通话
                val senderId = event.senderId
                if (!TextUtils.isEmpty(senderId) && senderId == mOppositeUserId) {
                    ToastUtil.showToast(ResStrings.chat_to_cancel)
                    if (isMatch) {
                        EventBus.getDefault().post(FastMatchRematchEvent())
                    }
                    exitChat()
                }
            }
            // A refusal counts only before the call starts. The server's message is shown if
            // present, else the default text.
            7 -> { // 接收方拒绝拨打
                if (mChargeMode == 0 && !TextUtils.isEmpty(event.senderId) && event.senderId == mOppositeUserId) {
                    if (!TextUtils.isEmpty(event.message)) {
                        ToastUtil.showToast(event.message)
                    } else {
                        ToastUtil.showToast(ResStrings.chat_to_refuse)
                    }
                    exitChat()
                }
            }
            // A busy signal is only reported; the screen stays open.
            6 -> { // 占线拨打
                val senderId = event.senderId
                if (mChargeMode == 0 && !TextUtils.isEmpty(senderId) && senderId == mOppositeUserId) {
                    try {
                        EventReporter.report(ReportEvent("01010000000", senderId, "", "", 6))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Needs a play URL. The free-trial flag and language update on every such event, but
            // the stream, platform, version and start sequence are set only once, through
            // isCallStarted. A second action 10 only updates the flag and language.
            10 -> { // 对方已接通
                val audiencePlayUrl = event.audiencePlayUrl
                val senderId = event.senderId
                val systemLanguage = event.systemLanguage
                val platform = event.platform
                val version = event.version
                val mustTimeCharge = event.isMustTimeCharge
                if (!TextUtils.isEmpty(audiencePlayUrl) && !TextUtils.isEmpty(senderId) && senderId == mOppositeUserId) {
                    mIsFreeTrialActive = mustTimeCharge
                    if (systemLanguage.isNotEmpty()) {
                        mTargetLanguage = systemLanguage
                    }
                    if (!isCallStarted) {
                        isCallStarted = true
                        mPlayStreamId = audiencePlayUrl
                        if (platform != null) {
                            mPlatform = platform
                        }
                        if (version != null) {
                            mVersion = version
                        }
                        onCallConnected()
                        // The publisher is already in the room and starts at once. The callee
                        // joins now, and onRoomConnected then calls onCallStart.
                        if (mIsPublisher) {
                            onCallStart()
                        } else {
                            loginZegoRoom()
                        }
                    }
                }
            }
            9 -> { // 对方挂断
                onRemoteHangUp(event.senderId, event.roomId)
            }
            // An empty roomId is accepted; otherwise it must equal mRoomId. For example, roomId ""
            // passes, and a different non-empty id is ignored.
            100 -> // 观众本地摄像头状态改变
                if (mChargeMode == 1 && !TextUtils.isEmpty(event.senderId) && event.senderId == mOppositeUserId && (TextUtils.isEmpty(event.roomId) || !TextUtils.isEmpty(event.roomId) && event.roomId == mRoomId)) {
                    mAudienceCameraOn = event.isAudienceCameraOpen
                }
            // Starts the free-trial timer regardless of mChargeMode, with the same sender and room
            // check as action 100.
            14 -> {
                if (event.senderId == mOppositeUserId && (TextUtils.isEmpty(event.roomId)  || !TextUtils.isEmpty(event.roomId) && event.roomId == mRoomId)) {
                    startFreeTrialTimer()
                }
            }

        }
    }

    /**
     * 显示等待/来电界面
     */
    fun showWaitingFragment() {
        // Reuses a fragment already in the content frame. Otherwise it builds an
        // IncomingCallFragment whose arguments mirror this fragment's own, with null strings
        // turned into "" and mPushStreamId sent as STREAM_ID. A reused fragment keeps its earlier
        // callListener.
        val layoutId = ChatV2Ids.chat_v2_anchor_play_and_push_fragment_content_frame
        var f = childFragmentManager.findFragmentById(layoutId) as IncomingCallFragment?
        if (f == null) {
            val isActive = mIsPublisher
            val roomId = mRoomId
            val streamId = mPushStreamId
            val uid = mOppositeUserId
            val avatar = mExtraId ?: ""
            val name = mSessionId ?: ""
            val price = mExtraData ?: ""
            val needPlayRing = mIsQualityChecked
            val moduleSource = mChatMode
            f = IncomingCallFragment()
            f.arguments = Bundle().apply {
                putBoolean("IS_ACTIVE", isActive)
                putString("ROOM_ID", roomId)
                putString("STREAM_ID", streamId)
                putString("UID", uid)
                putString("AVATAR", avatar)
                putString("NAME", name)
                putString("PRICE", price)
                putBoolean("NEED_PLAY_CALL_RING", needPlayRing)
                putInt("module_Source", moduleSource)
            }
            f.callListener = CallEventListener(this)
            // f was just created here, so it is always added with a replace.
            if (!f.isAdded) {
                AppUtil.replaceFragmentInFragment(this, f, layoutId)
            }
        }
        // Set on both paths, so the back, timeout and connect handlers can stop the ring.
        ringFragment = f
    }

    /**
     * Routes the incoming-call screen's callbacks to the fragment, going by what each method does.
     * onCallEnded and onCallBusy do nothing. onCallStart and onCallTimeout close the screen.
     * onCallDeclined asks for permission and then requests the call. onCallAnswered cancels or
     * rejects it.
     */
    class CallEventListener(private val fragment: ChatV2AnchorPlayAndPushFragment) :
        CallRingFragment.CallEventListener {

        override fun onCallEnded() {
        }

        override fun onCallBusy() {
        }

        override fun onCallStart() {
            fragment.ringFragment?.let { it.stopRinging() }
            fragment.exitChat()
        }

        /**
         * Only the publisher sees the no-answer toast, and nothing happens once the activity is
         * finishing.
         */
        override fun onCallTimeout() {
            // 超时无响应
            val activity = fragment.activity
            if (activity == null || activity.isFinishing) {
                return
            }
            if (fragment.mIsPublisher) {
                ToastUtil.showToast(ResStrings.chat_not_respone)
            }
            fragment.ringFragment?.let { it.stopRinging() }
            fragment.exitChat()
        }

        override fun onCallDeclined() {
            fragment.onPermissionResult { allow ->
                if (allow == true) {
                    val callback = AnchorAnswerCallback(fragment)
                    CallManager.requestCall(fragment.mOppositeUserId, fragment.mRoomId, callback)
                } else {
                    EventReporter.report(AnalyticsEvent("01010000000", 11))
                    ToastUtil.showToast(ResStrings.permission_camera_refused)
                }
            }
        }

        override fun onCallAnswered() {
            // Same steps as a back press before the call starts: hang up, send cancel (action:3)
            // or reject (action:5), stop the ring and exit.
            CallManager.hangUp(fragment.mOppositeUserId, fragment.mRoomId, null)
            if (fragment.mIsPublisher) {
                val report = "主播等待对方通话界面，点击取消按钮。主播向观众发起通话，主播主动取消通话"
                CallSignalSender.cancelCall(fragment.mOppositeUserId, 1, ReportCallback(fragment.mOppositeUserId, "action:3", report))
            } else {
                val report = "在主播收到用户来电界面，拒绝通话。观众向主播发起通话，主播拒绝通话"
                CallSignalSender.rejectCall(fragment.mOppositeUserId, 1, ReportCallback(fragment.mOppositeUserId, "action:5", report))
            }
            fragment.ringFragment?.let { it.stopRinging() }
            fragment.exitChat()
        }

    }

    /**
     * Used for the low-balance tip, where a tap on the dialog needs no action.
     */
    object NoOpDialogListener : DialogUitl.DialogListener {
        override fun onClick(
            dialog: Dialog?,
            content: String?
        ) {

        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The base setup runs before initArguments binds views and starts the call path.
        super.onViewCreated(view, savedInstanceState)
        initArguments(view, savedInstanceState)
    }

    override fun isAnchor(): Boolean {
        return true
    }

    /**
     * Turns an error reason into a full hang-up; type becomes the reported reason, with a fixed
     * description.
     */
    override fun showErrorTip(type: String) {
        sendHangUpMessage(type, "目前在通话界面，主播点击物理返回按钮。主播在通话过程中，主动挂断通话")
    }

    /**
     * 通知对方挂断并结束通话
     */
    fun sendHangUpMessage(type: String, desc: String) {
        val totalTime = PriceFormatter.formatTime(mElapsedSeconds * 1000)
        sendCallHang()
        val report = desc
        val callback = ReportCallback(mOppositeUserId, "action:8", report)
        val json = JsonRequestBuilder.create("method", "call").apply {
            put("action", 8.toByte())
            put("type", 1)
            put("content", totalTime)
            put("platform", "Android")
            put("zego_room_id", mRoomId ?: "")
            put("version", CommonAppConfig.getInstance().version)
        }

        // A failed event report is caught and printed, so the hang-up message is still sent.
        try {
            EventReporter.report(
                ReportEvent(
                    "01010000000", mOppositeUserId ?: "", "",
                    type, 24
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The action 8 message carries the formatted duration and the room id, with "" if that is
        // null.
        ChatManager.getInstance().sendCustomMessage(mOppositeUserId, json.toJSONString(), true, callback)
        // Hands the elapsed seconds and the mIsTimerStarted flag to whoever registered
        // mResultCallback.
        mResultCallback?.let { it(mElapsedSeconds, mIsTimerStarted) }
        dismissQualityDialog()
        stopNetworkMonitor()
    }

    /**
     * 对方挂断或者对方断开
     */
    override fun onRemoteHangUp(senderId: String, roomId: String?) {
        if (!isHangUpHandled && mChargeMode == 1 && !TextUtils.isEmpty(senderId) && senderId == mOppositeUserId && (TextUtils.isEmpty(roomId) || !TextUtils.isEmpty(roomId) && roomId == mRoomId)) {
            isHangUpHandled = true
            mResultCallback?.let { it(mElapsedSeconds, mIsTimerStarted) }
            dismissQualityDialog()
            stopNetworkMonitor()
        }
    }
}
