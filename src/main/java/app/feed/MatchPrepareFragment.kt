/*
 * Runs the pre-match screen: a live camera preview passed through a beauty filter, the user's
 * avatar, nickname and coin balance, a pulsing start tip, and free-count or price badges taken
 * from a match-settings bean. The lifecycle drives the preview. onResume starts it, behind a
 * permission runnable on the first resume only, and onPause stops it and destroys the video
 * engine. onDestroyView unregisters from the event bus and cancels pending requests. startMatch
 * branches on the user's isAlAuth flag and then copies values from matchSetting into intent
 * extras, using fixed defaults whenever the settings or a field are null.
 */
package app.feed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.beauty.FURenderer
import com.galnovo.common.CommonAppContext
import com.galnovo.common.bean.UserBean
import com.galnovo.common.event.FastMatchRematchEvent
import com.galnovo.common.event.PBanEvent
import com.galnovo.common.widget.roundwidget.OhRoundConstraintLayout
import com.galnovo.main.activity.MatchAnchorActivity
import com.galnovo.main.activity.MatchAudienceActivity
import com.galnovo.main.bean.MatchV3SettingBean
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoVideoBufferType
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.AppPreferences
import api.FeedApi
import app.beauty.BeautyVideoHandler
import org.greenrobot.eventbus.EventBus
import listener.PermissionCallback
import app.config.CommonAppConfig
import app.config.IconRes
import app.dialog2.FreeMatchTimeDialog
import app.dialog2.PBanDialog
import image.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import permission.ProcessResultUtil
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.LayoutRes
import com.alibaba.android.arouter.launcher.ARouter
import stats.PageStatEvent
import stats.SpmClickEvent
import report.EventReporter
import app.transform.RoundedCornersTransform

/**
 * The fragment is its own OnTouchListener so that touching the tip text, the arrow icon or the
 * close icon hides the tip group.
 */
class MatchPrepareFragment : Fragment(), OnTouchListener {
    /**
     * Checked in onResume on every resume after the first; when it is true the preview is started
     * again there.
     */
    var needRestartPreview = false
    /**
     * The Handler callback stops the preview for any Message sent to this handler. Runnables
     * posted with post() run on their own and bypass the callback. startPreview and onDestroyView
     * clear everything that is queued.
     */
    lateinit var mainHandler: Handler
    /**
     * Built in onViewCreated, started in onResume and paused in onPause.
     */
    var tipsAnimator: ObjectAnimator? = null
    var matchDialog: ProcessResultUtil? = null
    /**
     * A new TextureView is created on every startPreview and set back to null by stopPreview.
     */
    var previewView: TextureView? = null
    /**
     * Filled from the MATCH_SETTING parcelable argument in onViewCreated. When it is null, every
     * startMatch extra falls back to its default and the price badge keeps its layout state.
     */
    @JvmField var matchSetting: MatchV3SettingBean? = null
    /**
     * Created in startPreview and destroyed and nulled in stopPreview, so it exists only while a
     * preview runs.
     */
    var zegoEngine: ZegoExpressEngine? = null
    /**
     * Makes startPreview and stopPreview idempotent: a second start or a second stop in a row
     * returns at once.
     */
    var isPreviewing: Boolean = false
    var videoProcessHandler: BeautyVideoHandler? = null
    /**
     * Assigned only in the branch of startPreview that builds a new engine; stopPreview releases
     * it.
     */
    lateinit var beautyRenderer: FURenderer
    /**
     * Its genderId is sent to either match activity as SELECTED_GENDER_OPTION.
     */
    var genderOption: MatchGender = MatchGender.Both
    /**
     * When false, onResume skips the animation, the preview, the coin refresh and the requests,
     * and only resets the stored gender choice.
     */
    var animateOnResume = true
    companion object {
        const val DEFAULT_INDEX = 0
        @JvmStatic
        fun startMatch(it: MatchPrepareFragment) {
            // Returns silently when the fragment is no longer attached to an activity.
            val activity = it.activity ?: return
            // The tip is hidden before the branch is chosen, so it also disappears when only the
            // recharge screen opens.
            it.requireView().findViewById<Group>(IdRes.match_prepare_tip_group).visibility = View.GONE
            val userBean = CommonAppConfig.getInstance().userBean
            if (userBean.isAlAuth) {
                // Tears the preview engine down before the next activity opens; the isPreviewing
                // guard makes this a no-op when nothing is previewing.
                it.stopPreview()
                val intent = Intent(activity, MatchAnchorActivity::class.java)
                val genderOption = it.genderOption
                val selectedGenderIndex = genderOption.genderId
                // Each value falls back when matchSetting or the field is null. A null
                // matchSetting gives WAIT_TIME 15, EXIT_WAITING_TIME 5, loop 2, deep chat 8,
                // failure delay 60000 and a null tips list.
                val waitingConnection = it.matchSetting?.waiting_seconds_per_match ?: 15
                val waitingConnectionCancel = it.matchSetting?.exit_waiting_seconds ?: 5
                // toCollection copies the tips into a new ArrayList, because
                // putStringArrayListExtra accepts only an ArrayList.
                val loadingGuideList: ArrayList<String>? = it.matchSetting?.tips?.toCollection(ArrayList())
                val loadingGuideLoopTime = it.matchSetting?.tips_waiting_seconds ?: 2
                val anchorChatTime = it.matchSetting?.deep_chat_waiting_seconds ?: 8
                val matchAudienceFailureDelay = it.matchSetting?.match_type_failure_delay_seconds ?: 60000L
                val randomAvatars = it.matchSetting?.anchor_random_avatars?.toCollection(ArrayList())
                intent.putExtra("SELECTED_GENDER_OPTION", selectedGenderIndex)
                intent.putExtra("WAIT_TIME", waitingConnection)
                intent.putExtra("EXIT_WAITING_TIME", waitingConnectionCancel)
                intent.putStringArrayListExtra("loading_guide_list", loadingGuideList)
                intent.putExtra("loading_guide_loop_second", loadingGuideLoopTime)
                intent.putExtra("deep_chat_waiting_second", anchorChatTime)
                intent.putExtra("match_type_failure_delay_second", matchAudienceFailureDelay)
                // The avatar ArrayList goes in through putExtra's Serializable overload, unlike
                // the tips, which use the string-list extra.
                intent.putExtra("match_loading_random_avatars", randomAvatars)
                activity.startActivity(intent)
                return
            }

            // Reached only by users without isAlAuth. When need_charge is 1, no match starts and
            // the preview keeps running. The recharge screen receives matchCoin as text, so 30
            // becomes "30".
            if (it.matchSetting != null && it.matchSetting?.need_charge == 1) {
                EventReporter.report(
                    PageStatEvent(
                            "01010110600",
                            "",
                            "",
                            "",
                            "",
                            22,
                        ))
                ARouter.getInstance().build("/main/PrepareMatchRechargeDialogActivity")
                    .withString("timeCoin", it.matchCoin.toString())
                    .navigation()
            } else {
                // This path matches the anchor path, with two differences: it has no deep chat
                // extra, and it adds free_match_time.
                it.stopPreview()
                val intent = Intent(activity, MatchAudienceActivity::class.java)
                val genderOption = it.genderOption
                val selectedGenderIndex = genderOption.genderId
                val waitingConnection = it.matchSetting?.waiting_seconds_per_match ?: 15
                val waitingConnectionCancel = it.matchSetting?.exit_waiting_seconds ?: 5
                val loadingGuideList: ArrayList<String>? = it.matchSetting?.tips?.toCollection(ArrayList())
                val loadingGuideLoopTime = it.matchSetting?.tips_waiting_seconds ?: 2
                val matchAudienceFailureDelay = it.matchSetting?.match_type_failure_delay_seconds ?: 60000L
                val randomAvatars = it.matchSetting?.anchor_random_avatars?.toCollection(ArrayList())
                // Defaults to 0 when the settings or odd_match_times are missing.
                val freeMatchTime = it.matchSetting?.odd_match_times ?: 0
                intent.putExtra("SELECTED_GENDER_OPTION", selectedGenderIndex)
                intent.putExtra("WAIT_TIME", waitingConnection)
                intent.putExtra("EXIT_WAITING_TIME", waitingConnectionCancel)
                intent.putStringArrayListExtra("loading_guide_list", loadingGuideList)
                intent.putExtra("loading_guide_loop_second", loadingGuideLoopTime)
                intent.putExtra("match_type_failure_delay_second", matchAudienceFailureDelay)
                intent.putExtra("match_loading_random_avatars", randomAvatars)
                intent.putExtra("free_match_time", freeMatchTime)
                activity.startActivity(intent)
            }
        }
    }
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment. The
     * callback returns false, so the handler's own handleMessage still runs after the preview
     * stops.
     */
    init {
        mainHandler = Handler(Handler.Callback {
            stopPreview()
            return@Callback false
        })
    }

    /**
     * Delivered on the main thread only while the fragment is registered, which is from
     * onViewCreated to onDestroyView. The match start is wrapped in a RequestPermissionsRunnable
     * posted to mainHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fastRematch(event: FastMatchRematchEvent) {
        mainHandler.post(RequestPermissionsRunnable(this) {
            startMatch(this)
        })
    }

    fun startPreview() {
        // Clears queued work first, so a pending stop message cannot tear down the preview this
        // call is about to start.
        mainHandler.removeCallbacksAndMessages(null)
        if (isPreviewing) {
            return
        }
        isPreviewing = true
        val userBean = CommonAppConfig.getInstance().userBean
        // Shows the free-match hint at most once per settings bean, and only to users without
        // isAlAuth whose settings carry is_hint 1. The dialog receives freeCount as FREE_COUNT.
        if (!userBean.isAlAuth) {
            if (matchSetting?.is_hint == 1) {
                val freeMatchTimeDialog = FreeMatchTimeDialog()
                val data = Bundle()
                data.putInt("FREE_COUNT",freeCount)
                freeMatchTimeDialog.arguments = data
                freeMatchTimeDialog.dialog?.setOnDismissListener(EmptyDismissListener.INSTANCE)
                freeMatchTimeDialog.show(childFragmentManager, "MatchPrepareChargeDialog")
                // Clearing the flag on the shared bean keeps later starts with the same settings
                // from showing the hint again.
                matchSetting?.is_hint = 0
            }
        }
        // The engine is rebuilt when either this fragment's reference or the engine's static
        // instance is gone. stopPreview destroys both, so after any stop the next start creates a
        // fresh beauty renderer, engine and processing handler.
        if (zegoEngine == null || ZegoExpressEngine.getEngine() == null) {
            FURenderer.setup(CommonAppContext.sInstance)
            beautyRenderer = FURenderer.getInstance()
            zegoEngine = ZegoExpressEngine.createEngine(
                0L,
                "YOUR_ZEGO_APP_SIGN",
                false,
                ZegoScenario.GENERAL,
                CommonAppContext.sInstance,
                null
            )
            // Custom processing with GL_TEXTURE_2D buffers is enabled before the handler is
            // attached, so preview frames are handed to BeautyVideoHandler, which wraps the beauty
            // renderer.
            val config = ZegoCustomVideoProcessConfig()
            config.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D
            zegoEngine?.enableCustomVideoProcessing(true, config)
            videoProcessHandler = BeautyVideoHandler(beautyRenderer)
            ZegoExpressEngine.getEngine().setCustomVideoProcessHandler(videoProcessHandler)
        }
        val previewContainer = requireView().findViewById<FrameLayout>(IdRes.main_match_v3_prepare_fragment_preview_container)
        // The container is emptied only when an earlier TextureView exists. A new one is always
        // added, with -1 by -1 meaning MATCH_PARENT in both directions.
        if (previewView != null) {
            previewContainer.removeAllViews()
        }
        previewView = activity?.let { TextureView(it) }
        previewView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        previewContainer.addView(previewView)

        // ASPECT_FILL scales the camera image to cover the whole view and crops whatever
        // overflows.
        zegoEngine?.startPreview(ZegoCanvas(previewView).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
        })
    }

    /**
     * Reverses startPreview: it stops capture, releases both renderers, detaches the processing
     * handler, destroys the static engine and removes the TextureView.
     */
    fun stopPreview() {
        if (!isPreviewing) {
            return
        }
        isPreviewing = false
        // Order mirrors the setup: capture stops first, then the handler's renderer is released
        // and the handler detached, then the engine is destroyed.
        zegoEngine?.stopPreview()
        videoProcessHandler?.renderer?.release()
        zegoEngine?.setCustomVideoProcessHandler(null)
        beautyRenderer.release()
        // Destroys the singleton without a completion callback. Afterwards getEngine() returns
        // null, which makes the next startPreview rebuild everything.
        ZegoExpressEngine.destroyEngine(null)
        zegoEngine = null
        // requireView is valid here because onPause calls this while the view still exists.
        previewView?.let {
            requireView().findViewById<FrameLayout>(IdRes.main_match_v3_prepare_fragment_preview_container).removeView(previewView)
        }
        previewView = null
    }

    override fun onDestroyView() {
        // Unregistering here pairs with register in onViewCreated. The three cancels drop requests
        // under these tags, so their callbacks do not reach a destroyed view.
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        FeedApi.cancel("getMatchV3NewUserGuideSetting")
        FeedApi.cancel("getMatchV3FirstMatchGift")
        FeedApi.cancel("getMatchV3Setting")
        super.onDestroyView()
    }

    /**
     * Set from match_coin by updateMatchViews and passed as text to the recharge screen. It stays
     * 0 when the settings carry no coin value.
     */
    var matchCoin = 0
    override fun onResume() {
        super.onResume()
        if (animateOnResume) {
            tipsAnimator?.start()
            // The first resume posts the start behind a permission runnable and clears firstResume
            // before that runnable runs. Later resumes start directly, and only when
            // needRestartPreview is set.
            if (firstResume) {
                mainHandler.post(RequestPermissionsRunnable(this) {
                    startPreview()
                })
                firstResume = false
            } else if (needRestartPreview) {
                startPreview()
            }
            updateCoinView()
            // Recent-match data is refreshed on every animated resume. Settings are fetched again
            // only for users without isAlAuth, the only users whose badges depend on them.
            FeedApi.requestRecentMatch(RecentMatchCallback(this))
           val userBean = CommonAppConfig.getInstance().userBean
            if (!userBean.isAlAuth) {
                FeedApi.requestMatchSetting(MatchSettingCallback(this))
            }
        }
        //恢复默认选择
        val defaultSelectedGenderId = MatchGender.Both.genderId
        // Runs on every resume, even when animateOnResume is false, and stores Both's genderId.
        val edit = AppPreferences.getInstance().sharedPreferences.edit()
        edit.putInt("matchV3GenderSelectedOptionsPosition", defaultSelectedGenderId)
        edit.apply()
    }

    /**
     * Shows the cached coin value at once, then observes the user under the tag
     * MainMatchV3PrepareFragment. On a non-null result, the text is set again from
     * CommonAppConfig's userBean rather than from the result object.
     */
    fun updateCoinView() {
        val coinView = requireView().findViewById<TextView>(IdRes.main_match_v3_prepare_fragment_coin_number)
        val userBean = CommonAppConfig.getInstance().userBean
        coinView.text = userBean.coin
        FeedApi.observeUser(object : PermissionCallback() {
            override fun onResult(result:Any?) {
                val userData1 = result as UserBean?
                userData1?.let {
                    // Goes through the nullable view property because the result can arrive after
                    // the view is gone; a null view skips the update.
                    val coinView1 = this@MatchPrepareFragment.view?.findViewById<TextView>(IdRes.main_match_v3_prepare_fragment_coin_number)
                    if (coinView1 != null) {
                        val userBean = CommonAppConfig.getInstance().userBean
                        coinView1.text = userBean.coin
                    }
                    // postInvalidate requests a redraw and may be called from any thread.
                    this@MatchPrepareFragment.view?.findViewById<TextView>(IdRes.main_match_v3_prepare_fragment_coin_number)?.postInvalidate()
                }
            }
        }, "MainMatchV3PrepareFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with unregister in onDestroyView. A sticky PBanEvent posted earlier is delivered
        // during this call.
        EventBus.getDefault().register(this)
        val arguments = arguments
        matchSetting = arguments?.getParcelable("MATCH_SETTING")
        // Must come after matchSetting is read, because the badges and matchCoin are derived from
        // it.
        updateMatchViews()

        val userBean = CommonAppConfig.getInstance().userBean
        ImageLoader.load(getActivity(), userBean.avatar, requireView().findViewById<RoundedImageView>(IdRes.main_match_v3_prepare_fragment_user_avatar))
        requireView().findViewById<TextView>(IdRes.main_match_v3_prepare_fragment_user_nickName).text = userBean.userNiceName
        requireView().findViewById<TextView>(IdRes.main_match_v3_prepare_fragment_coin_number).text = userBean.coin

        // The tip pulses between full size and opacity and 80% scale at 5% alpha over 1000 ms,
        // reversing without end. It only starts in onResume.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.05f)
        tipsAnimator = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<TextView>(IdRes.main_match_v3_prepare_fragment_start_matching_tips),
            scaleX,
            scaleY,
            alpha
        )
        tipsAnimator?.addUpdateListener(TipShadowUpdateListener(this))
        tipsAnimator?.setDuration(1000)
        tipsAnimator?.interpolator = LinearInterpolator()
        tipsAnimator?.repeatMode = ValueAnimator.REVERSE
        tipsAnimator?.repeatCount = ValueAnimator.INFINITE

        requireView().findViewById<View>(IdRes.v_match).setOnClickListener(StartMatchClickListener(this))
        requireView().findViewById<RoundedImageView>(IdRes.main_match_v3_prepare_fragment_recently_matched_cover).setOnClickListener(MatchHistoryClickListener(this))

        val configBean = CommonAppConfig.getInstance().config
        val tabListV3 = configBean.tabInfoList
        // True when any configured tab has tabId 1001 and showState 1. Together with isAlAuth
        // being false, this decides whether the switch button appears.
        val selectedTabBean = tabListV3.any{it.tabId == 1001 && it.showState == 1}

        val userBean1 = CommonAppConfig.getInstance().userBean
        if (!userBean1.isAlAuth && selectedTabBean) {
            requireView().findViewById<OhRoundConstraintLayout>(IdRes.main_match_v3_prepare_fragment_switch_to_main_tab_button).visibility = View.VISIBLE
            matchSetting?.anchor_random_avatars?.let {
                // indices 1..3 are shown, so at least four avatars are needed
                if (it.size >= 4) {
                    val iconLoading = IconRes.icon_avatar_placeholder
                    val iconFailed = IconRes.icon_avatar_placeholder
                    val radius = 4
                    // All three loads use the same placeholder for loading and for errors, and a
                    // RoundedCornersTransform with radius 4 and the theme's white color.
                    Glide.with(this).load(it[1]).placeholder(iconLoading)
                        .error(iconFailed)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransform(radius, resources.getColor(
                            ColorRes.white, context?.theme))))
                        .into(requireView().findViewById<ImageView>(IdRes.iv_online_1))
                    Glide.with(this).load(it[2]).placeholder(iconLoading)
                        .error(iconFailed)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransform(radius, resources.getColor(
                            ColorRes.white, context?.theme))))
                        .into(requireView().findViewById<ImageView>(IdRes.iv_online_2))
                    Glide.with(this).load(it[3]).placeholder(iconLoading)
                        .error(iconFailed)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransform(radius, resources.getColor(
                            ColorRes.white, context?.theme))))
                        .into(requireView().findViewById<ImageView>(IdRes.iv_online_3))
                }
            }
            requireView().findViewById<OhRoundConstraintLayout>(IdRes.main_match_v3_prepare_fragment_switch_to_main_tab_button).setOnClickListener(AnchorOnlineClickListener(
                this
            ))
        } else {
            requireView().findViewById<OhRoundConstraintLayout>(IdRes.main_match_v3_prepare_fragment_switch_to_main_tab_button).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(IdRes.main_match_v3_prepare_fragment_mask_button).setOnClickListener(BeautyClickListener(this))

        // All three views route to onTouch, which hides the tip group and consumes the touch.
        requireView().findViewById<TextView>(IdRes.tv_match_tip).setOnTouchListener(this)
        requireView().findViewById<ImageView>(IdRes.iv_sj).setOnTouchListener(this)
        requireView().findViewById<ImageView>(IdRes.iv_close_tip).setOnTouchListener(this)

        requireView().findViewById<OhRoundConstraintLayout>(IdRes.rcl_count_or_coin).setOnClickListener(MatchTipClickListener(this))
        requireView().findViewById<ImageView>(IdRes.iv_free_or_coin).setOnClickListener(MatchPriceTipClickListener(this))
        // One shared listener instance instead of a new object bound to this fragment.
        requireView().findViewById<OhRoundConstraintLayout>(IdRes.main_match_v3_prepare_fragment_bottom_options_area).setOnClickListener(MatchPrepareClickListener.INSTANCE)
        matchDialog = ProcessResultUtil(getActivity())
        val preferences = AppPreferences.getInstance()
        // Saves the current epoch milliseconds as lastEnterMatchTime each time the view is
        // created.
        let {
            val currentTimeMillis = System.currentTimeMillis()
            val edit = preferences.sharedPreferences.edit()
            edit.putLong("lastEnterMatchTime", currentTimeMillis)
            edit.apply()
        }
        EventReporter.report(SpmClickEvent("01010320000", null).apply { biz_action = "ShowSPM" })
    }

    /**
     * Holds the last positive odd_match_times seen by updateMatchViews; a count of 0 or less
     * leaves the earlier value in place.
     */
    var freeCount = 0

    /**
     * T is inferred from what the caller expects, for example val t: TextView = findView(id).
     */
    fun <T : View> findView(id: Int): T = requireView().findViewById(id)
    /**
     * Refreshes matchCoin and the badges from matchSetting; it needs the view, so it may only run
     * after onCreateView.
     */
    fun updateMatchViews() {
        matchSetting?.match_coin?.let {
            matchCoin = it.toInt()
        }
        val userBean = CommonAppConfig.getInstance().userBean
        // Users with isAlAuth get all three badge areas hidden. For other users, a null
        // odd_match_times leaves the badge contents unchanged but still shows the areas.
        if (!userBean.isAlAuth) {
            val freeCount = matchSetting?.odd_match_times
            if (freeCount != null) {
                // With odd_match_times 3, the free icon shows, the coin icon is hidden and the
                // text reads "x3". With 0 or less, the pay icon and coin icon show and the text is
                // match_coin's string form.
                if (freeCount > 0) {
                    this.freeCount = freeCount
                    requireView().findViewById<ImageView>(IdRes.iv_free_or_coin).setImageResource(DrawableIds.icon_match_free)
                    requireView().findViewById<ImageView>(IdRes.main_match_v3_prepare_fragment_time_coin).visibility =  View.GONE
                    requireView().findViewById<TextView>(IdRes.tv_count_or_coin).text = "x$freeCount"
                } else {
                    requireView().findViewById<ImageView>(IdRes.iv_free_or_coin).setImageResource(DrawableIds.icon_match_need_pay)
                    requireView().findViewById<ImageView>(IdRes.main_match_v3_prepare_fragment_time_coin).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(IdRes.tv_count_or_coin).text = matchSetting?.match_coin.toString()
                }
            }
            requireView().findViewById<OhRoundConstraintLayout>(IdRes.main_match_v3_prepare_fragment_bottom_options_area).visibility = View.VISIBLE
            requireView().findViewById<OhRoundConstraintLayout>(IdRes.rcl_count_or_coin).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(IdRes.iv_free_or_coin).visibility = View.VISIBLE
        } else {
            requireView().findViewById<OhRoundConstraintLayout>(IdRes.main_match_v3_prepare_fragment_bottom_options_area).visibility = View.GONE
            requireView().findViewById<OhRoundConstraintLayout>(IdRes.rcl_count_or_coin).visibility = View.GONE
            requireView().findViewById<ImageView>(IdRes.iv_free_or_coin).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_main_match_v3_prepare, container, false)
    }

    var firstResume = true
    /**
     * Pausing the tip and stopping the preview here releases the engine and renderers whenever the
     * fragment leaves the resumed state.
     */
    override fun onPause() {
        tipsAnimator?.pause()
        stopPreview()
        super.onPause()
    }

    /**
     * Sticky, so a ban event posted before registration is still handled. Removing it stops the
     * dialog from reappearing on the next registration. When the activity is null or finishing,
     * the event stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showPBanDialog(event: PBanEvent) {
        if (activity?.isFinishing == false) {
            EventBus.getDefault().removeStickyEvent(event)
            val view = requireView().findViewById<FrameLayout>(IdRes.main_match_v3_prepare_fragment_preview_container)
            // The dialog opens 300 ms later through the preview container's message queue.
            view.postDelayed({
                val pBanDialog = PBanDialog()
                pBanDialog.show(childFragmentManager, "PBanDialog")
            }, 300)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val group = requireView().findViewById<Group>(IdRes.match_prepare_tip_group)
        group.visibility = View.GONE
        // Returning true consumes the touch, so the touched view gets no further handling for it.
        return true
    }
}
