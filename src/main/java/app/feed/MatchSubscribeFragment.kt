/*
 * Shows a matching subscription page: a looping video from a raw resource drawn on a SurfaceView,
 * a four-item banner, a time window, an optional countdown and a subscribe button. onViewCreated
 * creates and prepares the MediaPlayer, registers this fragment as the surface callback so
 * surfaceCreated can attach the display, and wires up the views. onResume starts playback and
 * rechecks the subscription state, onPause pauses playback, and onDestroyView stops and releases
 * the player and cancels the countdown. The check and the subscribe action post the same JSON
 * shape; their results reach SubStateCallback and MatchSubscribeCallback, which both hold this
 * fragment.
 */
package app.feed

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.FileNameUtil
import app.FontUtil
import app.NoDoubleClickListener
import app.WordUtil
import app.config.CommonAppConfig
import app.match.MatchSubscribeHttpCallback
import app.match.SubStateHttpCallback
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.RawRes
import app.res2.StringRes
import report.EventReporter
import stats.AnalyticsEvent
import stats.PageStatEvent
import app.ui.list.MatchBannerAdapter
import com.galnovo.common.http.HttpClient
import com.galnovo.common.widget.roundwidget.OhRoundConstraintLayout
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.main.bean.CommonBannerBean
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class MatchSubscribeFragment : Fragment(), SurfaceHolder.Callback {

    /**
     * Created in onViewCreated only when a countDownTime argument is supplied, and cancelled in
     * onDestroyView.
     */
    var countDownTimer: CountDownTimer? = null

    /** A view of this page by id (null before the page has a view). */
    fun <T : android.view.View> findViewCached(id: Int): T? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated creates a new player each time the view is built, so releasing it here
        // pairs with that; stop is called only while the player is playing.
        if (player.isPlaying) player.stop()
        player.release()
        countDownTimer?.cancel()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Attaches the newly created surface as the player's display so the video becomes visible.
        player.setDisplay(holder)
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        EventReporter.report(
            PageStatEvent(
                "01010130000", "", "", "", "", 22
            )
        )
        return inflater.inflate(LayoutRes.fragment_match_subscribe, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The subscription state is rechecked on every resume, not only when the page is first
        // shown.
        if (!player.isPlaying) {
            player.start()
        }
        subCheck()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    /**
     * When visible is true, shows the countdown block and sets the subscribe button to GONE;
     * otherwise it does the reverse, so only one of the two is shown. The hidden countdown uses
     * INVISIBLE and keeps its space.
     */
    fun setCountdownVisible(visible: Boolean) {
        requireView().findViewById<OhRoundConstraintLayout>(IdRes.clCountdown).apply {
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        requireView().findViewById<Button>(IdRes.btnSubscribe).apply {
            visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Builds a body with token and version at the top level and uid nested under bizParams, then
     * posts it; the response reaches SubStateCallback through SubStateHttpCallback. A
     * JSONException is only printed, and the request is still sent.
     */
    private fun subCheck() {
        val subStateCallback = SubStateCallback(this)
        val jsonObject1 = JSONObject()
        val jsonObject2 = JSONObject()
        try {
            jsonObject2.put("uid", CommonAppConfig.getInstance().getUid())
            jsonObject1.put("token", CommonAppConfig.getInstance().getToken())
            jsonObject1.put("version", CommonAppConfig.getInstance().getVersion())
            jsonObject1.put("bizParams", jsonObject2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpClient.getInstance().postJson("eas/fcm/match/subscribeCheck", jsonObject1)
            .execute(SubStateHttpCallback(subStateCallback))
    }

    /**
     * Assigned in onViewCreated; onResume, onPause and onDestroyView all use it, so it must be
     * assigned before any of them runs.
     */
    lateinit var player: MediaPlayer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val surfaceView = requireView().findViewById<SurfaceView>(IdRes.surfaceView)
        val holder = surfaceView.holder
        holder.addCallback(this)
        holder.setKeepScreenOn(true)

        // A new player is created for each view; its audio goes to the music stream, and
        // VoicePreparedListener receives this fragment for the prepared event.
        player = MediaPlayer()
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)

        player.setOnPreparedListener(VoicePreparedListener(this))

        // prepare() runs synchronously. Looping repeats the clip, and the scaling mode crops the
        // video to fill the surface. An IOException while opening or preparing the resource is
        // only printed.
        try {
            val afd: AssetFileDescriptor = resources.openRawResourceFd(RawRes.match)
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            player.isLooping = true
            player.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Each of the four banner items pairs two string resources, in a fixed order.
        val banners = ArrayList<CommonBannerBean?>()
        banners.add(
            CommonBannerBean(
                WordUtil.getString(StringRes.match_item_0_1), WordUtil.getString(StringRes.match_item_0_2)
            )
        )
        banners.add(
            CommonBannerBean(
                WordUtil.getString(StringRes.match_item_1_1), WordUtil.getString(StringRes.match_item_1_2)
            )
        )
        banners.add(
            CommonBannerBean(
                WordUtil.getString(StringRes.match_item_2_1), WordUtil.getString(StringRes.match_item_2_2)
            )
        )
        banners.add(
            CommonBannerBean(
                WordUtil.getString(StringRes.match_item_3_1), WordUtil.getString(StringRes.match_item_3_2)
            )
        )

        val adapter: MatchBannerAdapter?
        val context: Context? = context
        if (context != null) {
            adapter = MatchBannerAdapter(context, banners as MutableList<CommonBannerBean>?)
        } else {
            adapter = null
        }

        // The banner is registered as an observer of this fragment's lifecycle before start is
        // called on it.
        requireView().findViewById<Banner<CommonBannerBean, MatchBannerAdapter>>(IdRes.banner).setIndicator(CircleIndicator(context))

        requireView().findViewById<Banner<CommonBannerBean, MatchBannerAdapter>>(IdRes.banner).setAdapter(adapter)
        requireView().findViewById<Banner<CommonBannerBean, MatchBannerAdapter>>(IdRes.banner).addBannerLifecycleObserver(this)
        requireView().findViewById<Banner<CommonBannerBean, MatchBannerAdapter>>(IdRes.banner).start()

        // The default window text is replaced only when both countDownTime and durationSeconds are
        // non-empty strings.
        var startTimeStr = "19 : 00  -  24 : 00"
        val startTime = arguments?.getString("startTime", "19 : 00  -  24 : 00")

        val countDownTime = arguments?.getString("countDownTime", null)
        val durationSeconds = arguments?.getString("durationSeconds", null)
        if (!TextUtils.isEmpty(countDownTime) && !TextUtils.isEmpty(durationSeconds)) {
            val startSecond: Int
            val endSecond: Int
            // Converts the current local time to seconds since midnight, then adds the countdown
            // to get the start and the duration to get the end. Example: at 18:30:00 with
            // countDownTime 1800 and durationSeconds 3600, allSeconds is 66600, the start is 68400
            // and the end is 72000, and FileNameUtil.formatSeconds turns both into the displayed
            // range.
            val timeText = SimpleDateFormat("HH:mm:ss").format(Date())
            val hh = timeText.substring(0, timeText.indexOf(":")).toInt()
            val mm = timeText.substring(
                timeText.indexOf(":") + 1, timeText.indexOf(":", timeText.indexOf(":") + 1)
            ).toInt()
            val ss = timeText.substring(timeText.indexOf(":", timeText.indexOf(":") + 1) + 1)
                .toInt()
            val allSeconds = (hh * 60 * 60 + mm * 60 + ss).toLong()
            startSecond = allSeconds.toInt() + countDownTime!!.toInt()
            endSecond = startSecond + durationSeconds!!.toInt()
            startTimeStr = FileNameUtil.formatSeconds(startSecond) + " - " + FileNameUtil.formatSeconds(endSecond)
        }
        requireView().findViewById<OhRoundTextView>(IdRes.tvPeriod).text = startTimeStr

        // Only countDownTime is needed here, so a countdown can run without durationSeconds. The
        // seconds become milliseconds (for example, 90 gives 90000), which are passed as both an
        // Int and a Long together with a 1000 ms value; the started timer is kept so onDestroyView
        // can cancel it.
        if (countDownTime != null) {
            val delayMillis = countDownTime.toInt() * 1000
            countDownTimer = MatchCountDownTimer(
                this,
                delayMillis,
                delayMillis.toLong(),
                1000L
            ).start()
        }

        val textView = requireView().findViewById<OhRoundTextView>(IdRes.tvPeriod)
        FontUtil.applyFont(textView)
        // Each tap that reaches onNoDoubleClick reports an analytics event and posts the same body
        // shape as subCheck to the subscribe endpoint, and MatchSubscribeCallback handles the
        // result.
        requireView().findViewById<Button>(IdRes.btnSubscribe)
            .setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    EventReporter.report(
                        AnalyticsEvent(
                            "01010130201", 26
                        )
                    )

                    val matchSubCallback = MatchSubscribeCallback(this@MatchSubscribeFragment)
                    val jsonObject1 = JSONObject()
                    val jsonObject2 = JSONObject()
                    try {
                        jsonObject2.put("uid", CommonAppConfig.getInstance().getUid())
                        jsonObject1.put("token", CommonAppConfig.getInstance().getToken())
                        jsonObject1.put("version", CommonAppConfig.getInstance().getVersion())
                        jsonObject1.put("bizParams", jsonObject2)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    HttpClient.getInstance().postJson("eas/fcm/match/subscribe/match", jsonObject1)
                        .execute(MatchSubscribeHttpCallback(matchSubCallback))
                }
            })
    }

    override fun surfaceChanged(
        holder: SurfaceHolder, format: Int, width: Int, height: Int
    ) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }
}
