/*
 * Shows a waiting screen while a match partner is requested from the server, then plays a hit
 * animation once a partner is known. onViewCreated reads the arguments, starts the radar and
 * avatar animators, starts guide-text rotation through MatchHandler and calls requestMatch. A
 * match can arrive from the HTTP result (code 0) or from an IM MatchV4ImEvent. Whichever arrives
 * first sets matchFound, calls callback.onMatched, runs showMatchHit and clears the handler's
 * pending messages. Showing the fragment again starts a fresh round through resetMatching, and
 * hiding it drops all queued messages. startAnimations must have run before cancelAnimations,
 * because the animators are lateinit.
 */
package app.feed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import app.DensityUtils
import app.ToastUtil
import base.BackPressHandler
import callback.MatchCallback
import imkit.ChatManager
import app.config.CommonAppConfig
import org.greenrobot.eventbus.EventBus
import image.ImageLoader
import report.EventReporter
import res2.R
import stats.SpmClickEvent
import anim.SmoothInterpolator
import com.alibaba.fastjson.JSON
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.custom.EdithDotLoadingView2
import com.galnovo.common.event.match.MatchStopEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.im.event.MatchV4ImEvent
import com.galnovo.main.bean.MatchV3MatchInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class MatchLoadingFragment : Fragment(), BackPressHandler {

    /**
     * Read from the IS_ANCHOR argument. It selects the anchor or the user match endpoint, and when
     * true the free-time badge is never shown.
     */
    private var isAnchor = false

    /**
     * Remaining free matches shown in the badge. onHiddenChanged lowers it by one each time the
     * fragment is shown again. At zero or below, resetMatching hides the badge.
     */
    private var freeTime = 0

    /**
     * Gets onMatched with the opponent info and free seconds at most once per round, because both
     * match paths check matchFound first.
     */
    var callback: MatchCallback? = null

    /**
     * Avatar URLs for the pulsing row. Fewer than three entries (or null) leaves the row unfilled.
     */
    private var randomAvatars: ArrayList<String>? = null

    /**
     * Lines cycled by MatchHandler into the guide TextView. A null or empty list stops the
     * rotation after the first message.
     */
    private var matchingGuideList: ArrayList<String>? = null

    /**
     * Guard shared by the HTTP and IM match paths so that only the first one shows the hit.
     * resetMatching sets it back to false, and onBackPressed reads it to choose which click code
     * to report.
     */
    var matchFound = false

    /**
     * Assigned on each startAnimations call, like the four animators below. Reading any of them in
     * cancelAnimations before the first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var bgAnimation: ObjectAnimator

    private lateinit var animation2: ObjectAnimator

    private lateinit var displayAnimation1: ObjectAnimator

    private lateinit var displayAnimation2: ObjectAnimator

    private lateinit var displayAnimation3: ObjectAnimator

    /**
     * Created lazily by findCachedView. onDestroyView clears it so that a newly inflated view is
     * looked up fresh.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Tracks which half of randomAvatars and which offsets the avatar row shows. It flips on every
     * repeat of displayAnimation1, and cancelAnimations sets it back to false.
     */
    private var avatarsFlipped = false

    /**
     * Carries both the guide-rotation and the retry messages on the main thread. Clearing it with
     * removeCallbacksAndMessages(null) stops both.
     */
    private val handler = MatchHandler(this)

    /**
     * Incremented before each use and never reset, so the first line shown is index 1. With three
     * lines the order is 1, 2, 0, 1, and so on.
     */
    private var guideIndex = 0

    /**
     * Seconds between guide lines, so the default of 2 gives a delay of 2000 ms.
     */
    private var guideIntervalSecond = 2

    /**
     * Swaps the matching group for the hit group and fills in the opponent's name, flag and
     * country. It then plays a 500 ms pop-in of the user's own avatar. The two slide animators are
     * only built here and passed to MatchedAvatarAnimatorListener with the opponent info.
     */
    private fun showMatchHit(friendBean: MatchV3MatchInfo) {
        // Stops the radar and avatar row and zeroes their offsets before the hit group becomes
        // visible.
        cancelAnimations()

        (findCachedView(R.id.match_v4_loading_fragment_matching_loading_group) as Group).visibility = View.GONE
        (findCachedView(R.id.match_v4_loading_fragment_match_hit_loading_group) as Group).visibility = View.VISIBLE

        (findCachedView(R.id.match_v4_loading_fragment_user_name) as TextView).text = friendBean.user_nickname
        ImageLoader.displayImage(activity, friendBean.countryIcon, findCachedView(R.id.match_v4_loading_fragment_user_country_flag) as ImageView)
        (findCachedView(R.id.match_v4_loading_fragment_user_country_name) as TextView).text = friendBean.countryName

        // The translation is reset to 0 so that a slide from an earlier round does not leave the
        // avatar offset.
        ImageLoader.displayAvatar(activity, CommonAppConfig.getInstance().userBean.avatar, findCachedView(R.id.own_avatar_2) as RoundedImageView)
        (findCachedView(R.id.own_avatar_2) as ImageView).translationX = 0f

        (findCachedView(R.id.own_avatar_2) as ImageView).visibility = View.VISIBLE

        // Real metrics include the system bars, so widthPixels is the full physical width.
        val wm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val point = DisplayMetrics()
        display.getRealMetrics(point)
        val screenWidth = point.widthPixels
        // This is the distance each avatar slides from the centre. For example, a width of 1080 px
        // with 102 dp converting to 306 px gives x = 540 - 306 = 234.
        val x = screenWidth / 2 - DensityUtils.dp2px(activity, 102)

        // The user's avatar moves from the centre to -x, to the left.
        val translationXAnimation1 = ObjectAnimator.ofFloat(findCachedView(R.id.own_avatar_2) as RoundedImageView,
                "translationX", 0f, -x.toFloat())
        translationXAnimation1.duration = 500
        translationXAnimation1.interpolator = LinearInterpolator()

        // The opponent's avatar moves from the centre to +x, to the right, mirroring the user's
        // avatar.
        val translationXAnimation2 = ObjectAnimator.ofFloat(findCachedView(R.id.matched_user_avatar) as RoundedImageView,
                "translationX", 0f, x.toFloat())
        translationXAnimation2.duration = 500
        translationXAnimation2.interpolator = LinearInterpolator()

        // Scale and alpha both run from 0 to 1 together, so the avatar grows in from nothing.
        val holder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val holder2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val holder3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(findCachedView(R.id.own_avatar_2) as RoundedImageView,
                holder1, holder2, holder3)
        scaleAnimation.duration = 500
        scaleAnimation.interpolator = LinearInterpolator()
        scaleAnimation.addListener(MatchedAvatarAnimatorListener(this, friendBean, translationXAnimation1, translationXAnimation2))
        scaleAnimation.start()

    }

    /**
     * Posts MatchStopEvent, reports an exit click and returns true in every case. The report code
     * depends on whether a match had already been found.
     */
    override fun onBackPressed(): Boolean {
        EventBus.getDefault().post(MatchStopEvent())

        val event = if (matchFound) {
            SpmClickEvent("01010340101", null).apply {
                this.biz_action = "ClickSPM"
                this.data["Button_Name"] = "exit"
            }
        } else {
            SpmClickEvent("01010330101", null).apply {
                this.biz_action = "ClickSPM"
                this.data["Button_Name"] = "exit"
            }
        }

        EventReporter.report(event)
        return true
    }

    /**
     * Sends one match request and arms MATCH_FAILED_TIMEOUT. When the timeout fires while the
     * fragment is visible, it calls this method again, which arms another timeout. Requests
     * therefore repeat every 60 s until a match clears the handler or the fragment is hidden.
     */
    private fun requestMatch() {
        val httpCallback = object : NoArrayDataHttpCallback() {
            override fun onError() {
                super.onError()
                // The stop event and toast are only shown while the fragment is visible with a
                // live activity, but the failure report below is sent either way.
                if (!this@MatchLoadingFragment.isHidden) {
                    val activity = activity
                    if (activity != null && !activity.isFinishing) {
                        EventBus.getDefault().post(MatchStopEvent())
                        ToastUtil.show(R.string.poor_signal)
                    }
                }

                val event = SpmClickEvent("01010000000", null).apply {
                    biz_action = "SystemMatchConnectFail"
                }
                EventReporter.report(event)
            }

            override fun onSuccess(code: Int, msg: String?, result: String?) {
                // Results that arrive while the fragment is hidden or the activity is finishing
                // are dropped entirely.
                if (!this@MatchLoadingFragment.isHidden) {
                    val activity = activity
                    if (activity != null && !activity.isFinishing) {
                        when (code) {
                            0 -> {
                                // The result holds "mine" and "opp" objects plus free_seconds.
                                // fastjson's getIntValue gives 0 when free_seconds is absent.
                                val resultJson = JSON.parseObject(result)
                                val mineInfo = JSON.parseObject(resultJson.getString("mine"), MatchV3MatchInfo::class.java)
                                val oppInfo = JSON.parseObject(resultJson.getString("opp"), MatchV3MatchInfo::class.java)
                                val freeSeconds = resultJson.getIntValue("free_seconds")

                                // If the IM path already matched, this result is skipped and only
                                // the handler is cleared.
                                if (!matchFound) {
                                    matchFound = true
                                    callback?.onMatched(oppInfo, freeSeconds)

                                    // showMatchHit reads views through findCachedView, so it is
                                    // skipped once the view is gone. The callback and the IM
                                    // message still go out.
                                    if (this@MatchLoadingFragment.view != null) {
                                        showMatchHit(oppInfo)
                                    }

                                    // Sends the user's own info to the opponent over IM, tagged
                                    // with action 70, which is the value onMatchFindEvent accepts,
                                    // along with free_seconds, platform and version.
                                    val opponentId = oppInfo.id
                                    val jsonObject = JSON.parseObject(JSON.toJSONString(mineInfo))
                                    jsonObject.put("method", "matchV4")
                                    jsonObject.put("action", 70.toByte())
                                    jsonObject.put("free_seconds", freeSeconds)
                                    jsonObject.put("platform", "Android")
                                    jsonObject.put("version", CommonAppConfig.getInstance().version)
                                    val jsonString = jsonObject.toJSONString()
                                    ChatManager.getInstance().sendMessage(opponentId, jsonObject.toJSONString(), false, null)
                                }

                                // Clears both the pending retry and the guide rotation once a
                                // match is in.
                                handler.removeCallbacksAndMessages(null)
                            }

                            // Ends matching with the no-more-free-match toast and reports a
                            // failure.
                            1008 -> {
                                EventBus.getDefault().post(MatchStopEvent())
                                ToastUtil.show(R.string.no_more_free_match)
                                val event = SpmClickEvent("01010000000", null).apply {
                                    biz_action = "SystemMatchFail"
                                }
                                EventReporter.report(event)
                            }

                            // Does nothing here. The timeout armed by requestMatch stays queued,
                            // so the request repeats after 60 s.
                            1009 -> {
                            }

                            else -> {
                                // Shows the server's message when it has one, otherwise the
                                // poor-signal text.
                                EventBus.getDefault().post(MatchStopEvent())
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.showText(msg)
                                } else {
                                    ToastUtil.show(R.string.poor_signal)
                                }
                                val event = SpmClickEvent("01010000000", null).apply {
                                    biz_action = "SystemMatchFail"
                                }
                                EventReporter.report(event)
                            }
                        }
                    }
                }
            }
        }

        // Both endpoints take the same uid and token and share one callback.
        if (isAnchor) {
            HttpClient.getInstance().getNoArrayData("Match.AnchorMatch", "matchV3AnchorStart")
                    .params("uid", CommonAppConfig.getInstance().uid)
                    .params("token", CommonAppConfig.getInstance().token)
                    .execute(httpCallback)
        } else {
            HttpClient.getInstance().getNoArrayData("Match.UserMatch", "matchV3AudienceStart")
                    .params("uid", CommonAppConfig.getInstance().uid)
                    .params("token", CommonAppConfig.getInstance().token)
                    .execute(httpCallback)
        }

        // Armed on every call, including retries, so each request has its own 60 s window.
        handler.sendEmptyMessageDelayed(MATCH_FAILED_TIMEOUT, 60000)
    }

    /**
     * Drops queued messages and cancels animators while the cached views are still reachable, then
     * unregisters from EventBus. The cache is cleared only after super.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        cancelAnimations()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * The IM path to a hit. Events whose action is not 70, or that arrive while the fragment is
     * hidden, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatchFindEvent(event: MatchV4ImEvent) {
        val action = event.action

        if (action == null || 70 != action.toInt() || isHidden) {
            return
        }

        val activity = activity
        if (activity != null && !activity.isFinishing) {

            // The content is parsed twice: once into the bean and once to read free_seconds, which
            // gives 0 if absent.
            val matchInfo = JSON.parseObject(event.content, MatchV3MatchInfo::class.java)
            val freeSeconds = JSON.parseObject(event.content).getIntValue("free_seconds")

            // Uses the same matchFound guard as the HTTP path, so only the first arrival shows the
            // hit.
            if (!matchFound) {
                matchFound = true
                callback?.onMatched(matchInfo, freeSeconds)

                showMatchHit(matchInfo)
            }

            // Runs even when a match was already shown, so no retry or guide message survives.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Runs in this order: register for IM events, read the arguments, start the animations (which
     * need the views now present), show the badge, start the guide rotation, then send the first
     * request.
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        EventBus.getDefault().register(this)

        // Missing keys fall back to false, null, 0, null and 2.
        arguments?.apply {
            isAnchor = getBoolean("IS_ANCHOR")
            randomAvatars = getStringArrayList("MATCH_LOADING_RANDOM_AVATARS")
            freeTime = getInt("FREE_TIME", 0)
            matchingGuideList = getStringArrayList("MATCHING_GUIDE_LIST")
            guideIntervalSecond = getInt("MATCHING_GUIDE_INTERVAL_SECOND", 2)
        }

        startAnimations()

        ImageLoader.displayAvatar(activity, CommonAppConfig.getInstance().userBean.avatar, findCachedView(R.id.own_avatar) as RoundedImageView)

        (findCachedView(R.id.match_v4_loading_fragment_back_button) as ImageView)
                .setOnClickListener(BackPressClickListener(this))

        // Shows the badge only for non-anchor users who have at least one free match.
        if (!isAnchor && freeTime > 0) {
            (findCachedView(R.id.free_time) as OhRoundTextView).visibility = View.VISIBLE
            (findCachedView(R.id.free_time) as OhRoundTextView).text = getString(R.string.free_match_chance_remaining, freeTime.toString())
        }

        // The first guide line appears at once, and later lines follow every guideIntervalSecond.
        handler.sendEmptyMessage(MATCHING_GUIDE_INFO)

        requestMatch()
    }

    // Looks up a view in the fragment's root view once and caches it by id.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored, but reading the map gives null again, so later calls search the
        // root view again.
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Without flip, avatar1 to avatar3 show entries 0, 1 and 2. With flip, they show the last
     * three in reverse. For example, a size of 5 shows indices 4, 3 and 2.
     */
    private fun updateAvatarRow(flip: Boolean) {
        val size = randomAvatars?.size ?: 0
        if (size < 3) {
            return
        }

        if (!flip) {
            ImageLoader.displayAvatar(activity, randomAvatars?.get(0), findCachedView(R.id.avatar1) as RoundedImageView)
            ImageLoader.displayAvatar(activity, randomAvatars?.get(1), findCachedView(R.id.avatar2) as RoundedImageView)
            ImageLoader.displayAvatar(activity, randomAvatars?.get(2), findCachedView(R.id.avatar3) as RoundedImageView)

        } else {
            ImageLoader.displayAvatar(activity, randomAvatars?.get(size - 1), findCachedView(R.id.avatar1) as RoundedImageView)
            ImageLoader.displayAvatar(activity, randomAvatars?.get(size - 2), findCachedView(R.id.avatar2) as RoundedImageView)
            ImageLoader.displayAvatar(activity, randomAvatars?.get(size - 3), findCachedView(R.id.avatar3) as RoundedImageView)
        }

    }

    /**
     * Puts the screen back into the matching state for a new round and sends a fresh request. It
     * does nothing while the fragment is hidden or the activity is finishing.
     */
    fun resetMatching() {
        if (!isHidden) {
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                matchFound = false
                // Only the text is updated here. Visibility stays as onViewCreated left it, unless
                // the count has run out.
                if (freeTime > 0) {
                    (findCachedView(R.id.free_time) as OhRoundTextView).text = getString(R.string.free_match_chance_remaining, freeTime.toString())
                } else {
                    (findCachedView(R.id.free_time) as OhRoundTextView).visibility = View.GONE
                }

                (findCachedView(R.id.match_v4_loading_fragment_match_hit_loading_group) as Group).visibility = View.GONE
                (findCachedView(R.id.own_avatar_2) as ImageView).visibility = View.GONE
                (findCachedView(R.id.own_avatar_2) as ImageView).translationX = 0f
                (findCachedView(R.id.matched_user_avatar) as ImageView).visibility = View.GONE
                (findCachedView(R.id.matched_user_avatar) as ImageView).translationX = 0f
                (findCachedView(R.id.dot_loading_view) as EdithDotLoadingView2).visibility = View.GONE

                (findCachedView(R.id.match_v4_loading_fragment_matching_loading_group) as Group).visibility = View.VISIBLE

                // Cancelling before restarting zeroes the avatar offsets and resets
                // avatarsFlipped, so each round starts with the first three avatars.
                cancelAnimations()
                startAnimations()

                // Restarts the rotation that onHiddenChanged stopped when the fragment was hidden.
                handler.sendEmptyMessage(MATCHING_GUIDE_INFO)

                requestMatch()
            }
        }

    }

    /**
     * The radar container spins once every 750 ms. The radar fades from 1 to 0 and back each
     * second. Each of the three avatars pulses 0→1→0 in scale and alpha over 2 s, and all of these
     * repeat forever.
     */
    private fun startAnimations() {
        updateAvatarRow(false)

        bgAnimation = ObjectAnimator.ofFloat(findCachedView(R.id.radar_container) as ConstraintLayout, "rotation", 0f, 360f)
        bgAnimation.duration = 750
        bgAnimation.repeatMode = ObjectAnimator.RESTART
        bgAnimation.repeatCount = Animation.INFINITE
        bgAnimation.interpolator = LinearInterpolator()
        bgAnimation.start()

        animation2 = ObjectAnimator.ofFloat(findCachedView(R.id.radar), "alpha", 1f, 0f)
        animation2.duration = 1000
        animation2.repeatMode = ObjectAnimator.REVERSE
        animation2.repeatCount = Animation.INFINITE
        animation2.interpolator = LinearInterpolator()
        animation2.start()

        var scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 0f)
        var scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 0f)
        var alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f)
        displayAnimation1 = ObjectAnimator.ofPropertyValuesHolder(findCachedView(R.id.avatar1) as RoundedImageView,
                scaleXHolder, scaleYHolder, alphaHolder)
        displayAnimation1.duration = 2000
        displayAnimation1.interpolator = SmoothInterpolator()
        displayAnimation1.repeatMode = ObjectAnimator.RESTART
        displayAnimation1.repeatCount = Animation.INFINITE
        displayAnimation1.start()
        // Only displayAnimation1 has a listener. All three pulses start together with equal
        // durations, so its repeat marks the start of each shared cycle. At that point every
        // avatar is at scale 0, which hides the image and position swap.
        displayAnimation1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            // Each repeat alternates between the first three avatars at their layout positions and
            // the last three moved by fixed pixel offsets.
            override fun onAnimationRepeat(p0: Animator?) {
                if (!this@MatchLoadingFragment.isHidden) {
                    val activity = activity
                    if (activity != null && !activity.isFinishing) {
                        if (avatarsFlipped) {
                            avatarsFlipped = false
                            updateAvatarRow(avatarsFlipped)
                            (findCachedView(R.id.avatar1) as ImageView).translationX = 0f
                            (findCachedView(R.id.avatar1) as ImageView).translationY = 0f
                            (findCachedView(R.id.avatar2) as ImageView).translationX = 0f
                            (findCachedView(R.id.avatar2) as ImageView).translationY = 0f
                            (findCachedView(R.id.avatar3) as ImageView).translationX = 0f
                            (findCachedView(R.id.avatar3) as ImageView).translationY = 0f

                        } else {
                            avatarsFlipped = true
                            updateAvatarRow(avatarsFlipped)
                            (findCachedView(R.id.avatar1) as ImageView).translationX = -200f
                            (findCachedView(R.id.avatar1) as ImageView).translationY = 70f
                            (findCachedView(R.id.avatar2) as ImageView).translationX = 100f
                            (findCachedView(R.id.avatar2) as ImageView).translationY = 60f
                            (findCachedView(R.id.avatar3) as ImageView).translationX = -80f
                            (findCachedView(R.id.avatar3) as ImageView).translationY = -100f

                        }
                    }
                }
            }
        })

        scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 0f)
        scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 0f)
        alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f)
        displayAnimation2 = ObjectAnimator.ofPropertyValuesHolder(findCachedView(R.id.avatar2) as RoundedImageView,
                scaleXHolder, scaleYHolder, alphaHolder)
        displayAnimation2.duration = 2000
        displayAnimation2.interpolator = SmoothInterpolator()
        displayAnimation2.repeatMode = ObjectAnimator.RESTART
        displayAnimation2.repeatCount = Animation.INFINITE
        displayAnimation2.start()

        scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 0f)
        scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 0f)
        alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f)
        displayAnimation3 = ObjectAnimator.ofPropertyValuesHolder(findCachedView(R.id.avatar3) as RoundedImageView,
                scaleXHolder, scaleYHolder, alphaHolder)
        displayAnimation3.duration = 2000
        displayAnimation3.interpolator = SmoothInterpolator()
        displayAnimation3.repeatMode = ObjectAnimator.RESTART
        displayAnimation3.repeatCount = Animation.INFINITE
        displayAnimation3.start()
    }

    /**
     * Stops all five animators and puts the avatar row back at zero offset, unflipped. It is used
     * before a hit, before restarting, and on view destruction.
     */
    private fun cancelAnimations() {
        bgAnimation.cancel()

        animation2.cancel()

        displayAnimation1.cancel()
        displayAnimation2.cancel()
        displayAnimation3.cancel()

        (findCachedView(R.id.avatar1) as ImageView).translationX = 0f
        (findCachedView(R.id.avatar1) as ImageView).translationY = 0f
        (findCachedView(R.id.avatar2) as ImageView).translationX = 0f
        (findCachedView(R.id.avatar2) as ImageView).translationY = 0f
        (findCachedView(R.id.avatar3) as ImageView).translationX = 0f
        (findCachedView(R.id.avatar3) as ImageView).translationY = 0f

        avatarsFlipped = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_v4_loading, container, false)
    }

    /**
     * When the fragment is shown again, the free count drops by one before resetMatching redraws
     * the badge. For example, 3 becomes 2. When hidden, clearing the handler stops both guide
     * rotation and retries.
     */
    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)

        if (!isHidden) {
            freeTime -= 1
            resetMatching()
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Holds the fragment through a WeakReference, so messages queued for up to 60 s do not keep it
     * reachable. Each branch acts only when the fragment still exists, is visible and has a live
     * activity.
     */
    class MatchHandler(fragment: MatchLoadingFragment) : Handler(Looper.getMainLooper()) {
        private var fragment: WeakReference<MatchLoadingFragment>

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val fragment = fragment.get()

            when (msg.what) {
                // Shows the next guide line and reschedules itself only when the list is
                // non-empty. With a null or empty list the rotation stops here.
                MATCHING_GUIDE_INFO -> {
                    if (fragment != null && !fragment.isHidden) {
                        val activity = fragment.activity
                        if (activity != null && !activity.isFinishing) {
                            fragment.guideIndex++

                            if (fragment.matchingGuideList != null && fragment.matchingGuideList!!.isNotEmpty()) {
                                (fragment.findCachedView(R.id.match_v4_loading_fragment_loading_guide) as TextView).text =
                                        fragment.matchingGuideList!![(fragment.guideIndex) % (fragment.matchingGuideList!!.size)]

                                fragment.handler.sendEmptyMessageDelayed(MATCHING_GUIDE_INFO, fragment.guideIntervalSecond * 1000L)
                            }
                        }
                    }
                }

                // Retries the request, which arms the next timeout.
                MATCH_FAILED_TIMEOUT -> {
                    if (fragment != null && !fragment.isHidden) {
                        val activity = fragment.activity
                        if (activity != null && !activity.isFinishing) {
                            fragment.requestMatch()
                        }
                    }

                }
            }
        }

        init {
            this.fragment = WeakReference(fragment)
        }
    }

    companion object {
        // Rotates the guide text shown while matching.
        private const val MATCHING_GUIDE_INFO = 16

        // Retries the match request when no result arrived in time.
        private const val MATCH_FAILED_TIMEOUT = 17
    }
}
