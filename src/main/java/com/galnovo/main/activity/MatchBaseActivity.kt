/*
 * Runs a one-to-one video match screen: a loading fragment while matching, then a
 * ZegoExpressEngine room that publishes the local camera through the FURenderer beauty pipeline
 * and plays the peer's stream, with chat, gifts, likes, reports and a free-time countdown on top.
 * onMatchFound releases the old streams, stores matchInfo and logs into the room; the
 * room-connected callback starts preview, publishing and playing, and the peer's first rendered
 * frame calls onMatchOnGoing, which hides the fragment and starts the countdown. Peer IM events
 * arrive over EventBus and are checked against the current room or peer id. The teardown paths
 * share matchInfo, connecting and deepChat, and releaseStreams destroys the engine, so initEngine
 * must run again before the next match.
 */
package com.galnovo.main.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import beauty.BeautyEffectDialog
import app.beauty.BeautyVideoHandler
import org.greenrobot.eventbus.EventBus
import app.callback.ActivityAnimationStateListener
import app.callback.FaceContainerShowTask
import app.callback.MatchAnimatorListener
import app.callback.MatchBaseReportCallback
import app.callback.MatchGiftListCallback
import callback.RadioGroupPageListener
import app.callback.ReportResultCallback
import app.callback.TranslationRunnable
import chatbar.ChatBarCallback
import app.chat.translate.MatchChatAdapter
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galnovo.beauty.FURenderer
import com.galnovo.common.CommonAppContext
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.ChatGiftBean
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.bean.UserBean
import com.galnovo.common.custom.EdithProgressBar
import com.galnovo.common.custom.MaxHeightRecyclerView
import com.galnovo.common.event.AppSwitchToBackground
import com.galnovo.common.event.PBanEvent
import com.galnovo.common.event.match.MatchStopEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.widget.roundwidget.OhRoundConstraintLayout
import com.galnovo.im.bean.ImMessageBean
import com.galnovo.im.custom.SendCircleView
import com.galnovo.im.event.MatchV3ImEvent
import com.galnovo.main.R
import com.galnovo.main.bean.LiveRoomViewInfo
import com.galnovo.main.bean.MatchV3MatchInfo
import app.config.CommonAppConfig
import beauty2.EffectInfo
import emoji.EmojiInputListener
import app.ui.adapter.EmojiPagerAdapter
import app.im.offline.ChatGiftDialog
import gifthttp.GiftHttpUtil
import gift.ChatGiftPanel
import image.ImageLoader
import app.message.ReportCallback
import imkit.ChatManager
import imkit.EmojiUtil
import imkit.MatchImUtil
import app.feed.MatchLoadingFragment
import permission.ProcessResultUtil
import app.dialog.ReportDialog
import report.EventReporter
import com.alibaba.android.arouter.launcher.ARouter
import stats.ActionEvent
import stats.AnalyticsEvent
import stats.SpmClickEvent
import stats.SpmEvent
import app.AppPreferences
import app.AppRouter
import app.AppUtil
import app.KeyboardHeightHelper
import app.NoDoubleClickListener
import app.ToastUtil
import app.VersionUpdate

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.constants.ZegoVideoBufferType
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser

import java.lang.ref.WeakReference
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject as OrgJSONObject

/**
 * Subclasses supply the role through isAnchor and react through the abstract hooks for peer exit,
 * deep-chat end, anchor and audience events and free-time end. onCreate touches clLikeNum right
 * after super.onCreate returns, so the view fields must be bound by then.
 */
abstract class MatchBaseActivity :
  CommonBaseActivity(),
  EmojiInputListener,
  ChatBarCallback,
  ChatGiftDialog.GiftPanelListener {

  /**
   * 成功动画结束后隐藏
   */
  val hideSuccessListener: Animator.AnimatorListener =
    object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}
      override fun onAnimationEnd(animation: Animator) {
        animationViewSuccess.visibility = View.GONE
      }

      override fun onAnimationCancel(animation: Animator) {}
      override fun onAnimationRepeat(animation: Animator) {}
    }
  /**
   * These lateinit views are set directly or through the alias properties below; reading one
   * before it is bound throws UninitializedPropertyAccessException.
   */
  lateinit var mPlayView: TextureView
  lateinit var mPushView: View
  lateinit var mRoot: ViewGroup
  lateinit var animationViewSuccess: LottieAnimationView
  lateinit var bottomChat: ConstraintLayout
  lateinit var mRecyclerView: MaxHeightRecyclerView
  lateinit var groupBottomBtn: Group
  lateinit var groupInfo: Group
  lateinit var ivTranslate: ImageView
  lateinit var ivReport: ImageView
  lateinit var ivBaseChat: ImageView
  lateinit var ivBaseGift: ImageView
  lateinit var mEditText: EditText
  lateinit var btnSend: SendCircleView
  lateinit var btnFace: ImageView
  lateinit var faceContainer: FrameLayout
  lateinit var clLikeNum: OhRoundConstraintLayout
  lateinit var epbFreeTime: EdithProgressBar
  lateinit var clFreeTip: ConstraintLayout
  lateinit var tvFreeTime: TextView
  lateinit var tvTipAttent: TextView
  lateinit var flRecyclerView: FrameLayout
  lateinit var mContinuedTimeContainer: OhRoundConstraintLayout
  lateinit var tvCoinHint: TextView
  /**
   * Created and added in onCreate, then only shown and hidden, never replaced. Its isHidden state
   * is how several paths tell "still matching" (visible) from "in a call" (hidden).
   */
  lateinit var mMatchLoadingFragment: MatchLoadingFragment
  /**
   * Assigned in initEngine from FURenderer.getInstance() and released in releaseStreams. The same
   * renderer is the effect target of the beauty dialog and the engine's custom video process
   * handler.
   */
  lateinit var mFURenderer: FURenderer
  /**
   * Carries only message 404, the match timeout. It is scheduled by scheduleTimeout and again once
   * the room connects, removed when the call goes on or the screen resets, and turned into
   * onMatchFailed by WeakActivityHandler.
   */
  @JvmField val timeoutHandler = WeakActivityHandler(this)
  var inputMethodManager: InputMethodManager? = null
  @JvmField var matchInfo: MatchV3MatchInfo? = null
  /**
   * Used as the delay of the 404 timeout (multiplied by 1000), not for the like tip, which uses a
   * fixed 5000 ms. onCreate replaces 0 with 15.
   */
  var attentTipDelay: Int = 15 // seconds

  /**
   * Set by onMatchFound and read by onMatchOnGoing for the countdown length, progress maximum and
   * first label. freeTime instead goes only into the loading fragment's arguments.
   */
  var freeSeconds: Int = 0
  var freeTime: Int = 0
  var hangUpSeconds = 5

  /**
   * Flipped together with ivTranslate's selected state. sendTextMessage asks for translation only
   * while this is true.
   */
  var translateEnabled = true
  var chatAdapter: MatchChatAdapter? = null
  var freeTimeTimer: FreeTimeCountDownTimer? = null
  var faceView: View? = null
  /**
   * Set in onPause and cleared in onResume. While it is true, incoming gift animations are
   * dropped, not queued.
   */
  var inBackground: Boolean = false
  var giftEffectView: ChatGiftPanel? = null
  /**
   * Cleared for every new match and on every reset. While true, onMatchOnGoing returns at once.
   */
  @JvmField var connecting: Boolean = false
  /**
   * Picks the deep-chat identifiers over the match ones: session and target ids become
   * deepChatRoomId instead of matchInfo.roomId, and analytics report "deepchat".
   */
  var deepChat: Boolean = false
  var deepChatRoomId: String? = null

  // 匹配中的引导文案列表
  var guideList: ArrayList<String>? = null

  // 引导文案切换间隔（秒）
  var guideIntervalSeconds: Int = 2

  /**
   * A new dialog is created on every gift click and stored here so showLoadingFragment can dismiss
   * it.
   */
  var giftDialog: ChatGiftDialog? = null

  /**
   * 滑入动画
   */
  var slideInAnimator: ObjectAnimator? = null

  /**
   * 滑出动画
   */
  var slideOutAnimator: ObjectAnimator? = null

  /**
   * 礼物消息结束动画延时器
   */
  var endAnimTimer: EndAnimationTimer? = null

  /**
   * Cleared of all pending work in leaveMatch and onStreamDeleted; this class posts nothing to it
   * itself.
   */
  var handler: Handler? = null
  /**
   * Set by scheduleTimeout and cleared by showLoadingFragment; shouldMatch reads and writes this
   * same flag.
   */
  var awaitingMatch: Boolean = false
  /**
   * Stops FreeTimeCountDownTimer from opening the recharge screen more than once. The countdown
   * sets it to true; it can be cleared through the wasInterrupted alias.
   */
  var rechargeDialogShown = false
  /**
   * Not set within this class. While true, showGift and a successful gift send skip the slide
   * animations and the end timer.
   */
  var stopped = false
  var vibrator: Vibrator? = null

  /**
   * 倒计时结束后开始滑出动画
   */
  class EndAnimationTimer(millisInFuture: Long, activity: MatchBaseActivity, endAnimator: ObjectAnimator) :
    CountDownTimer(millisInFuture, 500) {
    /**
     * Both references are weak, so a pending timer keeps neither the activity nor the animator
     * alive. onTick ignores the 500 ms interval; only onFinish matters.
     */
    val activityRef: WeakReference<MatchBaseActivity> = WeakReference(activity)
    val animatorRef: WeakReference<ObjectAnimator> = WeakReference(endAnimator)

    override fun onTick(millisUntilFinished: Long) {}

    /**
     * showGift builds this with 10000 ms, so the gift request banner slides out about 10 s after
     * it slid in, unless the activity is finishing or gone, or the send succeeds first.
     */
    override fun onFinish() {
      val activity = activityRef.get()
      if (activity != null && !activity.isFinishing) {
        val animator = animatorRef.get()
        animator?.start()
      }
    }
  }

  /**
   * Makes the connected-state setup in onRoomStateUpdate run once per login. releaseStreams clears
   * it only when matchInfo has a roomId.
   */
  var roomConnected: Boolean = false

  // The same members under the names the match screens use for them.
  var rootView: ViewGroup
    get() = mRoot
    set(value) { mRoot = value }
  var playView: TextureView
    get() = mPlayView
    set(value) { mPlayView = value }
  var pushView: View
    get() = mPushView
    set(value) { mPushView = value }
  var successAnimView: LottieAnimationView
    get() = animationViewSuccess
    set(value) { animationViewSuccess = value }
  var editText: EditText
    get() = mEditText
    set(value) { mEditText = value }
  var recyclerView: MaxHeightRecyclerView
    get() = mRecyclerView
    set(value) { mRecyclerView = value }
  var continuedTimeContainer: OhRoundConstraintLayout
    get() = mContinuedTimeContainer
    set(value) { mContinuedTimeContainer = value }
  lateinit var tvContinuedTime: TextView
  var freeTimeBar: EdithProgressBar
    get() = epbFreeTime
    set(value) { epbFreeTime = value }
  /**
   * Exposes roomViewPair, whose two LiveRoomViewInfo objects are created empty and are not updated
   * in this class.
   */
  val roomViewInfos: RoomViewPair
    get() = roomViewPair
  var tipAttent: TextView
    get() = tvTipAttent
    set(value) { tvTipAttent = value }
  val matchLoadingFragment: MatchLoadingFragment
    get() = mMatchLoadingFragment
  val matchTimeoutHandler: WeakActivityHandler
    get() = timeoutHandler
  val mMatchInfo: MatchV3MatchInfo?
    get() = matchInfo
  var shouldMatch: Boolean
    get() = awaitingMatch
    set(value) { awaitingMatch = value }
  /**
   * Maps to rechargeDialogShown, so it reads true once the free-time countdown has opened the
   * recharge screen.
   */
  var wasInterrupted: Boolean
    get() = rechargeDialogShown
    set(value) { rechargeDialogShown = value }
  var isDeepChatting: Boolean
    get() = deepChat
    set(value) { deepChat = value }
  /**
   * Maps to tipDialog, which leaveMatch dismisses when a match is active.
   */
  var hangUpDialog: Dialog?
    get() = tipDialog
    set(value) { tipDialog = value }
  var gender: Int = 0
  var matchDeepChatConnTimeoutDelay: Int = 8
  var matchGenderOptionFailedDelay: Long = 60000L

  /**
   * Only wires listeners. Every view used in bindListeners must be bound first, and a second call
   * adds a second text watcher to mEditText.
   */
  fun initBaseViews() {
    bindListeners()
  }
  /**
   * Read once in onCreate into the loading fragment's arguments; assigning a new list after
   * onCreate does not reach the fragment. guideList and guideIntervalSeconds behave the same way.
   */
  var randomAvatars: ArrayList<String>? = null
  var selectedGift: ChatGiftBean? = null
  /**
   * giftId and giftCount come from an incoming gift request (action 53). showGift uses giftId to
   * find the gift, and the send button sends both when it is clicked.
   */
  var giftCount = 1
  var giftId: Int = 0
  /**
   * Null until loaded. onCreate requests it only while it is null, and a gift request that arrives
   * before it is loaded triggers another fetch.
   */
  var giftList: List<ChatGiftBean>? = null
  var videoProcessHandler: BeautyVideoHandler? = null
  /**
   * Created in initEngine and set to null by releaseStreams after destroyEngine. Every use goes
   * through ?., so engine calls do nothing between a release and the next initEngine.
   */
  var zegoEngine: ZegoExpressEngine? = null
  var waitDialog: Dialog? = null
  var tipDialog: Dialog? = null
  var beautyDialog: BeautyEffectDialog? = null
  /**
   * Tracks the camera for the flip button; the room-connected callback resets it to true.
   */
  var frontCamera: Boolean = true
  /**
   * It is false from onMatchFound until the first onStreamDeleted of that match.
   */
  var matchEnded = true // 用于对方断流事件去重
  /**
   * True between the tip's SHOW and DISMISS messages. A like or an already-followed peer clears
   * it, and updateAttentTip shows the tip only while it is set.
   */
  var attentTipShowing: Boolean = false
  /**
   * Set when a report options download starts, so repeated getReportOptions calls do not start
   * another download while it stays true.
   */
  @JvmField var reportOptionsLoading: Boolean = false
  @JvmField var reportDialog: ReportDialog? = null
  val radarSet = AnimatorSet()
  val displaySet = AnimatorSet()
  var attentTipHandler: AttentTipHandler? = null
  val roomViewPair = RoomViewPair(LiveRoomViewInfo(), LiveRoomViewInfo())

  /**
   * Going to the background ends the whole match screen: an exit click is reported, then
   * cancelMatch leaves the call, notifies the server and finishes the activity.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAppSwitchToBackground(event: AppSwitchToBackground) {
    val spmClickEvent = SpmClickEvent("01010350304", null)
    spmClickEvent.biz_action = "ClickSPM"
    spmClickEvent.data["button_name"] = "exit"
    EventReporter.report(spmClickEvent)
    cancelMatch()
  }

  /**
   * 当前用户是否为主播
   */
  abstract fun isAnchor(): Boolean

  open fun onBanned() {
  }

  /**
   * Order matters here. isInMatch is raised first and lowered again in onDestroy, EventBus is
   * registered before anything can post to it, and initEngine runs before any match so the engine
   * and renderer exist when onMatchFound needs them.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    CommonAppConfig.getInstance().isInMatch = true

    EventBus.getDefault().register(this)
    vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
    supportFragmentManager.beginTransaction()
      .add(0, ProcessResultUtil.RequestFragment(), "ProcessFragment")
      .commit()
    // Builds the engine and the beauty renderer up front. releaseStreams destroys them, and
    // onMatchFound rebuilds them when needed.
    initEngine()
    // FLAG_SECURE keeps the call out of screenshots and screen recordings and shows a blank window
    // in the recent-apps list.
    window.setFlags(
      WindowManager.LayoutParams.FLAG_SECURE,
      WindowManager.LayoutParams.FLAG_SECURE
    )
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    // 监听键盘的开和关
    KeyboardHeightHelper(this).setKeyboardListener(object : KeyboardHeightHelper.KeyboardListener {
      // A closed keyboard is passed on as height 0, so onKeyboardHeight resets the translations
      // and may bring back the bottom buttons.
      override fun onKeyboardClose(keyboardHeightPx: Int) {
        onKeyboardHeight(0)
      }

      override fun onKeyboardOpen(keyboardHeightPx: Int) {
        onKeyboardHeight(keyboardHeightPx)
      }
    })
    // A zero delay would make the 404 timeout fire at once, so it falls back to 15 seconds.
    if (attentTipDelay == 0) attentTipDelay = 15

    // The values are copied into locals before the Bundle is filled. Reassigning these fields
    // later does not change the fragment's arguments.
    val isAnchor = isAnchor()
    val randomAvatars = this.randomAvatars
    val freeTime = this.freeTime
    val guideList = this.guideList
    val guideIntervalSeconds = this.guideIntervalSeconds
    val loadingFragment = MatchLoadingFragment()
    loadingFragment.arguments = Bundle().apply {
      putBoolean("IS_ANCHOR", isAnchor)
      putStringArrayList("MATCH_LOADING_RANDOM_AVATARS", randomAvatars)
      putInt("FREE_TIME", freeTime)
      putStringArrayList("MATCHING_GUIDE_LIST", guideList)
      putInt("MATCHING_GUIDE_INTERVAL_SECOND", guideIntervalSeconds)
    }
    // The fragment keeps this activity as its callback object.
    loadingFragment.callback = this
    mMatchLoadingFragment = loadingFragment
    // Added into R.id.frameLayout. showLoadingFragment and AppUtil.hideFragment later show and
    // hide this same instance.
    supportFragmentManager.beginTransaction()
      .add(R.id.frameLayout, loadingFragment)
      .commit()

    // The like is applied locally first: the tip and like button hide and matchInfo.isattent
    // becomes 1 before the IM message and the follow request go out, and neither result changes
    // that state.
    clLikeNum.setOnClickListener {
      attentTipShowing = false
      clLikeNum.visibility = View.GONE
      tvTipAttent.visibility = View.GONE
      matchInfo?.isattent = 1
      val otherUserId = matchInfo?.id
      val roomId = matchInfo?.roomId
      val reportCallback = ReportCallback(matchInfo?.id, "action:35", "目前在Match界面，用户点击Like行为。")
      val userBean: UserBean? = CommonAppConfig.getInstance().userBean
      // The custom action-35 message goes to the peer only when a user bean is cached. The follow
      // request below is sent either way.
      if (userBean != null) {
        ChatManager.getInstance().sendCustomMessage(
          otherUserId,
          JSONObject()
            .apply {
              put("method", "matchV3")
              put("action", 35.toByte())
              put("id", userBean.id)
              put("zego_room_id", roomId)
              put("platform", "Android")
              put("version", CommonAppConfig.getInstance().version)
            }.toJSONString(),
          false,
          reportCallback
        )
      }
      // The last argument tells the server whether the follow came from a deep chat or a normal
      // match.
      CommonHttpUtil.setAttention(
        matchInfo?.id,
        null,
        if (deepChat) "deepchat" else "match"
      )
      val spmClickEvent = SpmClickEvent("01010350101", null)
      spmClickEvent.biz_action = "ClickSPM"
      spmClickEvent.data["Button_Name"] = "attention"
      spmClickEvent.data["opposite_id"] = matchInfo?.id ?: ""
      EventReporter.report(spmClickEvent)
    }
    // The list is preloaded with the false flag. The action-53 path loads it with true when a
    // request arrives before the list is there.
    if (giftList == null) {
      GiftHttpUtil.getGiftList(MatchGiftListCallback(this, false))
    }
  }

  override fun onDestroy() {

    // 清除美颜默认
    AppPreferences.getInstance().preferences.edit().putString("ueauty_effect", "").apply()

    // 清除本界面所有的Handler定时器
    timeoutHandler.removeCallbacksAndMessages(null)
    // Removes any queued like-tip show or dismiss message so it cannot touch views after
    // destruction.
    attentTipHandler?.removeCallbacksAndMessages(null)

    // 取消礼物相关请求
    GiftHttpUtil.cancel("getGiftList")
    // Both gift requests are cancelled by tag, so late callbacks do not run against a destroyed
    // screen.
    GiftHttpUtil.cancel("sendGift")

    EventBus.getDefault().unregister(this)
    // The countdown and the banner timer hold the activity weakly, but cancelling them stops
    // further ticks and callbacks.
    freeTimeTimer?.cancel()
    endAnimTimer?.cancel()
    endAnimTimer = null
    slideInAnimator?.cancel()
    slideInAnimator = null
    slideOutAnimator?.cancel()
    slideOutAnimator = null

    CommonAppConfig.getInstance().isInMatch = false

    // Stops any vibration still running from onMatchFound.
    vibrator?.cancel()
    super.onDestroy()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onImMessageBean(bean: ImMessageBean) {
    // Messages from anyone but the current peer are dropped. With no match, matchInfo?.id is null,
    // so only beans whose uid is also null get through.
    if (bean.uid != matchInfo?.id) return
    // A gift bean is only animated and never added to the chat list. The gift panel is created and
    // attached on the first gift, then reused.
    if (bean.giftBean != null) {
      val receiveGiftBean = bean.giftBean
      if (!inBackground) {
        if (giftEffectView == null) {
          giftEffectView = ChatGiftPanel(this, mRoot).apply { attach() }
        }
        giftEffectView?.playGift(receiveGiftBean)
      }
    } else {
      chatAdapter?.addMessage(bean)
    }
    // Type 1 also triggers a receive-message analytics event, whether or not the bean carried a
    // gift.
    if (bean.type == 1) {
      val spmClickEvent = SpmClickEvent("01010120000", null)
      spmClickEvent.biz_action = "ReceiveMessage"
      spmClickEvent.data["opposite_id"] = matchInfo?.id ?: ""
      spmClickEvent.data["match_type"] = if (deepChat) "deepchat" else "match"
      spmClickEvent.data["show_id"] =
        (if (deepChat) deepChatRoomId else matchInfo?.roomId) ?: ""
      EventReporter.report(spmClickEvent)
    }
  }

  /**
   * @param event 归属事件
   *
   * 35 点赞，此处不处理
   * 36 对方退出
   * 37、41、42 交由子类处理
   * 52 用户被PBan
   * 53 对方赠送礼物
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMatchV2ImEvent(event: MatchV3ImEvent) {
    // Each handled action parses event.content as JSON and acts only when its zego_room_id equals
    // the current room, so events from an earlier room are ignored. Actions not listed, including
    // 35, do nothing.
    when (event.action) {
      36.toByte() -> {
        JSON.parseObject(event.content).getString("zego_room_id").apply {
          if (this == matchInfo?.roomId) {
            // A hidden loading fragment means a call was running, so the peer left mid-call and
            // the subclass handles it. A visible fragment means the peer left before the call
            // connected, which counts as a failed match.
            if (mMatchLoadingFragment.isHidden) {
              Toast.makeText(
                this@MatchBaseActivity,
                getString(
                  R.string.match_v3_match_user_exit_tips,
                  matchInfo?.user_nickname
                ),
                Toast.LENGTH_SHORT
              ).show()
              onUserExited()
            } else {
              onMatchFailed()
            }
          }
        }
      }
      37.toByte() -> {
        JSON.parseObject(event.content).getString("zego_room_id").apply {
          if (this == matchInfo?.roomId) {
            onAudienceEvent(event)
          }
        }
      }
      42.toByte() -> {
        JSON.parseObject(event.content).getString("zego_room_id").apply {
          if (this == matchInfo?.roomId) {
            onOpponentLeft()
          }
        }
      }
      41.toByte() -> {
        JSON.parseObject(event.content).getString("zego_room_id").apply {
          if (this == matchInfo?.roomId) {
            onAnchorEvent(event)
          }
        }
      }
      // The sticky PBanEvent stays on the bus for subscribers that register later. onBanned lets
      // the subclass react, then cancelMatch leaves the call and finishes.
      52.toByte() -> {
        JSON.parseObject(event.content).getString("zego_room_id").apply {
          if (this == matchInfo?.roomId) {
            EventBus.getDefault().postSticky(PBanEvent())
            onBanned()
            cancelMatch()
          }
        }
      }
      // Example: content {zego_room_id: current room, gift_id: "7", gift_count: "3"} sets giftId 7
      // and giftCount 3 and shows the banner. A gift_count of "abc" makes toIntOrNull return null,
      // so the whole request is ignored.
      53.toByte() -> {
        val giftInfo = JSON.parseObject(event.content)
        val zegoRoomId = giftInfo.getString("zego_room_id")
        // gift_id and gift_count are applied only for the current room, and only when both are
        // present and numeric.
        val newGiftId = giftInfo.getString("gift_id")?.toIntOrNull()
        val newGiftCount = giftInfo.getString("gift_count")?.toIntOrNull()
        if (zegoRoomId == matchInfo?.roomId && newGiftId != null && newGiftCount != null) {
          giftId = newGiftId
          giftCount = newGiftCount
          // Without a loaded list, the ids are kept and the list is fetched with the true flag
          // instead.
          if (giftList != null) {
            showGift()
            val eventInfo = AnalyticsEvent("01010120700", "", "", "", "")
            EventReporter.report(eventInfo)
          } else {
            GiftHttpUtil.getGiftList(MatchGiftListCallback(this, true))
          }
        }
      }
    }
  }

  /**
   * Finds giftId in giftList and returns quietly when either is missing, so an unknown id shows
   * nothing. Otherwise it inflates the request banner once, builds the two slide animators once,
   * restarts the 10 s end timer and slides the banner in.
   */
  fun showGift() {
    if (null == giftList) return
    var giftInfo: ChatGiftBean? = null
    for (item in giftList!!) {
      if (giftId == item.id) {
        giftInfo = item
        break
      }
    }
    if (null == giftInfo) return
    selectedGift = giftInfo

    // The stub can be found only until its first inflate replaces it, so the send listener is
    // attached on the first call only. That listener reads giftId and giftCount when it is
    // clicked, so later requests still send current values.
    val giftInfoStub = findViewById<ViewStub>(R.id.vs_gift)
    if (giftInfoStub != null) {
      giftInfoStub.inflate()

      findViewById<TextView>(R.id.tv_send).setOnClickListener {
        val messageEvent = SpmEvent("01010120701", "", matchInfo?.id)
        EventReporter.report(messageEvent)
        val u = matchInfo?.id
        // In a deep chat both the session and the target are deepChatRoomId; otherwise both are
        // the match room id.
        val sessionId = if (deepChat) deepChatRoomId else matchInfo?.roomId
        val chatType = if (deepChat) "live" else "match"
        val targetId = if (deepChat) deepChatRoomId else matchInfo?.roomId
        GiftHttpUtil.sendGift(
          u,
          sessionId,
          chatType,
          targetId,
          giftId,
          giftCount.toString(),
          object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
              // Code 0 with a non-empty info updates the cached user's level and coins from
              // info[0], slides the banner out early and cancels its timer. Code 1003 shows the
              // not-enough-coins message, and any other code shows the server's message.
              if (code == 0) {
                if (info != null && info.isNotEmpty()) {
                  val obj: JSONObject = JSON.parseObject(info[0])
                  val coin = obj.getString("coin")
                  val bean: UserBean? = CommonAppConfig.getInstance().userBean
                  if (bean != null) {
                    bean.level = obj.getIntValue("level")
                    bean.coin = coin
                  }
                  if (!stopped) {
                    slideOutAnimator?.start()
                    endAnimTimer?.cancel()
                  }
                  AppUtil.logEvent("send_gift", selectedGift?.price)
                }
              } else if (1003 == code) {
                ToastUtil.show(getString(R.string.you_dont_have_enough_coins))
              } else {
                ToastUtil.show(msg)
              }
            }
          }
        )
      }
    }

    // The display width in pixels sets the slide distance. For a 1080 px screen, slide-in moves
    // translationX from 1080 to 0 over 1000 ms, and slide-out moves it from 0 to -1080 over 500
    // ms.
    val m = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val d = m.defaultDisplay
    val width = d?.width?.toFloat() ?: 0f
    // Both animators target ll_receive_ask_message and are built once, then reused. cancelMatch
    // and onDestroy null them, so a later call rebuilds them.
    if (slideInAnimator == null) {
      slideInAnimator =
        ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_receive_ask_message), "translationX", width, 0f)
      slideInAnimator!!.duration = 1000
      slideInAnimator!!.addListener(MatchAnimatorListener(this))
    }
    if (slideOutAnimator == null) {
      slideOutAnimator =
        ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_receive_ask_message), "translationX", 0f, -width)
      slideOutAnimator!!.duration = 500
      slideOutAnimator!!.addListener(ActivityAnimationStateListener(this))
    }
    // The timer is built once and then restarted. Cancelling before start resets the full 10000
    // ms, so a second request keeps the banner up for 10 s counted from the newer one.
    if (!stopped) {
      if (slideOutAnimator != null) {
        if (endAnimTimer != null) {
          endAnimTimer!!.cancel()
        } else {
          endAnimTimer = EndAnimationTimer(10000, this, slideOutAnimator!!)
        }
        endAnimTimer?.start()
      }
    }
    ImageLoader.display(mContext, giftInfo.icon, findViewById<ImageView>(R.id.iv_gift))
    findViewById<TextView>(R.id.tv_price).text = giftInfo.price.toInt().toString()
    val constraintLayout = findViewById<TextView>(R.id.tv_count)
    constraintLayout.text = "x$giftCount"
    if (!stopped) {
      slideInAnimator?.start()
    }
  }

  /**
   * Tapping a gift in the panel only routes to "match_Gift". onGiftSelected is empty, so a
   * selection made in the dialog does nothing here.
   */
  override fun onGiftClick() {
    AppRouter.route("match_Gift")
  }

  override fun onGiftSelected(giftBean: ChatGiftBean, count: Int) {
  }

  /**
   * The dialog writes effect choices straight into the shared FURenderer. The reference is kept so
   * releaseStreams can dismiss it.
   */
  fun showBeautyDialog() {
    val dialog = BeautyEffectDialog()
    dialog.arguments = Bundle()
    dialog.effectListener = mFURenderer
    dialog.show(supportFragmentManager, "LiveBeautySingleFaceEffectDialog")
    beautyDialog = dialog
  }

  /**
   * A stored effect is restored only when all six keys are present. Publishing the push stream
   * then starts whether or not an effect was restored. The room-connected callback and the
   * publish-failure path both call this, so it is also the publish and republish step.
   */
  fun showEffectFromCache() {
    val old =
      AppPreferences.getInstance().preferences.getString("ueauty_effect", "")
    if (!TextUtils.isEmpty(old)) {
      val jo = JSON.parseObject(old)
      if (jo != null && jo["bundleName"] != null && jo["resId"] != null && jo["path"] != null && jo["maxFace"] != null && jo["effectType"] != null && jo["description"] != null) {
        val effectInfo = EffectInfo(
          jo["bundleName"] as String,
          jo["resId"] as Int,
          jo["path"] as String,
          jo["maxFace"] as Int,
          jo["effectType"] as Int,
          jo["description"] as Int
        )
        mFURenderer.selectEffect(effectInfo)
      }
    }
    matchInfo?.pushStreamId?.let {
      zegoEngine?.startPublishingStream(it)
    }
  }

  /**
   * Hook for action 42 in the current room; the default does nothing.
   */
  open fun onOpponentLeft() {
  }

  /**
   * 对面成功匹配
   */
  override fun onMatchFound(match: MatchV3MatchInfo, freeSeconds: Int) {
    // Order matters: stopStreams(false) runs while matchInfo still points at the previous match,
    // so that match's play stream and room are stopped. Only then is the new match stored.
    // matchEnded is reset so the next stream deletion is handled again.
    vibrator?.cancel()
    // The pattern is wait 200, vibrate 200, wait 200, vibrate 200 ms; -1 means it does not repeat.
    vibrator?.vibrate(longArrayOf(200, 200, 200, 200), -1)
    this.freeSeconds = freeSeconds

    matchEnded = false

    stopStreams(false)
    matchInfo = match
    connecting = false

    updateLikeView()

    initChatList()
    // An empty video_url means a live peer: the engine is rebuilt if releaseStreams destroyed it,
    // and the room is joined with the local uid and nickname. Otherwise no room is joined and only
    // the 404 timeout is scheduled.
    if (match.video_url.isNullOrEmpty()) {
      if (ZegoExpressEngine.getEngine() == null) {
        initEngine()
      }
      zegoEngine?.loginRoom(
        matchInfo?.roomId,
        ZegoUser(CommonAppConfig.getInstance().uid, CommonAppConfig.getInstance().userBean.userNiceName)
      )
    } else {
      scheduleTimeout()
    }
    EventReporter.report(AnalyticsEvent("01010120000", "", "", "", ""))
  }

  /**
   * With the default attentTipDelay of 15, the 404 message fires after 15000 ms.
   * WeakActivityHandler then calls onMatchFailed, unless onMatchOnGoing or a reset removes the
   * message first.
   */
  open fun scheduleTimeout() {
    awaitingMatch = true
    timeoutHandler.sendEmptyMessageDelayed(
      404,
      attentTipDelay * 1000L
    )
  }

  //匹配成功并连接，显示免费时长
  open fun onMatchOnGoing() {
    // Called when the peer's first video frame renders. It returns at once while connecting is
    // true.
    if (connecting) return
    tvTipAttent.visibility = View.GONE
    // When the peer is not yet followed, the like tip appears after 5000 ms, and AttentTipHandler
    // hides it 5000 ms after that.
    if (matchInfo?.isattent == null || 1 != matchInfo?.isattent) {
      if (attentTipHandler == null) {
        attentTipHandler = AttentTipHandler(this)
      }
      attentTipHandler!!.sendEmptyMessageDelayed(AttentTipHandler.TIP_ATTENT_SHOW, 5000)
    }
    // The call is live, so the pending match timeout must not fail it.
    timeoutHandler.removeMessages(404)
    if (!isFinishing) {
      AppUtil.hideFragment(this, mMatchLoadingFragment)
    }
    //中间倒计时
    if (!isAnchor()) {
      // Only the non-anchor side counts free time. Example: freeSeconds 30 gives a 30000 ms timer
      // ticking every 50 ms, a progress maximum of 30000 and a first label of "30s".
      freeTimeTimer?.cancel()
      freeTimeTimer = null
      // A new timer is built for each match, so it counts down this match's free seconds.
      if (freeTimeTimer == null) {
        freeTimeTimer = FreeTimeCountDownTimer(
          freeSeconds * 1000L,
          this,
          tvFreeTime,
          epbFreeTime
        )
      }
      epbFreeTime.visibility = View.VISIBLE
      epbFreeTime.setMaxValue(freeSeconds * 1000)
      tvFreeTime.text = freeSeconds.toString() + "s"
      tvFreeTime.visibility = View.VISIBLE
      clFreeTip.visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_coin_after_free).text = getString(
        R.string.tip_match_live_free,
        matchInfo?.chat_coins
      )
      // The generator writes the remaining whole seconds into tv_free_time itself and returns an
      // empty string, so the bar draws no text. Example: max 30000 and progress 12500 give 17500 /
      // 1000 = 17, shown as "17s".
      epbFreeTime.setEdithProgressBarTextGenerator { _, progress, max ->
        val textView: TextView = findViewById(R.id.tv_free_time)
        textView.text = (((max - progress) / 1000).toString()) + "s"
        return@setEdithProgressBarTextGenerator ""
      }
      freeTimeTimer?.start()

    }
    // Tells the server the call is under way for this room; the response is not used.
    HttpClient.getInstance().get("Match.MatchOnGoing", "matchV3OnGoing")
      .params("uid", CommonAppConfig.getInstance().uid)
      .params("token", CommonAppConfig.getInstance().token)
      .params("roomId", matchInfo?.roomId)
      .execute(object : HttpCallback() {
        override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        }
      })

  }

  /**
   * Inner class, so each pair also holds a reference to its activity.
   */
  inner class RoomViewPair(var smallView: LiveRoomViewInfo, var bigView: LiveRoomViewInfo)

  fun trackSubmitExit() {
    val clickEvent = SpmClickEvent("01010350304", null)
    clickEvent.biz_action = "ClickSPM"
    clickEvent.data["button_name"] = "submitExit"
    EventReporter.report(clickEvent)
  }

  /**
   * Installs the translate, input, chat, gift, emoji, send, report, touch and camera listeners and
   * builds the emoji panel once. Open so subclasses can add more; an override that skips super
   * leaves these views without listeners.
   */
  open fun bindListeners() {
    // Starts selected to match translateEnabled's initial true. Each tap flips both.
    ivTranslate.isSelected = true
    ivTranslate.setOnClickListener {
      ivTranslate.isSelected = !ivTranslate.isSelected
      translateEnabled = !translateEnabled
    }
    // The send button looks selected only while the input is non-empty, spaces included;
    // sendTextMessage trims and rejects blank text itself.
    mEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        val content = s.toString()
        btnSend.isSelected = !TextUtils.isEmpty(content)
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

    })

    // Every editor action is consumed by returning true, but only IME_ACTION_SEND reports and
    // sends.
    mEditText.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_SEND) {

        val spmEvent = SpmClickEvent("01010120000", null)
        spmEvent.biz_action = "SendMessage"
        spmEvent.data["opposite_id"] = matchInfo?.id ?: ""
        spmEvent.data["match_type"] = if (deepChat) "deepchat" else "match"
        spmEvent.data["show_id"] =
          (if (deepChat) deepChatRoomId else matchInfo?.roomId) ?: ""
        EventReporter.report(spmEvent)

        sendTextMessage()
      }
      true
    }
    mEditText.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View?) {
        hideFaceContainer()
      }
    })

    ivBaseChat.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View?) {
        // The chat bar appears 200 ms later, while the buttons, info, like button and tip hide at
        // once and the keyboard is requested right away.
        bottomChat.postDelayed({
          bottomChat.visibility = View.VISIBLE
        }, 200)
        groupBottomBtn.visibility = View.GONE
        ivBaseGift.visibility = View.GONE
        groupInfo.visibility = View.GONE
        clLikeNum.visibility = View.GONE
        tvTipAttent.visibility = View.GONE
        showKeyboard()
      }
    })
    ivBaseGift.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View?) {
        val spmClickEvent = SpmClickEvent("01010120501", null)
        spmClickEvent.biz_action = "SendGift"
        spmClickEvent.data["opposite_id"] = matchInfo?.id ?: ""
        EventReporter.report(spmClickEvent)

        // The dialog opens only when the peer id is known. Deep chats pass deepChatRoomId with
        // type "live", plain matches pass the room id with "match", and chatisask carries the
        // anchor flag.
        matchInfo?.run {
          val liveUid = this.id
          if (liveUid != null) {
            // 获取GiftDialog
            giftDialog = ChatGiftDialog()
            val bundle = Bundle().apply { putString("liveUid", liveUid) }
            if (deepChat) {
              bundle.putString("chatSessionId", deepChatRoomId)
              bundle.putString("chatParamType", "live")
              bundle.putString("chatTargetId", deepChatRoomId)
            } else {
              bundle.putString("chatSessionId", matchInfo?.roomId)
              bundle.putString("chatParamType", "match")
              bundle.putString("chatTargetId", matchInfo?.roomId)
            }
            bundle.putString(
              "firebase_type",
              "screen_match_send_gift"
            )
            bundle.putBoolean("chatisask", isAnchor())
            giftDialog?.arguments = bundle
            giftDialog?.mGiftPanelListener = this@MatchBaseActivity
            giftDialog?.show(
              supportFragmentManager,
              "ChatGiftDialogFragment"
            )
          }
        }
      }
    })

    btnFace.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View?) {
        // Selecting hides the keyboard and shows the emoji panel 250 ms later through
        // FaceContainerShowTask. Deselecting hides the panel and brings the keyboard back.
        btnFace.isSelected = !btnFace.isSelected
        if (btnFace.isSelected) {
          hideKeyboard()
          mRoot.postDelayed(FaceContainerShowTask(this@MatchBaseActivity), 250)
        } else {
          hideFaceContainer()
          showKeyboard()
        }
      }
    })
    btnSend.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View?) {

        val spmEvent = SpmClickEvent("01010120000", null)
        spmEvent.biz_action = "SendMessage"
        spmEvent.data["opposite_id"] = matchInfo?.id ?: ""
        spmEvent.data["match_type"] = if (deepChat) "deepchat" else "match"
        spmEvent.data["show_id"] =
          (if (deepChat) deepChatRoomId else matchInfo?.roomId) ?: ""
        EventReporter.report(spmEvent)

        sendTextMessage()
      }
    })

    ivReport.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View?) {
        // The report dialog is built once and reused. It is shown only when not already added, so
        // repeated taps cannot show it twice.
        if (reportDialog == null) {
          reportDialog = ReportDialog.newInstance(object : ReportDialog.ActionListener {
            override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
              // The extra data is {"streamId":"<playStreamId>"}. A null stream id is appended as
              // the text null inside the quotes.
              val sb = StringBuilder()
              sb.append("{\"streamId\":\"")
              sb.append(matchInfo?.playStreamId)
              sb.append("\"}")
              CommonHttpUtil.reportSubmitV2(
                matchInfo?.id,
                8,
                sb.toString(),
                selectedOption.id,
                ReportResultCallback(this@MatchBaseActivity)
              )
            }

            // Returns the cached options for this report type right away, even when null or empty.
            // In that case it starts one download, and a later call picks up the options once they
            // are cached.
            override fun getReportOptions(): ReportOptionsBeanV2? {
              var r: ReportOptionsBeanV2? =
                CommonAppConfig.getInstance()
                  .getReportOptions(8) // 从缓存中获取举报选项，没有的话试着下载
              if (r == null || r.options?.isEmpty() == true) {
                if (!reportOptionsLoading) {
                  CommonHttpUtil.getReportOptionsV2(
                    8,
                    MatchBaseReportCallback(this@MatchBaseActivity)
                  )
                  reportOptionsLoading = true
                }
              }
              return r
            }
          }
          )
        }
        if (reportDialog?.isAdded == false) {
          reportDialog?.show(
            supportFragmentManager,
            "ReportDialog"
          )
        }
      }
    })

    // The panel is built only once. Each emoji page gets a radio indicator whose id is the page
    // index plus 10000 (page 3 gets 10003), and page 0 starts checked to match the pager's first
    // page.
    if (faceView == null) {
      val inflater = LayoutInflater.from(this)
      faceView = inflater.inflate(
        R.layout.view_chat_face,
        faceContainer, false
      )
      val radioGroup =
        faceView!!.findViewById<View>(R.id.radio_group) as RadioGroup
      val viewPager = faceView!!.findViewById<View>(R.id.viewPager) as ViewPager
      // Keeps up to ten pages on each side of the current one alive, so paging through the emoji
      // does not rebuild them.
      viewPager.offscreenPageLimit = 10
      val adapter = EmojiPagerAdapter(this, this)
      viewPager.adapter = adapter
      viewPager.addOnPageChangeListener(
        RadioGroupPageListener(
          radioGroup
        )
      )
      val count = adapter.getCount()
      for (i in 0 until count) {
        val radioButton = inflater.inflate(
          R.layout.view_chat_indicator,
          radioGroup, false
        ) as RadioButton
        radioButton.id = i + 10000
        if (i == 0) {
          radioButton.isChecked = true
        }
        radioGroup.addView(radioButton)
      }
      faceContainer.addView(faceView)
    }
    val layoutManager = LinearLayoutManager(this)
    // stackFromEnd keeps the newest message at the bottom of the list.
    layoutManager.stackFromEnd = true
    mRecyclerView.layoutManager = layoutManager
    mRecyclerView.setHasFixedSize(true)
    // Returning false lets the list still scroll. Only ACTION_DOWN closes the keyboard and panel
    // and brings back the buttons.
    mRecyclerView.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(
        v: View?,
        event: MotionEvent
      ): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
          hideKeyboard()
          hideFaceContainer()
          showBottomButtons()
        }
        return false
      }
    })
    mRoot.setOnClickListener {
      hideKeyboard()
      hideFaceContainer()
      showBottomButtons()
    }
    TranslateAnimation(
      Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
      Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
    ).apply { duration = 200 }
    TranslateAnimation(
      Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
      Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
    ).apply { duration = 200 }

    // 主播或VIP可切换摄像头
    if (isAnchor() || CommonAppConfig.getInstance().userBean.isVip) {
      // Attached only when the user was an anchor or VIP at bind time; otherwise the flip button
      // has no listener.
      findViewById<ImageView>(R.id.flipCamera).setOnClickListener {
        frontCamera = !frontCamera
        zegoEngine?.useFrontCamera(frontCamera)
      }
    }
  }

  /**
   * Used when the peer never answered, either through the 404 timeout or an exit while the loading
   * fragment was visible. Streams stop without telling the server, a match-cancel IM goes to the
   * peer while matchInfo still has its ids, and then the match is forgotten.
   */
  fun onMatchFailed() {
    stopStreams(false)
    val traceMsg =
      "目前在Match界面，对方未接听，此处为Match加载页面才会触发。"
    MatchImUtil.sendMatchCancel(
      matchInfo?.id,
      matchInfo?.roomId,
      ReportCallback(matchInfo?.id, "action:36", traceMsg)
    )
    matchInfo = null
    connecting = false
    // The loading fragment stays visible and starts matching again.
    mMatchLoadingFragment.resetMatching()
  }

  /**
   * 通话中对方退出
   */
  abstract fun onUserExited()

  abstract fun onDeepChatEnd()

  abstract fun onAudienceEvent(content: MatchV3ImEvent)

  abstract fun onAnchorEvent(content: MatchV3ImEvent)

  /**
   * Undoes the room login and initEngine: it stops preview, publishing and playing, logs out of
   * the room, releases both renderer holders and destroys the engine. Afterwards zegoEngine is
   * null, so engine use needs initEngine again.
   */
  fun releaseStreams() {
    // logoutRoom, stopPlaying , stopPushing, stopPreview
    beautyDialog?.dismissAllowingStateLoss()
    freeTimeTimer?.cancel()
    zegoEngine?.stopPreview()
    zegoEngine?.stopPublishingStream()
    matchInfo?.playStreamId?.let {
      zegoEngine?.stopPlayingStream(it)
    }
    // Logout and the roomConnected reset need a known room id; with no matchInfo both are skipped.
    matchInfo?.roomId?.let {
      zegoEngine?.logoutRoom(it)
      roomConnected = false
    }
    videoProcessHandler?.renderer?.release()
    zegoEngine?.setCustomVideoProcessHandler(null)
    mFURenderer.release()
    // Destroys the engine with no completion callback; zegoEngine is then cleared.
    ZegoExpressEngine.destroyEngine(null)
    zegoEngine?.let {
      zegoEngine = null
    }
  }

  /**
   * With notifyServer true it also sends Match.HangUp, which reads matchInfo.roomId. Callers must
   * therefore run it before clearing matchInfo, as showLoadingFragment does.
   */
  fun stopStreams(notifyServer: Boolean) {
    releaseStreams()
    if (notifyServer) {
      hangUp()
    }
    attentTipHandler?.removeCallbacksAndMessages(null)
  }

  /**
   * Runs when the peer's play stream leaves the room. matchEnded limits it to once per match.
   */
  fun onStreamDeleted() {
    if (matchEnded) return
    matchEnded = true
    attentTipHandler?.removeCallbacksAndMessages(null)
    mContinuedTimeContainer.visibility = View.GONE
    handler?.removeCallbacksAndMessages(null)
    handler?.removeCallbacksAndMessages(null)
    // Sampled before leaveMatch clears matchInfo. A visible loading fragment just restarts
    // matching. A hidden one with no match is shown here; with a match, leaveMatch has already
    // shown it.
    val hadMatch = matchInfo != null
    leaveMatch()
    if (!mMatchLoadingFragment.isHidden) {
      mMatchLoadingFragment.resetMatching()
    } else if (!hadMatch) {
      showLoadingFragment()
    }
  }

  /**
   * Tells the server the call in the current room ended; the response is not used, and with no
   * matchInfo the roomId parameter is null.
   */
  fun hangUp() {
    HttpClient.getInstance().get("Match.HangUp", "Match.HangUp")
      .params("uid", CommonAppConfig.getInstance().uid)
      .params("token", CommonAppConfig.getInstance().token)
      .params("roomId", matchInfo?.roomId)
      .execute(object : HttpCallback() {
        override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        }
      })
  }

  /*
  * 还原Match页面
  */
  open fun showLoadingFragment() {
    // Resets the screen to matching. Streams stop with a server hang-up while matchInfo still
    // holds the room; then match, deep-chat, input, dialog and timer state are cleared before the
    // fragment is shown. leaveMatch and onStreamDeleted reach it, and subclasses may override it.
    stopStreams(true)
    matchInfo = null
    connecting = false
    if (deepChat) {
      // The deep-chat end is reported only when a deep chat was running.
      EventReporter.report(ActionEvent("01010000000", null))
    }
    deepChat = false
    hideKeyboard()
    hideFaceContainer()
    showBottomButtons()
    if (null != reportDialog && reportDialog!!.isAdded) {
      reportDialog!!.dismissAllowingStateLoss()
    }
    if (null != giftDialog && giftDialog!!.isAdded) {
      giftDialog!!.dismiss()
    }
    awaitingMatch = false
    deepChatRoomId = null
    timeoutHandler.removeCallbacksAndMessages(null)
    attentTipHandler?.removeCallbacksAndMessages(null)
    supportFragmentManager.beginTransaction()
      .show(mMatchLoadingFragment)
      .commit()
  }

  /**
   * Does nothing when the panel is already GONE. Otherwise it also deselects btnFace, so the next
   * tap opens the panel again.
   */
  fun hideFaceContainer() {
    if (isFaceShowing()) {
      faceContainer.visibility = View.GONE
      btnFace.isSelected = false
    }
  }

  fun hideKeyboard() {
    inputMethodManager?.apply {
      hideSoftInputFromWindow(mEditText.windowToken, 0)
    }
  }

  fun showKeyboard() {
    inputMethodManager?.apply {
      // The input takes focus first, because showSoftInput works on the focused view.
      mEditText.requestFocus()
      showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
    }
  }

  class FreeTimeCountDownTimer(
    millisInFuture: Long, activity: MatchBaseActivity,
    tvFreeTime: TextView, progressBar: EdithProgressBar
  ) :
    CountDownTimer(millisInFuture, 50) {
    /**
     * Weak references keep this 50 ms-tick timer from holding the activity or its views.
     * totalMillis keeps the start length so progress can be counted as elapsed time.
     */
    val activityRef: WeakReference<MatchBaseActivity> = WeakReference(activity)
    val freeTimeViewRef: WeakReference<TextView> = WeakReference(tvFreeTime)
    val progressBarRef: WeakReference<EdithProgressBar> = WeakReference(progressBar)
    val totalMillis: Long = millisInFuture
    override fun onTick(millisUntilFinished: Long) {
      val p = progressBarRef.get()
      // Example: with 30000 total and 12000 remaining, the bar is set to 18000 without animation.
      p?.setProgress((totalMillis - millisUntilFinished).toInt(), false)

      // Seconds are truncated, so time is 15 on every tick while 15000 to 15999 ms remain, about
      // 20 ticks. Once the recharge screen opens, rechargeDialogShown blocks the rest.
      val time = (millisUntilFinished / 1000).toInt()
      if (time == 15) {
        val activity = activityRef.get()
        if (activity != null && !activity.rechargeDialogShown) {
          if (activity.matchInfo != null) {
            if (activity.matchInfo?.chat_coins != null) {
              val stay_need_coins =
                Integer.parseInt(activity.matchInfo?.chat_coins ?: "")
              val userBean = CommonAppConfig.getInstance().userBean
              val coin = userBean.coin
              // Example: chat_coins "20" and a balance of "10" open the recharge screen with
              // timeCoin "20" and timeSeconds 15, after closing the keyboard and restoring the
              // buttons.
              if (stay_need_coins > Integer.parseInt(coin)) {
                // 余额不足：收起键盘，显示底部按钮并打开充值弹窗
                activity.hideKeyboard()
                activity.showBottomButtons()
                activity.rechargeDialogShown = true
                ARouter.getInstance().build("/main/MatchDownTimeRechargeDialogActivity")
                  .withString("timeCoin", activity.matchInfo?.chat_coins)
                  .withInt("timeSeconds", time)
                  .navigation()
              }
            }
          }
        }
      }
    }

    /**
     * When the countdown ends, the bar, label and tip hide and the subclass decides what happens
     * next. If the activity is already gone, nothing happens.
     */
    override fun onFinish() {
      val activity = activityRef.get()
      if (activity != null) {
        val p = progressBarRef.get()
        p?.visibility = View.GONE
        val t = freeTimeViewRef.get()
        t?.visibility = View.GONE
        activity.clFreeTip.visibility = View.GONE
        activity.onFreeTimeEnd()

      }
    }
  }

  abstract fun onFreeTimeEnd()

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMatchStopEvent(event: MatchStopEvent) {
    cancelMatch()
  }

  /**
   * Ends the match screen entirely. It leaves any current call, tells the server this side stopped
   * matching (the anchor or audience endpoint, chosen by isAnchor), stops the gift banner timer
   * and animators, then finishes.
   */
  fun cancelMatch() {
    leaveMatch()
    if (isAnchor()) {
      HttpClient.getInstance().get("Match.AnchorCancel", "matchV3AnchorCancel")
        .params("uid", CommonAppConfig.getInstance().uid)
        .params("token", CommonAppConfig.getInstance().token)
        .execute(object : HttpCallback() {
          override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
          }
        })
    } else {
      HttpClient.getInstance().get("Match.UserCancel", "matchV3AudienceCancel")
        .params("uid", CommonAppConfig.getInstance().uid)
        .params("token", CommonAppConfig.getInstance().token)
        .execute(object : HttpCallback() {
          override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
          }
        })
    }
    endAnimTimer?.cancel()
    endAnimTimer = null
    slideInAnimator?.cancel()
    slideInAnimator = null
    slideOutAnimator?.cancel()
    slideOutAnimator = null
    finish()
  }

  /**
   * Bound to the main looper and holding the activity weakly. Only message 404 is handled, and it
   * is ignored once the activity is finishing.
   */
  class WeakActivityHandler(activity: MatchBaseActivity) : Handler(Looper.getMainLooper()) {
    val activityRef: WeakReference<MatchBaseActivity> = WeakReference(activity)
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      // 匹配超时
      if (msg.what == 404) {
        activityRef.get()?.apply {
          if (!isFinishing) {
            onMatchFailed()
          }
        }
      }
    }
  }

  /**
   * With no match, this only releases the engine. Otherwise it closes the dialogs and sends a
   * match-cancel IM to the peer. If a call was visible, it ends a deep chat and goes through
   * showLoadingFragment, which stops streams and hangs up. When the fragment is still visible, no
   * hang-up request is sent. releaseStreams runs again and matchInfo is cleared last.
   */
  fun leaveMatch() {
    if (matchInfo == null) {
      releaseStreams()
      return
    }
    waitDialog?.dismiss()
    tipDialog?.dismiss()
    mContinuedTimeContainer.visibility = View.GONE
    handler?.removeCallbacksAndMessages(null)
    matchInfo?.apply {
      MatchImUtil.sendMatchCancel(
        id,
        roomId,
        ReportCallback(matchInfo?.id, "action:36", "目前在Match界面，用户某些操作导致退出。结束匹配中的聊天会话，返回匹配界面")
      )
    }
    if (mMatchLoadingFragment.isHidden) {
      if (deepChat) {
        onDeepChatEnd()
        // Reported before showLoadingFragment clears matchInfo, so the peer id is still available.
        EventReporter.report(ActionEvent("01010000000", matchInfo?.id))
      }
      showLoadingFragment()
    }
    releaseStreams()
    connecting = false
    matchInfo = null
  }

  /**
   * Shifts the chat bar and message list up by the keyboard height in pixels; for example 800 sets
   * both translations to -800, and closing sets them back to 0. On close the buttons return only
   * when the emoji panel is not selected, since the panel then takes the keyboard's place.
   */
  fun onKeyboardHeight(height: Int) {
    if (height == 0) {
      if (!btnFace.isSelected) {
        showBottomButtons()
      }
    }
    bottomChat.translationY
    bottomChat.translationY = -height.toFloat()
    flRecyclerView.translationY = -height.toFloat()
    // TranslationRunnable runs 200 ms later, and the list scrolls to its newest message.
    mEditText.postDelayed(TranslationRunnable(this), 200)
    chatAdapter?.scrollToBottom()
  }

  /**
   * Builds a new adapter for each match, only when the peer id and nickname are known; otherwise
   * the list gets a null adapter. An empty ImMessageBean is added as the first entry.
   */
  open fun initChatList() {
    chatAdapter =
      if (matchInfo != null && matchInfo!!.id != null && matchInfo!!.user_nickname != null)
        MatchChatAdapter(this, matchInfo!!.id!!, matchInfo!!.user_nickname!!)
      else null
    mRecyclerView.adapter = chatAdapter
    chatAdapter?.addMessage(ImMessageBean())
  }

  /**
   * Trims the input and rejects blank text. Translation is requested only when text remains after
   * removing emoji placeholders, the peer's language is known and differs from the device
   * language, and translateEnabled is on. Example: "[smile]" alone gives need false; "hello" with
   * peer "es" and device "en" gives true.
   */
  fun sendTextMessage() {
    val content = mEditText.text.toString()
    val trim = content.trim()
    if (TextUtils.isEmpty(trim)) {
      ToastUtil.showRes(R.string.content_empty)
      return
    }
    // emoji占座如 [可可]
    val textTrim = trim.replace("\\[([\u4e00-\u9fa5\\w])+\\]".toRegex(), "")
    val need = if (textTrim.isNotEmpty() && !TextUtils.isEmpty(matchInfo?.systemLanguage)) {
      val cl = Locale.getDefault().language
      translateEnabled && matchInfo?.systemLanguage != cl
    } else {
      false
    }

    val bean = ChatManager.getInstance().createTextMessage(matchInfo?.id, trim, need)
    // When no message can be created, a failure message is shown and the typed text stays in the
    // input.
    if (bean == null) {
      ToastUtil.showRes(R.string.im_msg_send_failed)
      return
    }
    bean.setNeedTranslate(need)
    bean.setTargetLanguage(matchInfo?.systemLanguage)
    EventReporter.report(
      AnalyticsEvent(
        "01010120000",
        "text",
        matchInfo?.id
      )
    )
    // The input is cleared before the adapter sends, so a quick second send cannot resend the same
    // text.
    mEditText.setText("")
    chatAdapter?.sendMessage(bean)
  }

  /**
   * 表情面板是否在显示
   */
  fun isFaceShowing(): Boolean = faceContainer.visibility != View.GONE

  /**
   * The chat bar hides and the buttons return at once; the gift button appears only for
   * non-anchors. The info group and like view come back 200 ms later.
   */
  fun showBottomButtons() {
    bottomChat.visibility = View.GONE
    groupBottomBtn.visibility = View.VISIBLE
    if (!isAnchor()) {
      ivBaseGift.visibility = View.VISIBLE
    }
    groupInfo.postDelayed({
      groupInfo.visibility = View.VISIBLE
      updateLikeView()
    }, 200)
  }

  override fun isFullScreenPhoto(): Boolean = true

  override fun isStatusBarWhite(): Boolean = true

  /**
   * Uses the looper of the thread that creates it, the main thread in onMatchOnGoing. SHOW marks
   * the tip as showing, lets updateAttentTip decide visibility and queues DISMISS 5000 ms later.
   * DISMISS hides the tip only if it is still marked showing.
   */
  class AttentTipHandler(activity: MatchBaseActivity) : Handler() {
    var activityRef: WeakReference<MatchBaseActivity>? = WeakReference(activity)

    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      val activity = activityRef?.get()
      if (activity != null) {

        when (msg.what) {
          TIP_ATTENT_DISMISS -> if (activity.attentTipShowing) {
            activity.attentTipShowing = false
            activity.tvTipAttent.visibility = View.GONE
          }

          TIP_ATTENT_SHOW -> {
            activity.attentTipShowing = true
            activity.updateAttentTip()
            sendEmptyMessageDelayed(TIP_ATTENT_DISMISS, 5000)
          }
        }
      }
    }

    companion object {
      const val TIP_ATTENT_SHOW = 3001
      const val TIP_ATTENT_DISMISS = 3002
    }
  }

  override fun onPause() {
    super.onPause()
    inBackground = true
  }

  override fun onResume() {
    super.onResume()
    inBackground = false
  }

  /**
   * Plays the peer into mPlayView, cropped to fill it, only when matchInfo has a play stream id. A
   * play error on that stream calls this again.
   */
  fun startPlaying() {
    val playStreamId = matchInfo?.playStreamId
    if (playStreamId != null) {
      val canvas =
        ZegoCanvas(mPlayView)
      canvas.viewMode = ZegoViewMode.ASPECT_FILL
      zegoEngine?.startPlayingStream(playStreamId, canvas)
    }
  }

  /**
   * Always resets to the front camera before previewing into mPushView.
   */
  fun startPreview() {
    zegoEngine?.useFrontCamera(true)
    val channel = ZegoCanvas(mPushView)
    channel.viewMode = ZegoViewMode.ASPECT_FILL
    zegoEngine?.startPreview(channel)
  }

  /**
   * The beauty renderer is set up first because BeautyVideoHandler wraps it. The engine is then
   * created with ZegoEventListener, and custom GL-texture processing is switched on so captured
   * frames pass through the beauty handler before publishing.
   */
  fun initEngine() {
    FURenderer.setup(CommonAppContext.sInstance)
    mFURenderer = FURenderer.getInstance()
    val appID = 0L
    val appSign =
      "YOUR_ZEGO_APP_SIGN"
    zegoEngine = ZegoExpressEngine.createEngine(
      appID, appSign, false,
      ZegoScenario.GENERAL,
      CommonAppContext.sInstance, ZegoEventListener(this)
    )
    val config = ZegoCustomVideoProcessConfig()
    config.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D
    zegoEngine?.enableCustomVideoProcessing(true, config)
    videoProcessHandler = BeautyVideoHandler(mFURenderer)
    // getEngine returns the engine created just above.
    ZegoExpressEngine.getEngine().setCustomVideoProcessHandler(videoProcessHandler)
  }

  /**
   * Holds the activity weakly. Each callback returns or skips work once the activity is gone.
   */
  class ZegoEventListener(matchBaseActivity: MatchBaseActivity) :
    IZegoEventHandler() {
    val activityRef: WeakReference<MatchBaseActivity> = WeakReference(matchBaseActivity)
    /**
     * Only CONNECTED with error code 0 acts, once per login because of roomConnected. It resets to
     * the front camera, starts preview, restores the effect and publishes, plays the peer, and
     * restarts the 404 timeout, so the peer's first frame must arrive within attentTipDelay
     * seconds.
     */
    override fun onRoomStateUpdate(
      roomID: String, state: ZegoRoomState,
      errorCode: Int, extendedData: OrgJSONObject?
    ) {

      val activity = activityRef.get() ?: return
      if (errorCode == 0) {
        if (state == ZegoRoomState.CONNECTED) {
          if (!activity.roomConnected) {
            activity.roomConnected = true
            activity.frontCamera = true
            activity.zegoEngine?.useFrontCamera(true)
            activity.startPreview()
            activity.showEffectFromCache()
            activity.startPlaying()
            if (!activity.matchInfo?.platform.isNullOrEmpty() && !activity.matchInfo?.version.isNullOrEmpty()) {
              VersionUpdate.isAndroid(activity.matchInfo?.platform)
            }
            activity.timeoutHandler.removeCallbacksAndMessages(null)
            activity.timeoutHandler.sendEmptyMessageDelayed(
              404,
              activity.attentTipDelay * 1000L
            )
          }
        } else if (state == ZegoRoomState.DISCONNECTED) {
        }
      }
    }

    /**
     * Any non-zero error counts as a failure. For the local push stream, publishing is retried
     * through showEffectFromCache, which also reapplies the cached effect.
     */
    override fun onPublisherStateUpdate(
      streamID: String,
      state: ZegoPublisherState,
      errorCode: Int,
      extendedData: OrgJSONObject?
    ) {
      val activity = activityRef.get()
      if (activity != null) {
        if (errorCode == 0) {
          // 推流成功
          EventReporter.report(
            AnalyticsEvent(
              "01010000000",
              "match",
              "publishStateSuccess"
            )
          )
        } else {
          // 推流失败
          EventReporter.report(
            AnalyticsEvent(
              "01010000000",
              "match",
              "publishStateFail"
            )
          )
          if (!activity.isFinishing) {
            EventReporter.report(SpmEvent("01010000000", activity.matchInfo?.id))
            if (streamID == activity.matchInfo?.pushStreamId) {
              activity.showEffectFromCache()
            }
          }
        }
      }
    }

    override fun onPublisherQualityUpdate(
      streamID: String?,
      quality: ZegoPublishStreamQuality?
    ) {
      // With a null quality, each field in the report becomes the text "null".
      super.onPublisherQualityUpdate(streamID, quality)
      // 跟踪流质量统计事件
      val event = SpmEvent(
        "01010000000",
        "match",
        "publishQualityUpdate",
        quality?.rtt.toString(),  // 平均往返延时
        "", // 视频接收帧数 (接收端)
        "", // 视频解码帧数 (接收端)
        "", // 视频渲染帧数 (接收端)
        quality?.videoCaptureFPS.toString(), // 每秒视频采集帧数
        quality?.videoEncodeFPS.toString(), // 每秒视频编码帧数
        quality?.videoSendFPS.toString(), // 每秒视频发送帧数
        quality?.videoKBPS.toString(), // 视频码率(Kb/s)
        quality?.packetLostRate.toString() // 推流丢包率
      )
      EventReporter.report(event)
    }

    override fun onRoomUserUpdate(
      roomID: String, updateType: ZegoUpdateType,
      userList: ArrayList<ZegoUser>
    ) {
      val ntp: Long = System.currentTimeMillis()
      val i: Int = userList.size

    }

    /**
     * Only the peer's play stream matters. ADD is ignored because playing starts when the room
     * connects; DELETE ends the call through onStreamDeleted.
     */
    override fun onRoomStreamUpdate(
      roomID: String, updateType: ZegoUpdateType,
      zegoStreamInfos: ArrayList<ZegoStream>,
      extendedData: OrgJSONObject?
    ) {
      val activity = activityRef.get() ?: return
      if (activity.isFinishing) {
        return
      }
      zegoStreamInfos.forEach {
        if (it.streamID == activity.matchInfo?.playStreamId) {
          when (updateType) {
            ZegoUpdateType.ADD -> {
            }

            ZegoUpdateType.DELETE -> {
              activity.onStreamDeleted()
            }
          }
        }
      }
    }

    /**
     * Any non-zero error counts as a failure. For the peer's stream, playing is retried through
     * startPlaying while the activity is not finishing.
     */
    override fun onPlayerStateUpdate(
      streamID: String,
      state: ZegoPlayerState,
      errorCode: Int,
      extendedData: OrgJSONObject?
    ) {
      val activity = activityRef.get()
      if (activity != null) {
        if (errorCode == 0) {
          // 拉流成功
          EventReporter.report(
            AnalyticsEvent(
              "01010000000",
              "match",
              "playStateSuccess"
            )
          )
        } else {
          // 拉流失败
          EventReporter.report(
            AnalyticsEvent(
              "01010000000",
              "match",
              "playStateFail"
            )
          )

          if (!activity.isFinishing) {
            EventReporter.report(AnalyticsEvent("01010000000", activity.matchInfo?.id))
            if (streamID == activity.matchInfo?.playStreamId) {
              activity.startPlaying()
            }
          }
        }
      }
    }

    override fun onPlayerQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {//quality 会出现null
      super.onPlayerQualityUpdate(streamID, quality)
      if (quality != null) {
        if (quality.videoRecvFPS > 5 && quality.videoRenderFPS > 5) {
          val activity = activityRef.get()
          activity?.apply {
            val curTime = System.currentTimeMillis()
          }
        }
      }
      // 跟踪流质量统计事件
      val event = SpmEvent(
        "01010000000",
        "match",
        "playQualityUpdate",
        quality?.rtt.toString(),  // 平均往返延时
        quality?.videoRecvFPS.toString(),  // 视频接收帧数
        quality?.videoDecodeFPS.toString(), // 视频解码帧数 (接收端)
        quality?.videoRenderFPS.toString(), // 视频渲染帧数 (接收端)
        "", // 每秒视频采集帧数
        "", // 每秒视频编码帧数
        "", // 每秒视频发送帧数
        quality?.videoKBPS.toString(), // 视频码率(Kb/s)
        quality?.packetLostRate.toString() // 丢包率
      )
      EventReporter.report(event)
    }

    override fun onPlayerRecvAudioFirstFrame(streamID: String?) {
      super.onPlayerRecvAudioFirstFrame(streamID)
    }

    /**
     * The peer's first rendered frame is what makes the call visible: the play view appears and
     * onMatchOnGoing hides the loading fragment and starts the countdown.
     */
    override fun onPlayerRenderVideoFirstFrame(streamID: String?) {
      super.onPlayerRenderVideoFirstFrame(streamID)
      val activity = activityRef.get()
      activity?.apply {
        mPlayView.visibility = View.VISIBLE
        onMatchOnGoing()
      }
    }

    override fun onPublisherCapturedVideoFirstFrame(channel: ZegoPublishChannel?) {
      super.onPublisherCapturedVideoFirstFrame(channel)
      EventReporter.report(
        AnalyticsEvent(
          "01010000000",
          "match",
          "captureVideoFirstFrame"
        )
      )
    }

    override fun onPublisherCapturedAudioFirstFrame() {
      super.onPublisherCapturedAudioFirstFrame()
      EventReporter.report(
        AnalyticsEvent(
          "01010000000",
          "match",
          "captureAudioFirstFrame"
        )
      )
    }

    override fun onDebugError(errorCode: Int, funcName: String, info: String) {
    }
  }

  override fun canSwipeBack(): Boolean = false

  /**
   * With no match it changes nothing. The tip shows only when the peer is not followed and the tip
   * is marked showing; otherwise the mark is cleared and the tip hidden.
   */
  fun updateAttentTip() {
    val info = matchInfo ?: return
    if (1 != info.isattent && attentTipShowing) {
      tvTipAttent.visibility = View.VISIBLE
    } else {
      attentTipShowing = false
      tvTipAttent.visibility = View.GONE
    }
  }

  /**
   * The like button shows only while isattent is not 1. Following also clears the tip mark.
   */
  fun updateLikeView() {
    updateAttentTip()
    val info = matchInfo ?: return
    if (1 != info.isattent) {
      clLikeNum.visibility = View.VISIBLE
    } else {
      attentTipShowing = false
      clLikeNum.visibility = View.GONE
    }
  }

  /**
   * When the character before the cursor is "]", the whole bracket token is removed. Example: in
   * "hi[smile]" with the cursor at 9, lastIndexOf("[", 9) is 2, and delete(2, 9) leaves "hi".
   * Otherwise one character is removed, and at position 0 nothing changes.
   */
  override fun onDeleteClick() {
    val start = mEditText.selectionStart
    val content = mEditText.text.toString()
    if (start > 0) {
      val iseStr = content.substring(start - 1, start)
      if ("]" == iseStr) {
        val index = content.lastIndexOf("[", start)
        if (index >= 0) {
          mEditText.text.delete(index, start)
          return
        }
      }
      mEditText.text.delete(start - 1, start)
    }
  }

  /**
   * The emoji text from EmojiUtil is inserted at the cursor.
   */
  override fun insertEmoji(emoji: String?, resId: Int) {
    mEditText.text.insert(mEditText.selectionStart, EmojiUtil.getEmojiText(emoji, resId))
  }

  companion object {
    internal const val NO_INDEX = 0

  }
}
