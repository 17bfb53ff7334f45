/*
 * Runs one side of a one-to-one video call on the ZEGO Express engine: it creates the engine with
 * GL-texture custom processing routed through a FURenderer beauty handler, logs into a room,
 * publishes the local stream and plays the peer's stream. The two sides signal each other with
 * JSON custom commands (callAccept, timeCharge, callHang, audience_camera_enable), and
 * ZegoEventCallback turns each one into fragment state changes and subclass hooks. TimerHandler
 * drives a drift-free one-second call clock with a per-minute hook and a free-call countdown.
 * QualityCheckHandler drives a 3-second polling loop that compares the last good playback time
 * against a configured window. A chat bar with emoji, translation, gifts and reporting rides on
 * top. Subclasses must assign the lateinit views, stream ids and peer ids before calling
 * initChatInput or the streaming methods.
 */
package app.anchor

import app.chat.translate.MatchChatAdapter
import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.config.CommonAppConfig
import app.beauty.BeautyVideoHandler
import chatbar.ChatBarCallback
import callbacks.ChatCallback
import app.call.CallHeartbeatChecker
import app.call.StringRes
import callui.CallViewListener
import imkit.ChatManager
import imkit.EmojiUtil
import app.im.offline.ChatGiftDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galnovo.beauty.FURenderer
import com.galnovo.beauty.widget.EffectRecyclerAdapter
import com.galnovo.common.CommonAppContext
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.im.bean.ImMessageBean
import com.galnovo.im.custom.SendCircleView
import com.galnovo.one.custom.TopGradual
import app.dialog.ConfirmDialog
import dialogs.QualityDialog
import app.dialog.ReportDialog
import app.ui.adapter.EmojiPagerAdapter
import org.greenrobot.eventbus.EventBus
import gift.ChatGiftPanel
import httpadapter.RecCallbackAdapter
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPlayerVideoLayer
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoTrafficControlFocusOnMode
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode
import im.zego.zegoexpress.constants.ZegoTrafficControlProperty
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.constants.ZegoVideoBufferType
import im.zego.zegoexpress.constants.ZegoVideoCodecID
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPlayerConfig
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import im.zego.zegoexpress.entity.ZegoVideoConfig
import imlog.ImSendLogCallback
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import permission.ProcessResultUtil
import report.EventReporter
import res.ResDrawables
import res.ResIds
import res.ResLayouts
import app.res3.ResStrings
import stats.SpmClickEvent
import stats.SpmTrackEvent
import stats.SpmVideoEvent
import app.AppPreferences
import app.KeyboardHeightHelper
import app.NoDoubleClickListener
import app.PermissionMessage
import utils.TimeFormatter
import app.ToastUtil
import widget.WaitingDialog

/**
 * 视频聊天 Base Fragment，包含 ZEGO 引擎初始化、拉流推流、美颜、通话计时、聊天输入等视频核心逻辑。
 */
abstract class BasePlayAndPushFragment : Fragment(), CallViewListener, ChatCallback, ChatBarCallback {

    // ---- 视图 ----
    lateinit var mRoot: ViewGroup
    /**
     * Large video window; swapVideoViews moves mPlayGroup and mPushGroup between this container
     * and mSmallWindowContainer.
     */
    lateinit var mFrontWindowContainer: FrameLayout
    lateinit var mSmallWindowContainer: FrameLayout
    /**
     * Which group currently sits in the large window; swapVideoViews reads it before its first
     * use, so setFrontView must be called first.
     */
    lateinit var mCurrentFrontView: View
    /**
     * Made visible by onFragmentShown and hidden again by onPlayerRecvVideoFirstFrame when the
     * first remote frame arrives.
     */
    lateinit var mConnectingView: View
    lateinit var mPushGroup: View
    lateinit var mPlayGroup: View
    /**
     * Canvas for the remote stream in startPlayStream; mPushView is the local preview canvas in
     * useFrontCamera.
     */
    lateinit var mPlayView: View
    lateinit var mPushView: View
    lateinit var mMuteIcon: ImageView
    lateinit var mChatTimeView: TextView
    lateinit var mReportButton: ImageView
    lateinit var mTitleView: TextView
    /**
     * Free-trial banner, shown while chat mode 4 counts down mFreeCallSeconds and hidden when the
     * count reaches zero.
     */
    var mFreeTrialView: ConstraintLayout? = null
    var mFreeCallTipView: TextView? = null

    // ---- 聊天 ----
    lateinit var bottomChat: ConstraintLayout
    /**
     * Horizontal list of beauty effects filled by showBeautyEffects; any touch on the chat list or
     * click on the front window hides it.
     */
    lateinit var mEffectRecyclerView: RecyclerView
    lateinit var mRecyclerView: RecyclerView
    lateinit var groupBottomBtn: Group
    lateinit var llBaseChat: LinearLayout
    lateinit var llBaseInfo: LinearLayout
    lateinit var mEditText: EditText
    lateinit var btnSend: SendCircleView
    lateinit var btnFace: ImageView
    lateinit var faceContainer: FrameLayout
    lateinit var faceMaskView: View
    lateinit var ivTranslate: ImageView
    /**
     * Emoji panel, inflated at most once by initChatInput and kept across later calls.
     */
    var mFaceView: View? = null
    /**
     * Stays null when context, mOppositeUserId or mSessionId is missing at initChatInput time;
     * sending and receiving then silently do nothing.
     */
    var mChatAdapter: MatchChatAdapter? = null
    var mInputMethodManager: InputMethodManager? = null
    var mKeyboardListener: KeyboardHeightHelper? = null
    /**
     * Flipped together with ivTranslate's selected state; sendChatMessage only asks for
     * translation while this is true.
     */
    var mTranslateEnabled: Boolean = true // 默认开启翻译
    /**
     * Peer's system language, taken from its callAccept command; while null or empty no outgoing
     * message is marked for translation.
     */
    var mTargetLanguage: String? = null
    /**
     * Created lazily on the first gift message whose session matches mRoomId.
     */
    var mGiftPanel: ChatGiftPanel? = null

    // ---- 房间 / 对方信息 ----
    var mRoomId: String? = null
    /**
     * Single-recipient list for ZEGO custom commands, built lazily by the send methods from
     * mOppositeUserId and then reused as is.
     */
    var mZegoUsers: ArrayList<ZegoUser>? = null
    /**
     * Local stream id; startPublishStream does nothing while it is null, and sendCallAccept sends
     * it so the peer can play it.
     */
    @JvmField var mPushStreamId: String? = null
    /**
     * Remote stream id, filled from the peer's callAccept pushStreamId; startPlayStream returns
     * early until it is set.
     */
    var mPlayStreamId: String? = null
    @JvmField var mOppositeUserId: String? = null
    var mExtraId: String? = null
    var mSessionId: String? = null
    var mExtraData: String? = null
    var mRoomType: Int? = null
    var mRoomOwner: Boolean = false
    /**
     * Chosen by the callAccept handler: when true the call starts at once, otherwise the room is
     * logged into first.
     */
    var mIsRoomReady: Boolean = false
    @JvmField var mIsPublisher: Boolean = false
    var mStateFlag: Boolean = true
    var mStreamIndex: Int = -1
    var mChatSource: String? = null
    var mAppChannel: String? = null
    var mExtraParam: String? = null
    @JvmField var mDefaultText: String = ""
    var mPlatform: String? = null
    var mVersion: String? = null
    var mCallStartCallback: CallStartCallback? = null
    var mResultCallback: ((Long, Boolean) -> Unit)? = null

    // ---- 状态 ----
    @Volatile
    var mIsCallAccepted: Boolean = false
    @Volatile
    var mIsTimerStarted: Boolean = false
    @Volatile
    var mIsCallEnded: Boolean = false
    @Volatile
    var mRoomConnected: Boolean = false
    /**
     * Updated by the peer's audience_camera_enable command; when false the anchor counts every
     * playback quality report as good.
     */
    var mAudienceCameraOn: Boolean = true
    /**
     * Only while true do clicks on the large window collapse the keyboard, emoji panel, chat bar
     * and effect list.
     */
    var mFrontWindowClickable: Boolean = false

    // ---- 语音 / 摄像头 ----
    lateinit var mMuteDrawable: Drawable
    lateinit var mUnMuteDrawable: Drawable
    /**
     * Read by updateMuteState to pick the mute icon.
     */
    @JvmField var mIsMuted: Boolean = false
    @JvmField var mUseFrontCamera: Boolean = true

    // ---- 计时 / 计费 ----
    var mTimerHandler: TimerHandler? = null
    /**
     * Value 1 enables the per-minute onMinuteElapsed callback in TimerHandler.
     */
    var mChargeMode: Int = 0
    /**
     * Value 4 turns on the free-trial path: activation request, banner and the mFreeCallSeconds
     * countdown.
     */
    var mChatMode: Int = 1
    var mIsCharging: Boolean = false
    /**
     * Incremented at each minute boundary while mChargeMode is 1, including the very first tick.
     */
    var mMinuteCount: Int = 0
    /**
     * Seconds shown on the call clock; starts at 1 so the first tick already displays one second.
     */
    var mElapsedSeconds: Long = 1L
    /**
     * Uptime anchor of the next tick, advanced by exactly 1000 ms per tick.
     */
    var mStartTime: Long = 0L
    /**
     * Free-call seconds left in chat mode 4, decremented once per tick down to 0.
     */
    var mFreeCallSeconds: Int = 60
    var mFreeCallHandle: Boolean = false
    /**
     * On the anchor side, makes startFreeTrialTimer show mFreeTrialDialog.
     */
    var mIsFreeTrialActive: Boolean = false
    var mMinusFlag: Boolean = false
    /**
     * Closed by timer message 1199 five seconds after showing, or by releaseEngine.
     */
    var mFreeTrialDialog: WaitingDialog? = null

    // ---- ZEGO 引擎 ----
    lateinit var mFURenderer: FURenderer
    /**
     * Null after releaseEngine; loginZegoRoom creates a new engine when it finds null.
     */
    @JvmField var mZegoEngine: ZegoExpressEngine? = null
    var mVideoProcessHandler: BeautyVideoHandler? = null

    // ---- 网络 / 质量检测 ----
    var mNetworkMonitor: CallHeartbeatChecker? = null
    @Volatile
    var mLastGoodQualityTime: Long = 0L
    /**
     * Not created in this class; while it is null, the first-frame handler skips the quality check
     * and checkPlayQuality does not reschedule itself.
     */
    var mQualityHandler: Handler? = null
    /**
     * Reused across checks; its showsDialog flag doubles as the record of whether it is currently
     * on screen.
     */
    var mQualityDialog: QualityDialog? = null

    // ---- 其他 ----
    lateinit var mProcessResultUtil: ProcessResultUtil
    var mHttpCallback: HttpCallback? = null
    /**
     * Created on the first report-button click and reused after that.
     */
    @JvmField var mReportDialog: ReportDialog? = null
    /**
     * Returned to the report dialog by getReportOptions; it stays null until something outside
     * this class fills it.
     */
    @JvmField var mReportOptions: ReportOptionsBeanV2? = null
    /**
     * Makes getReportOptions request the options list at most once, even while the result is still
     * pending.
     */
    @JvmField var mReportRequested: Boolean = false

    // ---- 来电 / 通话状态 (read by subclasses) ----
    /** The incoming/outgoing ringing screen shown inside this fragment until the call connects. */
    var ringFragment: CallRingFragment? = null
    /** The call came from a random match (answered directly, rematch on cancel). */
    var isMatch: Boolean = false
        set(value) {
            // Keeps isAudienceCall the inverse of isMatch on every assignment.
            field = value
            isAudienceCall = !value
        }
    /** The other side's "connected" command was handled once. */
    var isCallStarted: Boolean = false
    /** The other side's hang-up was handled once. */
    var isHangUpHandled: Boolean = false
    /** The other side's name under the avatar. */
    lateinit var mFragmentName: TextView
    /** Whether the ringing screen plays the ring tone. */
    var mIsQualityChecked: Boolean = false

    /** The call was placed by a user (not paired by a match); follows isMatch. */
    @JvmField
    var isAudienceCall: Boolean = true

    /**
     * The call was answered: the ringing screen stops and gives way to the call view, which shows
     * "connecting" until the first remote frame.
     */
    open fun onFragmentShown() {
        // Ringing stops before removal; commitAllowingStateLoss lets the removal go through even
        // after the activity saved its state.
        ringFragment?.let {
            it.stopRinging()
            if (it.isAdded) {
                childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
        // Dropping the reference makes a second call skip the ringing teardown.
        ringFragment = null
        mConnectingView.visibility = View.VISIBLE
    }

    /** Makes view the large (front) video view; swapVideoViews swaps it with the small one. */
    fun setFrontView(view: View) {
        // Only records the view; nothing moves on screen until swapVideoViews runs.
        mCurrentFrontView = view
    }

    // ---- 必须子类实现的抽象接口 ----
    open fun startCall() = startPlayStream()
    /**
     * Default hang-up only passes the reason to showErrorTip; subclasses override it to end the
     * call.
     */
    open fun hangUpWithReason(reason: String) = showErrorTip(reason)
    /**
     * Called by ZegoEventCallback for a callHang command, with the sender id (empty when absent)
     * and its room id.
     */
    abstract fun onRemoteHangUp(mSourceUserId: String, zegoRoomId: String?)
    abstract fun isAnchor(): Boolean
    /**
     * Called from the timer at each minute boundary while mChargeMode is 1.
     */
    abstract fun onMinuteElapsed()
    /**
     * Called once, on the first CONNECTED room state.
     */
    abstract fun onRoomConnected()

    // ---- 生命周期 ----
    open fun onViewDestroyed() {}

    /**
     * Order matters: the renderer has to exist before startEngine, because the engine's custom
     * video processing is handed a BeautyVideoHandler built on mFURenderer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration lets onImMessageBean receive messages; onDestroyView unregisters.
        EventBus.getDefault().register(this)

        FURenderer.setup(CommonAppContext.sInstance)
        mFURenderer = FURenderer.getInstance()

        startEngine()
        mInputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // A plain height change is forwarded as 0, which collapses the chat bar; only
        // onKeyboardShown passes the real keyboard height.
        mKeyboardListener = KeyboardHeightHelper(activity)
        mKeyboardListener!!.setListener(object : KeyboardHeightHelper.KeyboardListener {
            override fun onKeyboardHeightChanged(height: Int) {
                this@BasePlayAndPushFragment.onKeyboardHeightChanged(0)
            }

            override fun onKeyboardShown(height: Int) {
                this@BasePlayAndPushFragment.onKeyboardHeightChanged(height)
            }
        })

        mProcessResultUtil = ProcessResultUtil(activity)

        // Both drawables are loaded up front for updateMuteState; the !! throws when the fragment
        // has no activity or a drawable is missing.
        mMuteDrawable = activity!!.getDrawable(ResDrawables.o_chat_mute_0)!!
        mUnMuteDrawable = activity!!.getDrawable(ResDrawables.o_chat_mute_1)!!

        // Fetches VIP status into VipStatusCallback, which holds this fragment.
        CommonHttpUtil.getMyVip(VipStatusCallback(this))
    }

    /**
     * Pending timer and quality messages are dropped so those handlers stop touching views after
     * destruction; the engine itself is only released through releaseEngine.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        mTimerHandler?.removeCallbacksAndMessages(null)
        mQualityHandler?.removeCallbacksAndMessages(null)
        mKeyboardListener?.setListener(null)
        mKeyboardListener = null
        super.onDestroyView()
        // The subclass hook runs after the framework's view teardown.
        onViewDestroyed()
    }

    /**
     * Needs every lateinit chat view assigned, and mOppositeUserId and mSessionId set, before it
     * is called; otherwise it throws or leaves mChatAdapter null.
     */
    open fun initChatInput() {
        // Starts selected so the icon matches mTranslateEnabled's initial true; each click flips
        // both.
        ivTranslate.isSelected = true
        ivTranslate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ivTranslate.setSelected(!ivTranslate.isSelected)
                mTranslateEnabled = !mTranslateEnabled
            }
        })
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The send button shows as active only while the field holds text.
                btnSend.isSelected = !TextUtils.isEmpty(s?.toString())
            }
        })
        // The second lambda parameter carries the IME action id, so only IME_ACTION_SEND sends;
        // returning true consumes every editor action.
        mEditText.setOnEditorActionListener { _, textView, _ ->
            if (textView == EditorInfo.IME_ACTION_SEND) {
                sendChatMessage()
                // SPM上报：按钮点击 - 发送消息
                val event = SpmClickEvent("01010250000", null)
                event.biz_action = "SendMessage"
                event.data["opposite_id"] = mOppositeUserId ?: ""
                event.data["show_id"] = mRoomId ?: ""
                EventReporter.report(event)
            }
            true
        }
        mEditText.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                hideFaceContainer()
            }
        })
        llBaseChat.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The chat bar appears 200 ms later, after the bottom buttons and info row are
                // hidden and the keyboard is requested.
                bottomChat.postDelayed(Runnable { bottomChat.setVisibility(View.VISIBLE) }, 200)
                groupBottomBtn.setVisibility(View.GONE)
                llBaseInfo.setVisibility(View.GONE)
                showKeyboard()
            }
        })
        // Opening the emoji panel hides the keyboard first and posts ShowFaceContainerTask 250 ms
        // later; closing it hides the panel and brings the keyboard back.
        btnFace.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                btnFace.setSelected(!btnFace.isSelected)
                if (btnFace.isSelected) {
                    hideKeyboard()
                    mRoot.postDelayed(ShowFaceContainerTask(this@BasePlayAndPushFragment), 250L)
                } else {
                    hideFaceContainer()
                    showKeyboard()
                }
            }
        })
        btnSend.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                sendChatMessage()
                val event = SpmClickEvent("01010250000", null)
                event.biz_action = "SendMessage"
                event.data["opposite_id"] = mOppositeUserId ?: ""
                event.data["show_id"] = mRoomId ?: ""
                EventReporter.report(event)
            }
        })

        // Built once: a ViewPager of emoji pages with a RadioGroup indicator per page.
        if (mFaceView == null) {
            val inflater = LayoutInflater.from(getContext())
            val inflate = inflater.inflate(ResLayouts.view_chat_face, faceContainer, false)
            val radioGroup = inflate.findViewById<View>(ResIds.radio_group) as RadioGroup
            val viewPager = inflate.findViewById<View>(ResIds.viewPager) as ViewPager
            // A limit of 10 keeps up to ten pages on each side alive while paging.
            viewPager.setOffscreenPageLimit(10)
            val adapter = EmojiPagerAdapter(getContext(), this)
            viewPager.setAdapter(adapter)
            viewPager.addOnPageChangeListener(PagerChangeListener(radioGroup))

            val indicatorCount = adapter.getCount()
            var i = 0
            while (i < indicatorCount) {
                val indicator =
                    inflater.inflate(ResLayouts.view_chat_indicator, radioGroup, false) as RadioButton
                // Indicator ids are offset by 10000, so page 2's button gets id 10002; the first
                // button starts checked.
                indicator.setId(i + 10000)
                if (i == 0) {
                    indicator.setChecked(true)
                }
                radioGroup.addView(indicator)
                i++
            }
            mFaceView = inflate
            faceContainer.addView(mFaceView)
        }

        val layoutManager = LinearLayoutManager(getContext())
        // Stacking from the end keeps the newest messages at the bottom.
        layoutManager.setStackFromEnd(true)
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.setHasFixedSize(true)
        val itemDecoration = TopGradual()
        mRecyclerView.addItemDecoration(itemDecoration)

        val context = context
        val oppositeUserId = mOppositeUserId
        val sessionId = mSessionId
        if (context != null && oppositeUserId != null && sessionId != null) {
            mChatAdapter = MatchChatAdapter(context, oppositeUserId, sessionId)
        } else {
            mChatAdapter = null
        }
        mRecyclerView.adapter = mChatAdapter

        // Touching the list collapses keyboard, emoji panel, chat bar and effects; returning false
        // leaves scrolling to the list.
        mRecyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    hideKeyboard()
                    hideFaceContainer()
                    hideBottomChat()
                    mEffectRecyclerView.visibility = View.GONE
                }
                return false
            }
        })

        mFrontWindowContainer.setOnClickListener {
            if (mFrontWindowClickable) {
                hideKeyboard()
                hideFaceContainer()
                hideBottomChat()
                mEffectRecyclerView.visibility = View.GONE
            }
        }

        mReportButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (mReportDialog == null) {
                    // onOptionSelected submits the chosen reason for the peer with category 2 and
                    // a showId JSON payload built from mRoomId under Locale.US.
                    mReportDialog = ReportDialog.newInstance(object : ReportDialog.ActionListener {
                        override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                            val json = String.format(
                                java.util.Locale.US,
                                "{\"showId\":\"%s\"}",
                                mRoomId
                            )
                            CommonHttpUtil.reportSubmitV2(
                                mOppositeUserId,
                                2,
                                json,
                                selectedOption.id,
                                ReportResultCallback(this@BasePlayAndPushFragment)
                            )
                        }

                        override fun getReportOptions(): ReportOptionsBeanV2? {
                            // The first call fires a single options request; the dialog gets null
                            // until mReportOptions has been filled.
                            if (mReportOptions == null && !mReportRequested) {
                                CommonHttpUtil.getReportOptionsV2(
                                    2,
                                    ReportOptionsCallback(this@BasePlayAndPushFragment)
                                )
                                mReportRequested = true
                            }
                            return mReportOptions
                        }
                    })
                }
                // The isAdded check stops a second show while the dialog is already attached.
                if (mReportDialog != null && !mReportDialog!!.isAdded) {
                    mReportDialog!!.show(childFragmentManager, "CommonReportDialogV2")
                }
            }
        })
    }

    // ---- ZEGO 引擎初始化 ----
    fun startEngine() {
        // The event handler holds the fragment weakly, so engine callbacks stop acting once the
        // fragment is gone.
        mZegoEngine = ZegoExpressEngine.createEngine(
            0L, "YOUR_ZEGO_APP_SIGN", false,
            ZegoScenario.GENERAL, CommonAppContext.sInstance,
            ZegoEventCallback(this)
        )
        // GL_TEXTURE_2D custom processing sends every captured frame through BeautyVideoHandler,
        // and so through FURenderer, before encoding.
        val config = ZegoCustomVideoProcessConfig()
        config.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D
        mZegoEngine?.enableCustomVideoProcessing(true, config)
        mVideoProcessHandler = BeautyVideoHandler(mFURenderer)
        // Uses the static engine accessor, which refers to the engine created above.
        ZegoExpressEngine.getEngine().setCustomVideoProcessHandler(mVideoProcessHandler)
    }

    fun releaseEngine() {
        // Teardown order: stop capture and streams, detach the process handler before releasing
        // its renderer, leave the room, then destroy the engine.
        mZegoEngine?.stopPreview()
        mZegoEngine?.stopPublishingStream()
        val playStreamId = mPlayStreamId
        if (playStreamId != null) {
            mZegoEngine?.stopPlayingStream(playStreamId)
        }
        mZegoEngine?.setCustomVideoProcessHandler(null)
        mVideoProcessHandler?.renderer?.release()
        // Hiding the keyboard is wrapped because currentFocus may be null, and the !! would throw.
        try {
            val manager = CommonAppContext.sInstance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (manager.isAcceptingText && activity != null) {
                manager.hideSoftInputFromWindow(activity?.currentFocus!!.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val roomId = mRoomId
        if (roomId != null) {
            mZegoEngine?.logoutRoom(roomId)
        }
        // After destruction the field is cleared, so loginZegoRoom can build a fresh engine later.
        ZegoExpressEngine.destroyEngine(null)
        mZegoEngine = null
        mFreeTrialDialog?.dismiss()
        mFreeTrialDialog = null
    }

    // ---- ZEGO IM 发送 ----

    fun sendTimeChargeCommand() {
        // Only the non-anchor side sends timeCharge; the anchor's ZegoEventCallback reacts by
        // starting its own clock.
        if (!isAnchor()) {
            if (mZegoUsers == null) {
                mZegoUsers = ArrayList()
                mZegoUsers!!.add(ZegoUser(mOppositeUserId, mOppositeUserId))
            }
            val json = JSONObject()
            json["action"] = "timeCharge"
            json["zego_room_id"] = mRoomId ?: ""
            json["platform"] = "Android"
            json["sendUId"] = CommonAppConfig.getInstance().userId
            json["app_chanel"] = "google"
            json["version"] = CommonAppConfig.getInstance().version
            // Sent as a ZEGO room custom command to the one peer in mZegoUsers; on failure it goes
            // to CommandFailCallback.
            mZegoEngine?.sendCustomCommand(
                mRoomId,
                json.toJSONString(),
                mZegoUsers,
                CommandFailCallback(this)
            )
            // The same event also goes out over the IM channel as a call message with action 14
            // and the device language, logged through ImSendLogCallback.
            val oppositeUserId = mOppositeUserId
            val roomId = mRoomId
            val logCallback = ImSendLogCallback(
                oppositeUserId,
                "action:12",
                "\u89c2\u4f17\u5b8c\u6210\u62c9\u6d41\u5f00\u59cb\u8ba1\u8d39"
            )
            val command = JSONObject()
            command["method"] = "call"
            command["action"] = 14.toByte()
            command["zego_room_id"] = roomId
            command["system_language"] = Locale.getDefault().language
            command["platform"] = "Android"
            command["version"] = CommonAppConfig.getInstance().version
            ChatManager.getInstance().sendCustomMessage(oppositeUserId, command.toJSONString(), false, logCallback)
        }
    }

    /**
     * On receipt, the peer stores pushStreamId as its play stream id and system_language as its
     * translation target.
     */
    fun sendCallAccept() {
        if (mZegoUsers == null) {
            mZegoUsers = ArrayList()
            mZegoUsers!!.add(ZegoUser(mOppositeUserId, mOppositeUserId))
        }
        val json = JSONObject()
        json["action"] = "callAccept"
        json["pushStreamId"] = mPushStreamId
        json["platform"] = "Android"
        json["app_chanel"] = "google"
        json["sendUId"] = CommonAppConfig.getInstance().userId
        json["system_language"] = Locale.getDefault().language
        json["version"] = CommonAppConfig.getInstance().version
        mZegoEngine?.sendCustomCommand(mRoomId, json.toJSONString(), mZegoUsers, object : IZegoIMSendCustomCommandCallback {
            override fun onIMSendCustomCommandResult(errorCode: Int) {
                // Any nonzero result code makes it rebuild and resend the whole command.
                if (errorCode != 0) {
                    sendCallAccept()
                }
            }
        })
    }

    /**
     * The receiving side passes sendUId and zego_room_id on to onRemoteHangUp; a nonzero result
     * code resends, as in sendCallAccept.
     */
    fun sendCallHang() {
        if (mZegoUsers == null) {
            mZegoUsers = ArrayList()
            mZegoUsers!!.add(ZegoUser(mOppositeUserId, mOppositeUserId))
        }
        val json = JSONObject()
        json["action"] = "callHang"
        json["zego_room_id"] = mRoomId ?: ""
        json["platform"] = "Android"
        json["sendUId"] = CommonAppConfig.getInstance().userId
        json["app_chanel"] = "google"
        json["version"] = CommonAppConfig.getInstance().version
        mZegoEngine?.sendCustomCommand(mRoomId, json.toJSONString(), mZegoUsers, object : IZegoIMSendCustomCommandCallback {
            override fun onIMSendCustomCommandResult(errorCode: Int) {
                if (errorCode != 0) {
                    sendCallHang()
                }
            }
        })
    }

    // ---- 聊天消息输入 ----

    fun sendChatMessage() {
        // Blank input shows a toast and sends nothing.
        val content = mEditText.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(StringRes.content_empty)
            return
        }
        // Strips bracketed emoji tokens; "[smile]" alone leaves an empty string, so an emoji-only
        // message is never marked for translation.
        val cleanContent = Regex("\\[([\u4E00-\u9FA5\\w])+\\]").replace(content, "")
        var needTranslate = false
        // Translation also needs a known target language that differs from the device language:
        // text "hola" with target "en" on a Spanish device gives false, the same text on an
        // English device with target "es" gives true.
        if (cleanContent.isNotEmpty() && !TextUtils.isEmpty(mTargetLanguage)) {
            val systemLanguage = Locale.getDefault().language
            needTranslate = mTranslateEnabled && mTargetLanguage != systemLanguage
        }
        val msgBean = ChatManager.getInstance().createTextMessage(mOppositeUserId, content, needTranslate)
        // When no message can be created the text stays in the field, so the user can retry.
        if (msgBean == null) {
            ToastUtil.show(ResStrings.im_msg_send_failed)
            return
        }
        msgBean.setNeedTranslate(needTranslate)
        msgBean.setTargetLanguage(mTargetLanguage)
        mEditText.setText("")
        mChatAdapter?.sendMessage(msgBean)
    }

    fun showKeyboard() {
        if (mInputMethodManager != null) {
            mEditText.requestFocus()
            // SHOW_FORCED opens the keyboard even when the system would not show it on its own.
            mInputMethodManager!!.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        }
    }

    fun hideKeyboard() {
        mInputMethodManager?.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    fun hideFaceContainer() {
        //隐藏表情面板
        if (isFaceContainerVisible()) {
            faceContainer.visibility = View.GONE
            btnFace.isSelected = false
        }
    }

    /**
     * The info row returns 200 ms later, matching the delay used when the chat bar opens.
     */
    fun hideBottomChat() {
        bottomChat.visibility = View.GONE
        groupBottomBtn.visibility = View.VISIBLE
        llBaseInfo.postDelayed({ llBaseInfo.visibility = View.VISIBLE }, 200L)
    }

    /**
     * Builds a new adapter on every call and gives it mFURenderer as the control listener, so
     * picks change the renderer that processes outgoing frames.
     */
    open fun showBeautyEffects() {
        groupBottomBtn.visibility = View.GONE
        mEffectRecyclerView.setVisibility(View.VISIBLE)
        mEffectRecyclerView.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL, false
            )
        )
        val effectRecyclerAdapter =
            EffectRecyclerAdapter(context)
        effectRecyclerAdapter.setOnFUControlListener(mFURenderer)
        mEffectRecyclerView.setAdapter(effectRecyclerAdapter)
    }

    fun isFaceContainerVisible(): Boolean {
        return faceContainer.visibility != View.GONE
    }

    /**
     * Inserts the emoji span at the cursor, not at the end of the text.
     */
    override fun insertEmoji(name: String?, resId: Int) {
        val editable = mEditText.text
        editable.insert(mEditText.selectionStart, EmojiUtil.getFaceSpan(name, resId))
    }

    /**
     * Backspace for emoji tokens: with "hi[smile]" and the cursor at 9, the char before it is "]",
     * "[" is found at 2, and indices 2 to 9 are removed, leaving "hi"; otherwise a single char is
     * removed, and at cursor 0 nothing happens.
     */
    override fun deleteEmoji() {
        val selectionStart = mEditText.selectionStart
        val text = mEditText.text.toString()
        if (selectionStart > 0) {
            val lastChar = text.substring(selectionStart - 1, selectionStart)
            if ("]" == lastChar) {
                val index = text.lastIndexOf("[", selectionStart)
                if (index >= 0) {
                    mEditText.text.delete(index, selectionStart)
                    return
                }
            }
            mEditText.text.delete(selectionStart - 1, selectionStart)
        }
    }

    /**
     * A height of 0 collapses the chat bar unless the emoji button is selected, so switching to
     * emoji keeps the bar open; both views then rise by the keyboard height.
     */
    open fun onKeyboardHeightChanged(height: Int) {
        if (height == 0) {
            if (!btnFace.isSelected) {
                hideBottomChat()
            }
        }
        bottomChat.translationY = -height.toFloat()
        mRecyclerView.translationY = -height.toFloat()
    }

    // ---- 拉流 / 推流 ----

    open fun loginZegoRoom() {
        // Recreates the engine when releaseEngine has run; room state results come back through
        // onRoomStateUpdate.
        if (mZegoEngine == null) {
            startEngine()
        }
        val engine = mZegoEngine
        if (engine != null) {
            val userId = CommonAppConfig.getInstance().userId
            val userNiceName = CommonAppConfig.getInstance().userBean.userNiceName
            engine.loginRoom(mRoomId, ZegoUser(userId, userNiceName))
        }
    }

    open fun startPublishStream() {
        // Does nothing until a local stream id exists.
        val pushStreamId = mPushStreamId ?: return

        // Config 1, 2, 4, 5 and 6 map to 180p, 270p, 540p, 720p and 1080p; any other value, 3 and
        // 0 included, gives 360p.
        val resolution = when (CommonAppConfig.getInstance().config.videoPushPreset) {
            1 -> ZegoVideoConfigPreset.PRESET_180P
            2 -> ZegoVideoConfigPreset.PRESET_270P
            4 -> ZegoVideoConfigPreset.PRESET_540P
            5 -> ZegoVideoConfigPreset.PRESET_720P
            6 -> ZegoVideoConfigPreset.PRESET_1080P
            else -> ZegoVideoConfigPreset.PRESET_360P
        }
        val config = ZegoVideoConfig(resolution)
        // Non-positive config values fall back to 15 fps and 600 kbps.
        config.fps = if (CommonAppConfig.getInstance().config.videoPushFps > 0) {
            CommonAppConfig.getInstance().config.videoPushFps
        } else 15
        config.bitrate = if (CommonAppConfig.getInstance().config.videoPushBitrate > 0) {
            CommonAppConfig.getInstance().config.videoPushBitrate
        } else 600
        // SVC encoding is on unless the config turns it off.
        if (!CommonAppConfig.getInstance().config.isCloseSVC) {
            config.codecID = ZegoVideoCodecID.SVC
        }
        mZegoEngine?.setVideoConfig(config)

        // Only the anchor enables adaptive resolution and frame-rate traffic control, optionally
        // weighing remote network state, with a configured minimum bitrate.
        if (isAnchor()) {
            mZegoEngine?.enableTrafficControl(
                true,
                ZegoTrafficControlProperty.ADAPTIVE_RESOLUTION.value() or
                        ZegoTrafficControlProperty.ADAPTIVE_FPS.value()
            )
            if (CommonAppConfig.getInstance().config.isTrafficControlAlsoFocusOnRemote) {
                mZegoEngine?.setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode.ZEGO_TRAFFIC_CONTROL_FOUNS_ON_REMOTE)
            }
            mZegoEngine?.setMinVideoBitrateForTrafficControl(
                CommonAppConfig.getInstance().config.minVideoPushBitrate,
                ZegoTrafficControlMinVideoBitrateMode.ULTRA_LOW_FPS
            )
        }

        // onPublisherStateUpdate calls this again on a publish error while the fragment is
        // visible.
        mZegoEngine?.startPublishingStream(pushStreamId)
    }

    open fun startPlayStream() {
        // Returns early before the peer's callAccept has supplied a stream id.
        val playStreamId = mPlayStreamId ?: return

        val canvas = ZegoCanvas(mPlayView)
        canvas.viewMode = ZegoViewMode.ASPECT_FILL

        val engine = mZegoEngine
        if (engine != null) {
            val config = ZegoPlayerConfig()
            // AUTO lets the engine pick the video layer to play, which matters when the peer
            // publishes SVC layers.
            config.videoLayer = ZegoPlayerVideoLayer.AUTO
            engine.startPlayingStream(playStreamId, canvas, config)
        }
    }

    open fun useFrontCamera() {
        // Applies mUseFrontCamera, then starts local preview into mPushView.
        mZegoEngine?.useFrontCamera(mUseFrontCamera)
        val canvas = ZegoCanvas(mPushView)
        canvas.viewMode = ZegoViewMode.ASPECT_FILL
        mZegoEngine?.startPreview(canvas)
    }

    open fun updateMuteState(isMuted: Boolean) {
        // Audio is muted from the argument, while the icon is picked from mIsMuted.
        mZegoEngine?.mutePublishStreamAudio(isMuted)
        mMuteIcon.setImageDrawable(if (mIsMuted) mMuteDrawable else mUnMuteDrawable)
    }

    open fun swapVideoViews() {
        // Both groups are detached from their current parents first, because a view can have only
        // one parent.
        mPlayGroup.parent?.let { (it as ViewGroup).removeView(mPlayGroup) }
        mPushGroup.parent?.let { (it as ViewGroup).removeView(mPushGroup) }

        // With the remote group in front, it moves to the small window and the local group takes
        // the large one; otherwise the reverse.
        if (mCurrentFrontView == mPlayGroup) {
            mSmallWindowContainer.addView(mPlayGroup)
            mFrontWindowContainer.addView(mPushGroup)
            mCurrentFrontView = mPushGroup
        } else {
            mSmallWindowContainer.addView(mPushGroup)
            mFrontWindowContainer.addView(mPlayGroup)
            mCurrentFrontView = mPlayGroup
        }
    }

    fun showGiftDialog() {
        // SPM上报：交互点击 - 打开赠送礼物
        EventReporter.report(SpmTrackEvent("01010250101", "", mOppositeUserId, 18))
        // The room id is passed both as session and as target, and chatisask carries whether this
        // side is the anchor.
        val dialog = ChatGiftDialog()
        val args = Bundle()
        args.putString("liveUid", mOppositeUserId)
        args.putString("chatSessionId", mRoomId)
        args.putString("chatParamType", "live")
        args.putString("chatTargetId", mRoomId)
        args.putString("firebase_type", "screen_video_call_send_gift")
        args.putBoolean("chatisask", this.isAnchor())
        dialog.arguments = args
        dialog.show(childFragmentManager, "ChatGiftDialogFragment")
    }

    fun onPermissionResult(result: (Boolean) -> Unit) {
        // Asks for camera and microphone; onResult reports the granted flag to the caller.
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        mProcessResultUtil.requestPermissions(permissions, object : PermissionCallback(this@BasePlayAndPushFragment) {
            override fun onResult(value: Any?) {
                result(value as Boolean)
            }

            override fun onPermissionsResult(value: Any?, list: List<*>) {
                val hasGranted = value as Boolean

                // When access is refused and the first element of list is a non-empty collection,
                // a dialog offers to open the app settings.
                if (!hasGranted && !(list[0] as Collection<*>).isEmpty()) {
                    val activity = activity
                    if (activity != null) {
                        val supportFragmentManager = activity.supportFragmentManager
                        ConfirmDialog.newInstance(
                            getString(ResStrings.permission_setting_tip),
                            PermissionMessage.buildPermissionText(list),
                            getString(ResStrings.cancel),
                            getString(ResStrings.main_me_v2_item_title_setting),
                            DismissDialogAction,
                            OpenAppSettingsAction(this, list)
                        ).show(supportFragmentManager, "ShowPhoto")
                    }
                }
            }
        })
    }

    fun exitChat() {
        // Does nothing without an activity or once it is finishing, so the engine is released at
        // most once on this path.
        val activity = activity ?: return
        if (!activity.isFinishing) {
            releaseEngine()
            activity.finish()
        }
    }

    // ---- 计费逻辑 ----

    open fun startFreeTrialTimer() {
        // The chat mode 4 caller path clears the can_free_trail preference, posts the activation
        // request with its result ignored, and shows the banner; this part runs before the
        // mIsTimerStarted guard, on every call.
        if (!isAnchor() && mChatMode == 4) {
            val editor = AppPreferences.getInstance().preferences.edit()
            editor.putBoolean("can_free_trail", false)
            editor.apply()
            val freeTrialCallback = object : IgnoreResultCallback() {}
            val params = org.json.JSONObject()
            try {
                params.put("token", CommonAppConfig.getInstance().token)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            HttpClient.getInstance().postJsonRec("ref/activity/activateFreeTrail/v2", params)
                .execute(RecCallbackAdapter(freeTrialCallback))
            mFreeTrialView?.visibility = View.VISIBLE
        }
        if (mIsTimerStarted) return
        mIsTimerStarted = true
        // The handler is reused with its queue cleared, so no stale tick doubles the clock.
        if (mTimerHandler == null) {
            mTimerHandler = TimerHandler(this)
        } else {
            mTimerHandler!!.removeCallbacksAndMessages(null)
        }
        // Ticks are scheduled at absolute uptimes from this anchor, so handling delays do not add
        // up.
        mStartTime = SystemClock.uptimeMillis()
        mElapsedSeconds = 1
        // 1188：每秒刷新通话计时
        mTimerHandler?.sendEmptyMessage(1188)
        // On the anchor side the free-trial dialog shows, and message 1199 closes it after 5 s.
        if (isAnchor() && mIsFreeTrialActive) {
            val context = context
            if (context != null) {
                val dialog = WaitingDialog(context)
                mFreeTrialDialog = dialog
                if (mChatMode == 4) {
                    val content = getString(ResStrings.free_trial_anchor_tip)
                    dialog.setContent(content)
                }
                mFreeTrialDialog?.show()
                // 1199：5 秒后关闭免费试用提示
                mTimerHandler?.sendEmptyMessageDelayed(1199, 5000L)
            }
        }
    }

    // ---- 网络心跳 ----

    open fun startPlayingAndPushing() {
        // Without a peer id no monitor is created and nothing else in this method runs.
        val oppositeUserId = mOppositeUserId
        mNetworkMonitor = if (oppositeUserId != null) {
            CallHeartbeatChecker(oppositeUserId)
        } else {
            null
        }
        val monitor = mNetworkMonitor
        monitor?.listener = object : CallHeartbeatChecker.HeartbeatListener {
            // Both failure callbacks show a poor-signal toast, but only while the fragment is
            // visible and its activity is not finishing.
            override fun onRetriesExhausted() {
                val activityRef = activity
                if (activityRef == null || activityRef.isFinishing || isHidden) return
                ToastUtil.show(ResStrings.call_poor_signal)
            }

            override fun onHeartbeatStopped() {
                val activityRef = activity
                if (activityRef == null || activityRef.isFinishing || isHidden) return
                ToastUtil.show(ResStrings.call_poor_signal)
            }

            override fun onHeartbeatReset() {}
        }

        // The monitor gets 1189 at once and 1190 after interval times max retries, for example
        // 5000 ms times 3 gives 15000 ms.
        monitor?.let {
            // 1189 立即开始心跳，1190 在最大重试时长后触发
            val heartbeatMsg = Message.obtain()
            heartbeatMsg.what = 1189
            it.handler.sendMessage(heartbeatMsg)

            val stopMsg = Message.obtain()
            stopMsg.what = 1190
            it.handler.sendMessageDelayed(stopMsg, it.defaultInterval * it.maxRetries)
        }
    }

    /**
     * Removes the monitor from EventBus and empties its queue before dropping the reference.
     */
    open fun stopNetworkMonitor() {
        val monitor = mNetworkMonitor
        if (monitor != null) {
            EventBus.getDefault().unregister(monitor)
            monitor.handler.removeCallbacksAndMessages(null)
        }
        mNetworkMonitor = null
    }

    // ---- 清晰度检测 ----

    fun checkPlayQuality() {
        // Goes bad once no good quality report arrived within qualityDialogDetectTime seconds, for
        // example 10 gives 10000 ms.
        val config = CommonAppConfig.getInstance().config
        if (System.currentTimeMillis() - mLastGoodQualityTime >= config.qualityDialogDetectTime * 1000) {
            val dialog = mQualityDialog
            // The dialog is built once; showsDialog marks whether it is currently displayed, so
            // repeated bad checks do not stack dialogs.
            if (dialog == null || !dialog.showsDialog) {
                if (mQualityDialog == null) {
                    mQualityDialog = QualityDialog()
                    mQualityDialog!!.callback = object : QualityDialog.Callback {
                        // Ending dismisses the dialog and hangs up with a reason that includes the
                        // peer id.
                        override fun onEndCall() {
                            dismissQualityDialog()
                            hangUpWithReason("\u89c6\u9891\u901a\u8bdd\u8d28\u91cf\u5dee\uff0c\u7528\u6237/\u4e3b\u64ad " + mOppositeUserId + " \u9009\u62e9\u7ed3\u675f\u901a\u8bdd")
                        }

                        // Continuing resets the good-quality time, so the dialog stays away for
                        // another full detection window.
                        override fun onContinue() {
                            mLastGoodQualityTime = System.currentTimeMillis()
                            dismissQualityDialog()
                        }
                    }
                }
                mQualityDialog?.setShowsDialog(true)
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    mQualityDialog?.show(fragmentManager, "badQualityDialog")
                }
            }
        } else if (mQualityDialog != null && mQualityDialog!!.showsDialog) {
            mQualityDialog?.setShowsDialog(false)
            mQualityDialog?.dismissAllowingStateLoss()
            ToastUtil.show(ResStrings.video_poor_quality_reconnect)
        }
        // Each check schedules the next one 3 s later, so the loop runs for as long as
        // mQualityHandler exists.
        mQualityHandler?.sendEmptyMessageDelayed(8192, 3000L)
    }

    fun dismissQualityDialog() {
        if (mQualityDialog != null && mQualityDialog!!.showsDialog) {
            mQualityDialog?.dismissAllowingStateLoss()
            mQualityDialog?.setShowsDialog(false)
        }
    }

    // ---- IM 消息接收 ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessageBean(bean: ImMessageBean) {
        // Delivered on the main thread by EventBus; ignored until a room id is known.
        if (mRoomId.isNullOrEmpty()) return
        // 礼物消息
        if (mRoomId == bean.giftBean?.sessionId) {
            val giftInfo = bean.giftBean
            if (mGiftPanel == null) {
                // The gift panel is created on the first gift and attached to mRoot.
                mGiftPanel = ChatGiftPanel(activity, mRoot).apply {
                    initView()
                }
            }
            mGiftPanel?.showGift(giftInfo)
        } else if (bean.uid == mOppositeUserId && bean.type == 1) {
            // 文本消息
            mChatAdapter?.receiveMessage(bean)
        }

        // SPM上报：接收消息 — 对方发来 IM 文本消息
        if (bean.type == 1) {
            val event = SpmClickEvent("01010250000", null)
            event.biz_action = "ReceiveMessage"
            event.data["opposite_id"] = mOppositeUserId ?: ""
            event.data["show_id"] = mRoomId ?: ""
            EventReporter.report(event)
        }
    }

    // ---- 计时 ----

    class TimerHandler(fragment: BasePlayAndPushFragment) : Handler() {
        /**
         * A weak reference stops queued ticks from keeping a destroyed fragment alive; once it is
         * cleared, messages are dropped.
         */
        var fragmentRef: WeakReference<BasePlayAndPushFragment>? = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef?.get() ?: return
            when (msg.what) {
                1188 -> {
                    // Shows mElapsedSeconds as a duration; the first tick formats 1000 ms.
                    fragment.mChatTimeView.text = TimeFormatter.formatDuration(fragment.mElapsedSeconds * 1000)
                    // Free-call countdown: from 60 the first tick shows "59s", and on the sixtieth
                    // tick the count reaches 0 and the banner hides.
                    if (fragment.mChatMode == 4) {
                        val seconds = fragment.mFreeCallSeconds
                        if (seconds > 0) {
                            fragment.mFreeCallSeconds = seconds - 1
                            if (fragment.mFreeCallSeconds > 0) {
                                fragment.mFreeCallTipView?.text = fragment.getString(
                                    ResStrings.free_call_will_end_in_s,
                                    "${fragment.mFreeCallSeconds}s"
                                )
                                val tipView = fragment.mFreeTrialView
                                if (tipView == null || tipView.visibility != View.VISIBLE) {
                                    fragment.mFreeTrialView?.visibility = View.VISIBLE
                                }
                            } else {
                                fragment.mFreeTrialView?.visibility = View.GONE
                            }
                        }
                    }
                    // 每满一分钟回调一次
                    if (1 == fragment.mChargeMode && ((fragment.mElapsedSeconds - 1L) % 60).toInt() == 0) {
                        fragment.mMinuteCount++
                        fragment.onMinuteElapsed()
                    }
                    // The next tick goes to exactly 1000 ms after the previous anchor, not 1000 ms
                    // from now, which keeps the clock from drifting.
                    fragment.mStartTime += 1000
                    val nextTime = fragment.mStartTime
                    fragment.mElapsedSeconds += 1L
                    fragment.mTimerHandler?.sendEmptyMessageAtTime(1188, nextTime)
                }
                // Closes the anchor's free-trial dialog five seconds after it appeared.
                1199 -> fragment.mFreeTrialDialog?.dismiss()
            }
        }
    }

    class EndAnimationTimer(
        millisInFuture: Long,
        fragment: BasePlayAndPushFragment,
        endAnimator: ObjectAnimator
    ) : CountDownTimer(millisInFuture, 500L) {
        /**
         * Weak references let the fragment and the animator be collected while the countdown runs;
         * on finish the animator starts only if the fragment still exists.
         */
        val fragmentRef: WeakReference<BasePlayAndPushFragment> = WeakReference(fragment)
        val animatorRef: WeakReference<ObjectAnimator> = WeakReference(endAnimator)

        override fun onFinish() {
            if (fragmentRef.get() != null) {
                animatorRef.get()?.start()
            }
        }

        /**
         * The 500 ms ticks are ignored; only completion matters.
         */
        override fun onTick(millisUntilFinished: Long) {}
    }

    // ---- ZEGO 事件回调 ----

    class ZegoEventCallback(basePlayAndPushFragment: BasePlayAndPushFragment) : IZegoEventHandler() {
        /**
         * Holds the fragment weakly, so callbacks that arrive after it is gone do nothing or only
         * report stats.
         */
        val fragmentRef: WeakReference<BasePlayAndPushFragment> = WeakReference(basePlayAndPushFragment)
        /**
         * Both good-quality frame-rate thresholds come from config, or 5 when not positive, and
         * are read once when the handler is built.
         */
        val minGoodQualityRecvFps: Int =
            if (CommonAppConfig.getInstance().config.minGoodQualityRecvFps > 0) {
                CommonAppConfig.getInstance().config.minGoodQualityRecvFps
            } else 5
        val minGoodQualityRenderFps: Int =
            if (CommonAppConfig.getInstance().config.minGoodQualityRenderFps > 0) {
                CommonAppConfig.getInstance().config.minGoodQualityRenderFps
            } else 5

        override fun onIMRecvCustomCommand(roomID: String?, fromUser: ZegoUser?, command: String?) {
            val fragment = fragmentRef.get()
            // Commands are matched by substring in this order, and the first match wins.
            if (command != null && command.contains("timeCharge")) {
                // Only the anchor starts its clock from timeCharge; the caller's clock starts on
                // the first remote frame.
                if (fragment != null && fragment.isAnchor()) {
                    fragment.startFreeTrialTimer()
                }
            } else if (command != null && command.contains("callAccept")) {
                if (fragment != null && !fragment.mIsCallAccepted) {
                    fragment.mIsCallAccepted = true
                    // The peer's language, platform, version and stream id are copied before
                    // onCallStart, so both that hook and startCall see them.
                    val json = JSON.parseObject(command)
                    fragment.mTargetLanguage = json.getString("system_language")
                    fragment.mPlatform = json.getString("platform")
                    fragment.mVersion = json.getString("version")
                    fragment.mPlayStreamId = json.getString("pushStreamId")
                    fragment.onCallStart()
                    // With the room ready the call starts at once; otherwise login runs first and
                    // onRoomConnected follows the connection.
                    if (fragment.mIsRoomReady) {
                        fragment.startCall()
                    } else {
                        fragment.loginZegoRoom()
                    }
                }
            } else if (command != null && command.contains("callHang")) {
                if (fragment != null && !fragment.mIsCallEnded) {
                    val json = JSON.parseObject(command)
                    // The sender id becomes an empty string when missing; the room id may be null.
                    fragment.onRemoteHangUp(json.getString("sendUId") ?: "", json.getString("zego_room_id"))
                }
            } else if (command != null && command.contains("audience_camera_enable") && fragment != null) {
                val cameraOpen: Boolean = JSON.parseObject(command).getBoolean("cameraOpen")
                fragment.mAudienceCameraOn = cameraOpen
            }
        }

        override fun onPlayerQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
            super.onPlayerQualityUpdate(streamID, quality)
            val fragment = fragmentRef.get()
            // Good means received and rendered fps both above the thresholds (with 5, a reading of
            // 6 and 6 counts and 5 does not), or the anchor with the audience camera off.
            if (quality != null &&
                (quality.videoRecvFPS > minGoodQualityRecvFps && quality.videoRenderFPS > minGoodQualityRenderFps ||
                        fragment != null && fragment.isAnchor() && !fragment.mAudienceCameraOn) &&
                fragment != null
            ) {
                fragment.mLastGoodQualityTime = System.currentTimeMillis()
            }
            // A stats event is sent for every update, with "null" strings when quality is missing.
            EventReporter.report(
                SpmTrackEvent(
                    "01010000000", "video", "playQualityUpdate",
                    quality?.rtt.toString(),
                    quality?.videoRecvFPS.toString(),
                    quality?.videoDecodeFPS.toString(),
                    quality?.videoRenderFPS.toString(), "", "", "",
                    quality?.videoKBPS.toString(),
                    quality?.packetLostRate.toString()
                )
            )
        }

        override fun onPlayerRecvVideoFirstFrame(streamID: String?) {
            super.onPlayerRecvVideoFirstFrame(streamID)
            val fragment = fragmentRef.get() ?: return
            // Replaces the connecting screen and, when a quality handler exists, starts the
            // quality loop with a fresh good time.
            fragment.mConnectingView.visibility = View.GONE
            if (fragment.mQualityHandler != null) {
                fragment.mLastGoodQualityTime = System.currentTimeMillis()
                fragment.checkPlayQuality()
            }
            // The caller starts its own clock, then tells the anchor through timeCharge to start
            // its clock as well.
            if (!fragment.isAnchor() && !fragment.mIsTimerStarted) {
                fragment.startFreeTrialTimer()
                fragment.sendTimeChargeCommand()
            }
        }

        override fun onRoomStateUpdate(
            roomID: String,
            state: ZegoRoomState,
            errorCode: Int,
            extendedData: org.json.JSONObject?
        ) {
            val fragment = fragmentRef.get() ?: return
            // Any nonzero login error shows a toast with the code.
            if (errorCode != 0) {
                val text = String.format("login room fail, errorCode: %d", errorCode)
                Toast.makeText(fragment.context, text, Toast.LENGTH_LONG).show()
            } else if (state == ZegoRoomState.CONNECTED) {
                // The flag is never cleared here, so later reconnections do not fire
                // onRoomConnected again.
                if (!fragment.mRoomConnected) {
                    fragment.mRoomConnected = true
                    fragment.onRoomConnected()
                }
            }
        }

        override fun onRoomStreamUpdate(
            roomID: String,
            updateType: ZegoUpdateType,
            zegoStreamInfos: ArrayList<ZegoStream>,
            extendedData: org.json.JSONObject?
        ) {
            val fragment = fragmentRef.get() ?: return
            val activity = fragment.activity
            // Ignored once the activity is finishing.
            if (activity != null && !activity.isFinishing) {
                for (stream in zegoStreamInfos) {
                    if (updateType == ZegoUpdateType.ADD) {
                        // Each added stream replays mPlayStreamId, whichever stream was added.
                        fragment.startPlayStream()
                    } else if (updateType == ZegoUpdateType.DELETE) {
                        if (!fragment.mIsCallEnded) {
                            // A removed remote stream ends the call unless it has already ended.
                            fragment.hangUpWithReason("stream ZegoUpdateType.DELETE \u53ef\u80fd\u4e3a\u5bf9\u65b9app crash")
                        }
                    }
                }
            }
        }

        override fun onDebugError(errorCode: Int, funcName: String, info: String) {}

        override fun onPlayerStateUpdate(
            streamID: String,
            state: ZegoPlayerState,
            errorCode: Int,
            extendedData: org.json.JSONObject?
        ) {
            val fragment = fragmentRef.get()
            // Failures are reported and retried by replaying the stream, but only while the
            // fragment is visible and its activity is not finishing.
            if (errorCode == 0) {
                EventReporter.report(SpmVideoEvent("01010000000", "video", "playStateSuccess", 26))
            } else {
                EventReporter.report(SpmVideoEvent("01010000000", "video", "playStateFail", 26))
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null && !activity.isFinishing && !fragment.isHidden) {
                        fragment.startPlayStream()
                    }
                }
            }
        }

        override fun onPublisherCapturedAudioFirstFrame() {
            super.onPublisherCapturedAudioFirstFrame()
            EventReporter.report(SpmVideoEvent("01010000000", "video", "captureAudioFirstFrame", 26))
        }

        override fun onPublisherCapturedVideoFirstFrame(channel: ZegoPublishChannel?) {
            super.onPublisherCapturedVideoFirstFrame(channel)
            EventReporter.report(SpmVideoEvent("01010000000", "video", "captureVideoFirstFrame", 26))
        }

        override fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
            super.onPublisherQualityUpdate(streamID, quality)
            EventReporter.report(
                SpmTrackEvent(
                    "01010000000", "video", "publishQualityUpdate",
                    quality?.rtt.toString(), "", "", "",
                    quality?.videoCaptureFPS.toString(),
                    quality?.videoEncodeFPS.toString(),
                    quality?.videoSendFPS.toString(),
                    quality?.videoKBPS.toString(),
                    quality?.packetLostRate.toString()
                )
            )
        }

        override fun onPublisherStateUpdate(
            streamID: String,
            state: ZegoPublisherState,
            errorCode: Int,
            extendedData: org.json.JSONObject?
        ) {
            val fragment = fragmentRef.get()
            // On publish failure the stream is republished under the same visibility conditions as
            // playback.
            if (errorCode == 0) {
                EventReporter.report(SpmVideoEvent("01010000000", "video", "publishStateSuccess", 26))
            } else {
                EventReporter.report(SpmVideoEvent("01010000000", "video", "publishStateFail", 26))
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null && !activity.isFinishing && !fragment.isHidden) {
                        fragment.startPublishStream()
                    }
                }
            }
        }

        override fun onRoomOnlineUserCountUpdate(roomID: String?, count: Int) {
            super.onRoomOnlineUserCountUpdate(roomID, count)
        }

        override fun onRoomUserUpdate(roomID: String, updateType: ZegoUpdateType, userList: ArrayList<ZegoUser>) {}
    }

    // 8192：检测拉流质量，8193：启动网络心跳
    class QualityCheckHandler(chatV2BasePlayAndPushFragment: BasePlayAndPushFragment) : Handler() {
        /**
         * Message 8192 runs one quality check, which schedules the next; message 8193 starts the
         * heartbeat monitor.
         */
        val fragmentRef: WeakReference<BasePlayAndPushFragment> = WeakReference(chatV2BasePlayAndPushFragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
            when (msg.what) {
                8192 -> fragment.checkPlayQuality()
                8193 -> fragment.startPlayingAndPushing()
            }
        }
    }

    companion object {
        const val UNSET_CODE: Int = 0
    }
}
