/*
 * Drives the anchor side of a one-to-one match screen. It fills the matched user's profile header,
 * runs a countdown that decides when the anchor may hang up, reacts to match IM events, and moves
 * the session into a deep chat. An action 39 event for the current room starts the elapsed-time
 * ticker and calls onFreeTimeEnd. That method asks CallManager to answer, sends an action 42
 * confirmation to the user, sets deepChat and shows a waiting dialog that ReplyTimeoutHandler
 * closes five seconds later. isAnchorAbleHangUp is shared by the quit timer, showQuitButton,
 * onBackPressed and resetMatch, which is the common teardown reached from exit, ban, destroy and
 * finish events.
 */
package com.galnovo.main.activity

import android.app.Dialog
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.custom.EdithProgressBar
import com.galnovo.common.event.FinishMatchEvent
import com.galnovo.common.utils.DialogUitl
import com.galnovo.im.event.MatchV3ImEvent

import java.lang.ref.WeakReference

import call.CallManager
import imkit.ChatManager
import app.config.CommonAppConfig
import widget.WaitingDialog
import app.live.LiveParamsCallback
import image.ImageLoader
import app.callback.MatchAnchorBackClickListener
import app.callback.MatchAnchorCloseListener
import listener.QuitProgressTextGenerator
import main.R
import app.message.ReportCallback
import report.EventReporter
import app.im.offline.JsonRequestBuilder
import stats.PageStatEvent
import stats.ReportEvent
import app.FileNameUtil
import app.ToastUtil
import app.WordUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MatchAnchorActivity : MatchBaseActivity() {
    /**
     * Seconds shown in the deep chat timer. Each run of continuedTimeRunnable adds one, and
     * resetMatch sets it back to zero.
     */
    var continuedTimeSeconds: Int = 0
    /**
     * Created on the first successful answer in onFreeTimeEnd and reused after that. It is
     * dismissed by the 2199 message or by resetMatch.
     */
    var waitingDialog: WaitingDialog? = null
    /**
     * Created on the first successful answer. resetMatch clears its pending 2199 message so the
     * dismiss cannot fire after a reset.
     */
    var timeoutHandler2: ReplyTimeoutHandler? = null

    init {
        // 读取配置的主播回复时间，此处不使用其值
        CommonAppConfig.getInstance().config.dpcAnchorReplyTime
    }

    /**
     * Reschedules itself: each run adds one second and posts itself again 1000 ms later on
     * handler, so it keeps ticking until resetMatch removes handler's callbacks. The first run is
     * posted 50 ms after action 39, so the display shows one second almost at once.
     */
    val continuedTimeRunnable: Runnable = object : Runnable {
        override fun run() {
            // 显示连麦时间
            if (continuedTimeContainer.visibility != View.VISIBLE) {
                continuedTimeContainer.visibility = View.VISIBLE
            }
            continuedTimeSeconds++
            val coinHint = FileNameUtil.formatDuration(continuedTimeSeconds)
            tvContinuedTime.text = coinHint
            // If handler is null the post is skipped, and the ticker stops after this run.
            handler?.postDelayed(this, 1000)
        }
    }
    var quitTimer: QuitCountdownTimer? = null
    /**
     * When true, back press offers the hang-up dialog and resetMatch(false) also calls
     * onStreamDeleted. The quit timer's finish and showQuitButton set it; initNestedContent and
     * onMatchOnGoing clear it.
     */
    var isAnchorAbleHangUp: Boolean = false

    /**
     * Holds the activity weakly so a delayed message does not keep a finished activity in memory.
     * The no-argument Handler binds to the Looper of the thread that creates it. Message 2199 only
     * dismisses the waiting dialog, and any other what value is ignored.
     */
    class ReplyTimeoutHandler(activity: MatchAnchorActivity) : Handler() {
        var activityRef: WeakReference<MatchAnchorActivity>? = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val matchActivity = this.activityRef?.get()

            when (msg.what) {
                2199 -> {
                    matchActivity?.waitingDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Counts down the free plus hang-up window in 50 ms ticks and fills the progress bar as it
     * goes. When it ends, it enables hang-up and shows the quit button. Views are held weakly so
     * the timer does not keep them alive after the activity goes away.
     */
    class QuitCountdownTimer constructor(totalTime: Long, activity: MatchAnchorActivity, quitButton: ImageView, progressBarBg:ImageView, progressBar: EdithProgressBar, tvAskForGiftTip: TextView):
        CountDownTimer(totalTime, 50L) {
        val totalMillis: Long
        val activityRef = WeakReference(activity)
        val quitButtonRef = WeakReference(quitButton)
        val progressBarBgRef = WeakReference(progressBarBg)
        val progressBarRef = WeakReference(progressBar)
        val tvAskForGiftTipRef = WeakReference(tvAskForGiftTip)
        init {
            totalMillis = totalTime
            // The progress maximum equals the total in milliseconds, so a 15000 ms timer gives a
            // bar that runs from 0 to 15000.
            progressBar.setMaxValue(totalTime.toInt())
        }
        override fun onFinish() {
            // Returns early if the activity was collected or is finishing, so a late finish
            // neither changes the flag nor touches views.
            val activity = this.activityRef?.get() ?: return
            if (activity.isFinishing)
                return

            activity.isAnchorAbleHangUp = true
            quitButtonRef?.get()?.apply {
                visibility = View.VISIBLE
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Progress is the elapsed time. With a total of 15000 ms and 9000 ms left, the bar is
            // set to 6000.
            progressBarRef?.get()?.setProgress(totalMillis.toInt() - millisUntilFinished.toInt(), false)
        }

    }

    override fun onAnchorEvent(e: MatchV3ImEvent) {

    }

    override fun onAudienceEvent(e: MatchV3ImEvent) {
        // do nothing
    }

    /**
     * A ban resets with deepChat2Match false, so onStreamDeleted runs if hang-up was already
     * allowed.
     */
    override fun onBanned() {
        resetMatch(false)
    }

    override fun onDeepChatEnd() {
        // 陪聊结束推流端需要主动通知
        CallManager.endDeepChat(mMatchInfo?.id, deepChatRoomId, null)
    }

    /**
     * During deep chat, the user's exit tears the match down completely. Before deep chat,
     * resetMatch(false) may also delete the stream if hang-up was enabled.
     */
    override fun onUserExited() {
        // 区分是否属于deepChat阶段的退出
        if (deepChat) {
            resetMatch(true)
            cancelMatch()
        } else {
            resetMatch(false)
        }
    }


    /**
     * While the loading fragment is visible, the back press goes to it. Otherwise back does
     * nothing until hang-up is allowed.
     */
    override fun onBackPressed() {
        // loading界面
        if (!matchLoadingFragment.isHidden) {
            matchLoadingFragment.onBackPressed()
        } else if (isAnchorAbleHangUp) {
            // The dialog is built once and reused. Its confirm callback uses the same deep chat
            // versus match split as onUserExited.
            if (tipDialog == null) {
                tipDialog = DialogUitl.Builder(this).apply {
                    title = null
                    content = WordUtil.getString(R.string.chat_hang_up_tip_video)
                    backgroundDismiss = true
                    cancelable = true
                    clickCallback = object : DialogUitl.ConfirmCallback {
                        override fun onConfirm(listDialog: Dialog?, selectStr: String?) {
                            trackSubmitExit()

                            if (deepChat) {
                                resetMatch(true)
                                cancelMatch()
                            } else {
                                resetMatch(false)
                            }
                        }
                    }
                }.build()
            }
            tipDialog?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatchV3ImEvent(e: MatchV3ImEvent) {
        when (e.action) {
            // Action 39 stores match_real_zego_room_id as deepChatRoomId, which anchorAnswer and
            // endDeepChat later use. It acts only if zego_room_id equals the current match room
            // and the loading fragment is hidden.
            39.toByte() -> {
                val obj = JSON.parseObject(e.content)
                val zegoRoomId = obj.getString("zego_room_id")
                deepChatRoomId = obj.getString("match_real_zego_room_id")
                if (mMatchInfo?.roomId == zegoRoomId && matchLoadingFragment.isHidden) {
                    val tip = getString(R.string.match_deep_chat_enter_chat_tips_invite, mMatchInfo?.chat_coins)
                    // The ticker gets a new Handler on the main thread, because this subscriber
                    // runs on MAIN.
                    handler = Handler()
                    handler?.postDelayed(continuedTimeRunnable, 50L)
                    onFreeTimeEnd()
                    EventReporter.report(ReportEvent("01010000000", mMatchInfo?.id, 21))
                }
            }
            // Action 40 for the current room resets the match without the deep chat teardown.
            40.toByte() -> {
                val zegoRoomId = JSON.parseObject(e.content).getString("zego_room_id")
                if (mMatchInfo?.roomId == zegoRoomId) {
                    resetMatch(false)
                }
            }
        }
    }

    override fun initChatList() {
        super.initChatList()

        // 推流端（主播）
        ImageLoader.loadAvatar(this, mMatchInfo?.avatar, findViewById<View>(R.id.ivAudienceAvatar) as RoundedImageView)
        ImageLoader.loadImage(this, mMatchInfo?.countryIcon, findViewById<ImageView>(R.id.ivAudienceCountry))
        findViewById<TextView>(R.id.tvAudienceName).text = mMatchInfo?.user_nickname ?: ""
        findViewById<TextView>(R.id.tvLikeNum).text = (mMatchInfo?.fans ?: 0).toString()
        findViewById<TextView>(R.id.tvCountryName).text = mMatchInfo?.countryName ?: ""
        // Showing the quit button here also enables hang-up and drops any running quit timer.
        showQuitButton()
    }

    override fun initNestedContent() {
        super.initNestedContent()
        intent?.let {
            // Each extra has a default for when the launching intent omits it, for example 15 for
            // WAIT_TIME and 60 * 1000L for the gender failure delay.
            gender = it.getIntExtra("SELECTED_GENDER_OPTION", 0)

            this.attentTipDelay = intent.getIntExtra("WAIT_TIME", 15)
            this.hangUpSeconds = it.getIntExtra("EXIT_WAITING_TIME", 5)
            this.guideList = it.getStringArrayListExtra("loading_guide_list")
            this.guideIntervalSeconds = it.getIntExtra("loading_guide_loop_second", 2)
            this.matchDeepChatConnTimeoutDelay =
                it.getIntExtra("deep_chat_waiting_second", 8)
            this.matchGenderOptionFailedDelay =
                it.getLongExtra("match_type_failure_delay_second", 60 * 1000L)

            randomAvatars = it.getStringArrayListExtra("match_loading_random_avatars")
        }
        // Hang-up starts disabled until showQuitButton or the quit timer enables it.
        isAnchorAbleHangUp = false
        rootView = findViewById(R.id.matchAudienceRoot)
        playView = findViewById(R.id.surfaceView)
        pushView = findViewById(R.id.textureViewPush)
        successAnimView = findViewById(R.id.animationViewMatchSuccess)

        ivTranslate = findViewById(R.id.iv_translate)
        editText = findViewById(R.id.edit)
        btnFace = findViewById(R.id.btn_face)
        btnSend = findViewById(R.id.view_chat_room_btn_send)
        faceContainer = findViewById(R.id.face_container)
        ivBaseChat = findViewById(R.id.ivChat)
        ivBaseGift = findViewById(R.id.ivGift)
        bottomChat = findViewById(R.id.bottom)
        groupBottomBtn = findViewById(R.id.group_bottom_btn)
        recyclerView = findViewById(R.id.recyclerView)
        groupInfo = findViewById(R.id.group_info)
        ivReport = findViewById(R.id.iv_report)
        flRecyclerView = findViewById(R.id.fl_recyclerView)
        // 计时用
        continuedTimeContainer = findViewById(R.id.tv_deep_chat_continued_time_container)
        tvContinuedTime = findViewById(R.id.tv_deep_chat_continued_time)
        clLikeNum = findViewById(R.id.cl_like_num)
        freeTimeBar = findViewById(R.id.epb_free_time)
        clFreeTip = findViewById(R.id.cl_free_tip)
        tvFreeTime = findViewById(R.id.tv_free_time)
        tvTipAttent = findViewById(R.id.tv_tip_attent)

        // The anchor side never shows the gift button.
        ivBaseGift.visibility = View.GONE

        findViewById<ImageView>(R.id.ivBeauty).setOnClickListener(
            MatchAnchorBackClickListener(
                this
            )
        )
        findViewById<FrameLayout>(R.id.quit_button_container).setOnClickListener(
            MatchAnchorCloseListener(
                this
            )
        )
        findViewById<LottieAnimationView>(R.id.animationViewMatchSuccess).addAnimatorListener(hideSuccessListener)
        EventReporter.report(
            PageStatEvent(
                "01010120000",
                "",
                "",
                "",
                "",
                22
            )
        )
        findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar)
            .setEdithProgressBarTextGenerator(QuitProgressTextGenerator)
        // The quit progress bar starts with a maximum of 5000. Each QuitCountdownTimer later sets
        // the maximum to its own total.
        findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar).setMaxValue(5000)



        // Base views are set up only after all the shared view fields above have been assigned.
        super.initBaseViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_match_audience
    }

    override fun isAnchor(): Boolean {
        return true
    }

    /**
     * Asks the server to answer the deep chat in deepChatRoomId. Only a result with code 0 and a
     * non-empty info array continues. Any other result shows msg as a toast when it is not empty
     * and logs a failure.
     */
    override fun onFreeTimeEnd() {
        CallManager.anchorAnswer(
            mMatchInfo?.id,
            deepChatRoomId,
            object : LiveParamsCallback() {
                override fun onError(msg: String?) {
                    super.onError(msg)
                    EventReporter.logResult(
                        false, "Live.AnchorAnswer", mMatchInfo?.id,
                        javaClass.name + "-->" + msg
                    )
                }

                override fun onSuccess(
                    code: Int,
                    msg: String?,
                    info: Array<String?>?
                ) {
                    // A result that arrives after the activity began finishing is dropped.
                    if (this@MatchAnchorActivity.isFinishing) {
                        return
                    }
                    if (code == 0 && info != null && info.isNotEmpty()) {
                        super.onSuccess(code, msg, info)

                        val obj = JSON.parseObject(info[0])

                        // The order is: hang up the match first, then confirm to the user with
                        // action 42 carrying this anchor's id and the room id, then set deepChat
                        // so later exits take the deep chat path.
                        hangUp()
                        val userId = mMatchInfo?.id
                        val zegoRoomId = mMatchInfo?.roomId


                        val observer = ReportCallback(
                            mMatchInfo?.id,
                            "action:42",
                            "目前在Match界面，主播调用接口后，发送确认信息（针对于用户已经发送过来接受邀请的信息）"
                        )
                        // The confirmation is sent only when a logged-in user bean exists.
                        CommonAppConfig.getInstance().userBean?.let {
                            val obj = JsonRequestBuilder.create("method", "matchV3")
                            obj.put("action", 42.toByte())
                            obj.put("id", it.id)

                            obj.put("zego_room_id", zegoRoomId)
                            obj.put("platform", "Android")
                            obj.put("version", CommonAppConfig.getInstance().version)

                            ChatManager.getInstance().sendMessage(
                                userId,
                                obj.toJSONString(),
                                false,
                                observer
                            )
                        }

                        this@MatchAnchorActivity.deepChat = true


                        if (this@MatchAnchorActivity.timeoutHandler2 == null) {
                            this@MatchAnchorActivity.timeoutHandler2 =
                                ReplyTimeoutHandler(this@MatchAnchorActivity)
                        }

                        // The waiting dialog is reused if it already exists. A delayed 2199
                        // message closes it after 5000 ms unless resetMatch removes that message
                        // first.
                        mContext?.let {
                            if (this@MatchAnchorActivity.waitingDialog == null) {
                                this@MatchAnchorActivity.waitingDialog =
                                    WaitingDialog(it, 0, 2)
                            }
                            this@MatchAnchorActivity.waitingDialog?.show()

                            // 5秒后关闭等待弹窗
                            this@MatchAnchorActivity.timeoutHandler2?.sendEmptyMessageDelayed(
                                2199,
                                5000L
                            )
                        }

                        EventReporter.logResult(
                            true, "Live.AnchorAnswer", mMatchInfo?.id,
                            javaClass.name + "--code--->" + code + "--msg--->" + msg
                        )
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(msg)
                        }

                        EventReporter.logResult(
                            false, "Live.AnchorAnswer", mMatchInfo?.id,
                            javaClass.name + "--code--->" + code + "--msg--->" + msg
                        )
                    }
                }
            }
        )
    }

    /**
     * Once connecting is true, later calls return early, so the quit timer is not restarted.
     */
    override fun onMatchOnGoing() {
        if (connecting) {
            return
        }
        super.onMatchOnGoing()


        isAnchorAbleHangUp = false

        // 隐藏退出悬浮球
        findViewById<ImageView>(R.id.ivQuit).visibility = View.GONE
        // 显示计时器
        quitTimer?.cancel()

        // The timer spans free time plus hang-up time, so 10 free seconds and 5 hang-up seconds
        // give 15000 ms. Any earlier timer is cancelled first so that only one drives the bar.
        quitTimer = QuitCountdownTimer(
            (freeSeconds + hangUpSeconds) * 1000L, this,
            findViewById<ImageView>(R.id.ivQuit),
            findViewById<RoundedImageView>(R.id.quit_waiting_progressBar_bg),
            findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar),
            findViewById<TextView>(R.id.tv_anchor_ask_fpr_gift_tip)
        )
        quitTimer?.start()
        connecting = true
    }

    /**
     * Destroy resets with deepChat2Match true, so onStreamDeleted is never called from here.
     */
    override fun onDestroy() {
        resetMatch(true)
        super.onDestroy()
    }

    /**
     * Whenever the loading screen returns, the quit button is shown and hang-up is allowed again.
     */
    override fun showLoadingFragment() {
        super.showLoadingFragment()
        showQuitButton()
    }

    /**
     * Stops the elapsed ticker and zeroes its count, drops any pending dismiss message, cancels
     * the quit and free-time timers, closes the waiting dialog and removes message 404 from
     * timeoutHandler. It continues to onStreamDeleted only when hang-up was allowed and
     * deepChat2Match is false.
     */
    fun resetMatch(deepChat2Match: Boolean) {
        continuedTimeSeconds = 0
        handler?.removeCallbacksAndMessages(null);
        this.timeoutHandler2?.removeCallbacksAndMessages(null);
        this.quitTimer?.cancel()
        this.waitingDialog?.dismiss()
        this.freeTimeTimer?.cancel()
        this.timeoutHandler.removeMessages(404)
        // 读取配置的主播回复时间，此处不使用其值
        CommonAppConfig.getInstance().config.dpcAnchorReplyTime
        if (isAnchorAbleHangUp && !deepChat2Match) {
            onStreamDeleted()
        }
    }

    /**
     * Enables hang-up at once and replaces the countdown UI with the plain quit icon. The timer is
     * cancelled and set to null so its onFinish cannot run later.
     */
    fun showQuitButton() {
        isAnchorAbleHangUp = true
        quitTimer?.cancel()
        quitTimer = null
        findViewById<ImageView>(R.id.ivQuit).visibility = View.VISIBLE
        findViewById<RoundedImageView>(R.id.quit_waiting_progressBar_bg).visibility = View.GONE
        findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar).visibility = View.GONE
    }

    /**
     * A FinishMatchEvent ends the session completely. It resets with deepChat2Match true, which
     * skips onStreamDeleted, and then calls cancelMatch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishMatch(event: FinishMatchEvent) {
        // 主播退出
        resetMatch(true)
        cancelMatch()
    }
}
