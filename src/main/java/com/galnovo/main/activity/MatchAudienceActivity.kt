/*
 * Runs the audience side of a video match screen: the partner's stream plays through an AliPlayer
 * onto a TextureView surface while the zego engine previews the local camera. scheduleTimeout
 * creates the player and its listeners once and posts a delayed message to playerHandler.
 * onFreeTimeEnd either opens coin recharge or accepts a deep-chat invite, which starts a
 * six-second invite timeout and a per-second duration counter. HeartbeatHandler,
 * InviteTimeoutHandler and ProgressCountDownTimer hold the activity through a WeakReference.
 * resetState is the shared stop path, called from IM events, recharge events, bans, user exit,
 * invite timeout and onResume.
 */
package com.galnovo.main.activity

import android.app.Dialog
import android.graphics.SurfaceTexture
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.config.CommonAppConfig
import baseres.R as BaseR
import call.CallManager
import app.callback.CountdownTextGenerator
import app.callback.MatchAudienceBackClickListener
import app.callback.MatchAudienceBackClickListener2
import app.callback.MatchAudienceCompletionListener
import app.callback.MatchAudienceErrorListener
import app.callback.MatchAudienceInfoListener
import app.callback.MatchAudienceLoadingListener
import app.callback.MatchAudiencePlayerListener
import app.callback.MatchPlayerHandler
import app.callback.MatchRenderingStartListener
import app.callback.TimeChargeCallback
import chatres.R as ChatR
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.alibaba.fastjson.JSON
import com.galnovo.common.custom.EdithProgressBar
import com.galnovo.common.event.MatchChargeEvent
import com.galnovo.common.event.MatchDeepChatRechargeResultEvent
import com.galnovo.common.event.RestoreMatchChargeStateEvent
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.utils.DialogUitl
import com.galnovo.im.event.MatchV3ImEvent
import app.dialog.GuideDialog
import image.ImageLoader
import app.message.ReportCallback
import imkit.ChatManager
import app.im.offline.JsonRequestBuilder
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import java.lang.ref.WeakReference
import mainres.R
import app.live.AnalyticsTracker
import app.live.LiveParamsCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import stats.ActionEvent
import stats.AnalyticsEvent
import stats.PageStatEvent
import report.EventReporter
import app.AppRouter
import app.ToastUtil
import app.WordUtil
import util.formatToTimeString

class MatchAudienceActivity : MatchBaseActivity() {

    /**
     * Gates onBackPressed's hang-up dialog; showQuitCountdown sets it false, and
     * ProgressCountDownTimer.onFinish or restoreQuitButton set it back to true.
     */
    var quitEnabled: Boolean = false
    /**
     * Created lazily in scheduleTimeout and stopped, released and nulled in onDestroy, so every
     * other use goes through a null-safe call.
     */
    var player: AliPlayer? = null
    var playerHandler: Handler? = null
    /**
     * Set when free time ends and the recharge page opens; onResume and onRechargeStop call
     * resetState only while it is true, and resetState clears it.
     */
    var rechargePending = false
    var quitCountDownTimer: ProgressCountDownTimer? = null
    /**
     * Connects the player's output to the texture surface and binds the push view's tap while the
     * texture exists; onSurfaceTextureDestroyed removes both.
     */
    val surfaceTextureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        private var videoSurface: Surface? = null

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // A tap swaps the big and small room views, then restarts the zego preview on
            // whichever view is now small.
            mPushView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    synchronized(roomViewInfos) {
                        // swap the big and small views when both are present
                        val big = roomViewInfos.bigView
                        if (big != null) {
                            val small = roomViewInfos.smallView
                            // The swap only happens when both views exist; otherwise the preview
                            // restarts on the unchanged small view.
                            if (small != null) {
                                // 设置新的小窗口视图
                                roomViewInfos.smallView = big
                                roomViewInfos.bigView = small
                            }
                        }
                        // Taking the same monitor again inside the outer block does not block,
                        // because JVM monitors are reentrant.
                        synchronized(roomViewInfos) {
                            val zgeo = zegoEngine
                            if (zgeo != null) {
                                val zegoCanvas = ZegoCanvas(roomViewInfos.smallView?.view)
                                zegoCanvas.viewMode = ZegoViewMode.ASPECT_FILL
                                zgeo.startPreview(zegoCanvas)
                            }
                        }
                    }
                }
            })


            // Releases the Surface from an earlier availability before wrapping the new texture,
            // so only one Surface is held at a time.
            videoSurface?.release()
            videoSurface = Surface(surface)
            player?.setSurface(videoSurface)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        // Detaches the player before releasing the Surface so it stops drawing into it; returning
        // true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            mPushView.setOnClickListener(null)
            player?.setSurface(null)
            videoSurface?.release()
            videoSurface = null
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

    }
    /**
     * Starts from the configured audience wait time and is reloaded by resetState;
     * onRestoreMatchChargeState resets the match when it is zero or below.
     */
    var waitTimeSeconds: Int = CommonAppConfig.getInstance().config.dpcAudienceWaitTime
    var heartbeatHandler: HeartbeatHandler? = null
    /**
     * onFreeTimeEnd reports now minus this value as the elapsed milliseconds, e.g. a start of
     * 10000 and a current time of 70000 are reported as "60000".
     */
    @JvmField var startTimeMillis = 0L
    @JvmField var initTime = 0L
    @JvmField var firstStartReported = false
    var inviteTimeoutHandler: InviteTimeoutHandler? = null
    var heartbeatCallback: HttpCallback? = null
    /**
     * Counts deep-chat seconds: each run makes the container visible, adds one, shows the
     * formatted value and reposts itself one second later. Only resetState's
     * handler.removeCallbacksAndMessages ends the chain.
     */
    val continuedTimeRunnable = object : Runnable {
        override fun run() {
            if (continuedTimeContainer.visibility != View.VISIBLE) {
                continuedTimeContainer.visibility = View.VISIBLE
            }
            continuedTimeSeconds++
            tvContinuedTime.text = continuedTimeSeconds.formatToTimeString()
            handler?.postDelayed(this, 1000)
        }

    }
    var continuedTimeSeconds: Int = 0
    var loadingDialog: GuideDialog? = null
    /**
     * The connecting flag makes repeated calls start the quit countdown only once per connection.
     */
    override fun onMatchOnGoing() {
        if (connecting) return
        super.onMatchOnGoing()
        showQuitCountdown()
        connecting = true
    }

    /**
     * Returning to loading re-enables quitting and drops any pending charge heartbeat and player
     * messages.
     */
    override fun showLoadingFragment() {
        super.showLoadingFragment()
        restoreQuitButton()
        heartbeatHandler?.removeCallbacksAndMessages(null)
        playerHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Fills the partner header from matchInfo, using an empty name and country and a fan count of
     * 0 when values are missing.
     */
    override fun initChatList() {
        super.initChatList()
        ImageLoader.loadAvatar(this, matchInfo?.avatar, findViewById<ImageView>(R.id.ivAudienceAvatar))
        ImageLoader.loadImage(this, matchInfo?.countryIcon, findViewById<ImageView>(R.id.ivAudienceCountry))
        findViewById<android.widget.TextView>(R.id.tvAudienceName).text = matchInfo?.user_nickname ?: ""
        findViewById<android.widget.TextView>(R.id.tvLikeNum).text = (matchInfo?.fans ?: 0).toString()
        findViewById<android.widget.TextView>(R.id.tvCountryName).text = matchInfo?.countryName ?: ""
        restoreQuitButton()
    }


    /**
     * Hides the quit button and shows the progress ring for hangUpSeconds. Any earlier timer is
     * cancelled before the new one is made, so only one counts down; e.g. 5 seconds gives a 5000
     * ms timer ticking every 50 ms.
     */
    fun showQuitCountdown() {
        findViewById<ImageView>(R.id.ivQuit).visibility = View.GONE
        quitEnabled = false
        findViewById<ImageView>(R.id.quit_waiting_progressBar_bg).visibility = View.VISIBLE
        findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar).visibility = View.VISIBLE
        quitCountDownTimer?.cancel()
        quitCountDownTimer =
            ProgressCountDownTimer(hangUpSeconds * 1000L, this, findViewById<ImageView>(R.id.ivQuit), findViewById<ImageView>(R.id.quit_waiting_progressBar_bg), findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar))
        quitCountDownTimer?.start()
    }

    /**
     * Counts down the wait before quitting is allowed. Only weak references are kept, so a pending
     * timer does not hold on to a destroyed activity or its views.
     */
    class ProgressCountDownTimer(
        millisInFuture: Long,
        activity: MatchAudienceActivity,
        quitButton: ImageView,
        progressBarBg: ImageView,
        progressBar: EdithProgressBar
    ) : CountDownTimer(millisInFuture, 50) {
        private val totalMillis = millisInFuture
        private val activityRef = WeakReference(activity)
        private val quitButtonRef = WeakReference(quitButton)
        private val progressBarBgRef = WeakReference(progressBarBg)
        private val progressBarRef = WeakReference(progressBar)

        /**
         * Enables quitting and swaps the ring for the quit button, unless the activity is already
         * finishing.
         */
        override fun onFinish() {
            activityRef.get()?.apply {
                if (isFinishing) return
                quitEnabled = true
                quitButtonRef.get()?.visibility = View.VISIBLE
                progressBarBgRef.get()?.visibility = View.GONE
                progressBarRef.get()?.visibility = View.GONE
            }
        }

        /**
         * Progress is elapsed milliseconds against the maximum set in initNestedContent; e.g.
         * total 5000 and 3200 remaining gives 1800 of 5000.
         */
        override fun onTick(millisUntilFinished: Long) {
            progressBarRef.get()?.setProgress((totalMillis - millisUntilFinished).toInt(), false)
        }

    }


    /**
     * Charges for the deep chat once a minute. Message 1188 sends a charge request, then re-sends
     * itself after 60000 ms. The TimeChargeCallback is created once and reused for every charge.
     */
    class HeartbeatHandler(activity: MatchAudienceActivity) : Handler() {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activityRef.get()?.apply {
                if (isFinishing) return
                if (msg.what == 1188) {
                    if (heartbeatCallback == null) {
                        heartbeatCallback = TimeChargeCallback(this)
                    }
                    matchInfo?.apply {
                        // The charge request is skipped while there is no room id, but the next
                        // beat is still scheduled.
                        if (deepChatRoomId != null) {
                            CallManager.chargeDeepChat(this.id, deepChatRoomId, heartbeatCallback)
                        }
                    }
                    heartbeatHandler?.sendEmptyMessageDelayed(1188, 1000 * 60L)
                }
            }
        }
    }


    /**
     * Cancels and drops the countdown, then shows the quit button at once and hides the progress
     * ring.
     */
    fun restoreQuitButton() {
        quitCountDownTimer?.cancel()
        quitCountDownTimer = null
        quitEnabled = true
        findViewById<ImageView>(R.id.ivQuit).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.quit_waiting_progressBar_bg).visibility = View.GONE
        findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar).visibility = View.GONE

    }

    /**
     * Reads match settings from the intent with defaults: a 15-second tip delay, a 5-second
     * hang-up wait, a 2-second guide loop and no free time. hangUpSeconds must be read before the
     * progress maximum below uses it.
     */
    override fun initNestedContent() {
        super.initNestedContent()
        intent?.apply {
            getIntExtra("SELECTED_GENDER_OPTION", 0)
            attentTipDelay = getIntExtra("WAIT_TIME", 15)
            hangUpSeconds = getIntExtra("EXIT_WAITING_TIME", 5)
            guideList = getStringArrayListExtra("loading_guide_list")
            guideIntervalSeconds = getIntExtra("loading_guide_loop_second", 2)
            getLongExtra("match_type_failure_delay_second", 60000L)
            randomAvatars = getStringArrayListExtra("match_loading_random_avatars")
            freeTime = getIntExtra("free_match_time", 0)
        }
        rootView = findViewById(R.id.matchAudienceRoot)
        playView = findViewById(R.id.surfaceView)
        mPushView = findViewById(R.id.textureViewPush)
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
        continuedTimeContainer = findViewById(R.id.tv_deep_chat_continued_time_container)
        tvContinuedTime = findViewById(R.id.tv_deep_chat_continued_time)
        clLikeNum = findViewById(R.id.cl_like_num)
        freeTimeBar = findViewById(R.id.epb_free_time)
        clFreeTip = findViewById(R.id.cl_free_tip)
        tvFreeTime = findViewById(R.id.tv_free_time)
        tipAttent = findViewById(R.id.tv_tip_attent)
        findViewById<ImageView>(R.id.ivBeauty).setOnClickListener(MatchAudienceBackClickListener(this))
        findViewById<ImageView>(R.id.ivQuit).setOnClickListener(MatchAudienceBackClickListener2(this))
        successAnimView.addAnimatorListener(hideSuccessListener)
        findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar).setEdithProgressBarTextGenerator(CountdownTextGenerator.INSTANCE)
        // The maximum is the hang-up wait in milliseconds, the unit onTick reports progress in.
        findViewById<EdithProgressBar>(R.id.quit_waiting_progressBar).setMaxValue(hangUpSeconds * 1000)
        val scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.match_deep_chat_scale)

        // Listeners are bound only after every view field above has been assigned.
        super.bindListeners()
    }

    /**
     * Marks the screen as matching, posts message 404 after attentTipDelay seconds (15 gives 15000
     * ms) and builds the player once. Each call posts message 0 to playerHandler two seconds
     * later.
     */
    override fun scheduleTimeout() {
        shouldMatch = true
        matchTimeoutHandler.sendEmptyMessageDelayed(404, attentTipDelay * 1000L)
        if (playerHandler == null) {
            playerHandler = Handler(MatchPlayerHandler(this))
        }
        if (player == null) {
            // Local cache in the app cache directory, capped at 100 seconds of media and 200 MB.
            val config = CacheConfig().apply {
                mEnable = true // 启用本地缓存
                mMaxDurationS = 100
                mDir = this@MatchAudienceActivity.cacheDir.absolutePath // 设置缓存目录
                mMaxSizeMB = 200 // 最大可用MB

            }
            player = AliPlayerFactory.createAliPlayer(this.applicationContext).apply {
                setAutoPlay(true)
                setLoop(false)
                setVolume(1f)
                setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                setCacheConfig(config)
                // Buffer values are in milliseconds: playback starts after 500 ms is buffered and
                // buffers up to 50000 ms. Network requests time out after 5000 ms, with two
                // retries.
                val playerConfig = getConfig().apply {
                    mMaxBufferDuration = 50000
                    mMaxDelayTime = 5000
                    mHighBufferDuration = 3000
                    mStartBufferDuration = 500
                    mNetworkTimeout = 5000
                    mNetworkRetryCount = 2
                }
                setConfig(playerConfig)
            }
            // Each listener receives the activity, so player callbacks are handled by the
            // app.callback classes rather than in this file.
            player?.setOnLoadingStatusListener(MatchAudienceLoadingListener(this))
            player?.setOnStateChangedListener(MatchAudiencePlayerListener(this))
            player?.setOnErrorListener(MatchAudienceErrorListener(this))
            player?.setOnInfoListener(MatchAudienceInfoListener(this))
            player?.setOnRenderingStartListener(MatchRenderingStartListener(this))
            player?.setOnCompletionListener(MatchAudienceCompletionListener(this))
            EventReporter.report(PageStatEvent("01010120000", "", "", "", "", 22))
        }
        playerHandler?.sendEmptyMessageDelayed(0, 2000)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_match_audience
    }

    /**
     * Ends the current deep chat for this match id and room.
     */
    override fun onDeepChatEnd() {
        CallManager.endDeepChat(matchInfo?.id, deepChatRoomId, "2", null)
    }

    /**
     * The loading fragment handles Back first while it is visible. Otherwise the hang-up dialog
     * appears only once quitting is enabled. The dialog is built once and reused; confirming
     * resets state, and also cancels the match during a deep chat.
     */
    override fun onBackPressed() {
        if (!matchLoadingFragment.isHidden) {
            matchLoadingFragment.onBackPressed()
        } else if (quitEnabled) {
            if (hangUpDialog == null) {
                val builder = DialogUitl.Builder(this)
                builder.title = null
                builder.content = WordUtil.getString(ChatR.string.chat_hang_up_tip_video)
                builder.cancelable = true
                builder.cancelableOutside = true
                builder.clickCallback = object : DialogUitl.SimpleCallback {
                    override fun onConfirmClick(dialog: Dialog?, content: String?) {
                        trackSubmitExit()
                        if (isDeepChatting) {
                            resetState()
                            cancelMatch()
                        } else {
                            resetState()
                        }
                    }
                }
                hangUpDialog = builder.build()
            }
            hangUpDialog?.show()
        }
    }

    /**
     * Has two outcomes. While shouldMatch is set, it stops the stream, opens coin recharge and
     * marks the recharge as pending, so the match ends when the user returns. Otherwise it accepts
     * the deep-chat invite, and isProcessing rejects repeat taps until the request finishes.
     */
    override fun onFreeTimeEnd() {
        if (shouldMatch) {
            wasInterrupted = true
            AppRouter.openCoinCharge("match_DChatVideo")
            player?.stop()
            rechargePending = true
            val time = (System.currentTimeMillis() - startTimeMillis).toString()
            EventReporter.report(
                PageStatEvent(
                    "01010120000",
                    time,
                    "",
                    matchInfo?.video_url ?: "",
                    28
                )
            )
            return
        }
        if (isProcessing) {
            ToastUtil.show(getString(BaseR.string.please_dont_repeat_your_action))
            return
        }
        isProcessing = true
        AnalyticsTracker.acceptDeepChatInvite(
            matchInfo?.id,
            2,
            matchInfo?.roomId,
            object : LiveParamsCallback() {
                override fun onError(msg: String?) {
                    super.onError(msg)
                    EventReporter.report(PageStatEvent("01010000000", 24))
                    resetState()
                }

                // Nothing runs once the activity is finishing. Code 0 joins the deep chat. Code
                // 1008 resets, and also cancels the match when the session was interrupted. Any
                // other code reports and resets.
                override fun onSuccess(code: Int, msg: String?, info: Array<String?>?) {
                    if (isFinishing) return
                    if (code == 0) {
                        super.onSuccess(code, msg, info)
                        // 关闭可能存在的loading
                        this@MatchAudienceActivity.loadingDialog?.let {
                            if (it.isAdded) {
                                it.dismissAllowingStateLoss()
                            }
                            this@MatchAudienceActivity.loadingDialog = null
                        }

                        // The room id comes from the "showid" key of the first info entry parsed
                        // as JSON; an empty result only dismisses the loading dialog.
                        if (info != null && info.isNotEmpty()) {
                            val json = com.alibaba.fastjson.JSON.parseObject(info[0])
                            deepChatRoomId = json.getString("showid")
                            isDeepChatting = true
                            if (inviteTimeoutHandler == null) {
                                inviteTimeoutHandler = InviteTimeoutHandler(this@MatchAudienceActivity)
                            }
                            // If nothing else clears it, InviteTimeoutHandler resets the session
                            // 6000 ms after acceptance.
                            inviteTimeoutHandler?.sendEmptyMessageDelayed(2299, 6000)
                            val mi = matchInfo
                            val mc = deepChatRoomId
                            val ml = matchInfo
                            val reportCallback = ReportCallback(
                                matchInfo?.id,
                                "action:39",
                                "目前在Match界面，用户收到了Deepchat邀请，并接受。此时已通过请求接口"
                            )
                            val userBean = CommonAppConfig.getInstance().userBean
                            // Tells the partner over IM, with action 39, that the invite was
                            // accepted, sending both the match room and the deep-chat room. This
                            // is only sent when a logged-in user exists.
                            if (userBean != null) {
                                val command = JsonRequestBuilder.create("method", "matchV3")
                                // Actions are sent as bytes, the same type onMatchV3ImEvent
                                // compares incoming actions against.
                                command.put("action", 39.toByte())
                                command.put("id", userBean.id)
                                command.put("zego_room_id", ml?.roomId)
                                command.put("match_real_zego_room_id", mc)
                                command.put("platform", "Android")
                                command.put("version", CommonAppConfig.getInstance().version)
                                ChatManager.getInstance().sendCommand(
                                    mi?.id,
                                    command.toJSONString(),
                                    false,
                                    reportCallback
                                )
                            }
                            EventReporter.report(
                                ActionEvent("01010000000", matchInfo?.id, 1)
                            )
                            hangUp()
                            val inviteMsg = getString(R.string.match_deep_chat_ready_enter_chat_tips_invite)
                            this@MatchAudienceActivity.loadingDialog = null
                            // The handler is created on first use, and the seconds counter starts
                            // 50 ms later.
                            if (handler == null) {
                                handler = Handler()
                            }
                            handler?.postDelayed(continuedTimeRunnable, 50)
                        }
                    } else {
                        if (code == 1008) {
                            if (wasInterrupted) {
                                resetState()
                                cancelMatch()
                            } else {
                                resetState()
                            }
                        } else {
                            EventReporter.report(PageStatEvent("01010000000", 24))
                            resetState()
                        }
                    }
                }

                // Runs after success or error, so a new invite accept becomes possible again
                // either way.
                override fun onFinish() {
                    super.onFinish()
                    isProcessing = false
                }
            })
    }

    /**
     * Both branches reset, but the match is also cancelled when the session was interrupted or
     * already in a deep chat.
     */
    override fun onUserExited() {
        if(!wasInterrupted&&!isDeepChatting){
            resetState()
        }else{
            resetState()
            cancelMatch()
        }
    }

    /**
     * Common stop path. It clears the invite timeout and every callback on handler, which stops
     * the seconds counter. It closes the loading dialog, zeroes the counters, reloads the wait
     * time, cancels free time and message 404, and stops playback. The charge heartbeat is not
     * touched here.
     */
    fun resetState() {
        // 停止邀请倒计时
        inviteTimeoutHandler?.removeCallbacksAndMessages(null)
        handler?.removeCallbacksAndMessages(null)
        wasInterrupted = false
        loadingDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
            loadingDialog = null
        }
        rechargePending = false
        continuedTimeSeconds = 0
        waitTimeSeconds = CommonAppConfig.getInstance().config.dpcAudienceWaitTime
        freeTimeTimer?.cancel()
        timeoutHandler.removeMessages(404)
        player?.stop()
        onStreamDeleted()
    }

    /**
     * Stops the invite timeout and starts charging at once. Pending beats are cleared first, so
     * only one one-minute chain runs.
     */
    override fun onOpponentLeft() {
        // 停止邀请倒计时
        inviteTimeoutHandler?.removeCallbacksAndMessages(null)
        if (heartbeatHandler == null) {
            heartbeatHandler = HeartbeatHandler(this)
        } else {
            heartbeatHandler?.removeCallbacksAndMessages(null)
        }
        heartbeatHandler?.sendEmptyMessage(1188)
    }

    /**
     * Message 2299 reports an invite timeout and resets the session; unlike HeartbeatHandler, it
     * does not check isFinishing.
     */
    class InviteTimeoutHandler(activity: MatchAudienceActivity) : Handler() {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activityRef.get()?.apply {
                if (msg.what == 2299) {
                    EventReporter.report(AnalyticsEvent("01010000000", 27))
                    resetState()
                }
            }
        }

    }

    /**
     * Coming back from the recharge page while a recharge is pending ends the session.
     */
    override fun onResume() {
        super.onResume()
        if (rechargePending) {
            resetState()
        }
    }

    /**
     * Drops pending player and heartbeat messages, then stops and releases the player. The field
     * is nulled so later null-safe calls skip it.
     */
    override fun onDestroy() {
        playerHandler?.removeCallbacksAndMessages(null)
        heartbeatHandler?.removeCallbacksAndMessages(null)
        player?.stop()
        player?.release()
        player = null
        super.onDestroy()

    }

    override fun onAudienceEvent(event: MatchV3ImEvent) {
    }

    override fun onAnchorEvent(event: MatchV3ImEvent) {
    }

    /**
     * Clears the interrupted flag, and resets only when the audience wait time is used up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestoreMatchChargeState(event: RestoreMatchChargeStateEvent) {
        wasInterrupted = false
        if (waitTimeSeconds <= 0) {
            resetState()
        }
    }

    /**
     * Only events whose zego_room_id matches the current match room are acted on. Action 38 is
     * reported only while the loading fragment is hidden. Action 40 resets the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatchV3ImEvent(event: MatchV3ImEvent) {
        when (event.action) {
            38.toByte() -> {
                val content = JSON.parseObject(event.content)
                val roomId = content.getString("zego_room_id")
                if (matchInfo?.roomId == roomId) {
                    if (matchLoadingFragment.isHidden) {
                        EventReporter.report(
                            AnalyticsEvent(
                                "01010121100",
                                matchInfo?.id,
                                matchInfo?.video_url,
                                13
                            )
                        )
                    }
                }
            }
            40.toByte() -> {
                val content = JSON.parseObject(event.content)
                val roomId = content.getString("zego_room_id")
                if (matchInfo?.roomId == roomId) {
                    resetState()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun rechargeResult(event: MatchDeepChatRechargeResultEvent) {

    }

    /**
     * A recharge stop event ends the session only while this screen is waiting on a recharge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeStop(event: MatchChargeEvent) {
        if (rechargePending) {
            resetState()
        }
    }

    /**
     * A ban ends the session through the common reset path.
     */
    override fun onBanned() {
        resetState()
    }

    /**
     * This screen always plays the audience role.
     */
    override fun isAnchor(): Boolean = false
}
