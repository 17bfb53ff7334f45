/*
 * Watches the call connection with one peer, identified by uid, using delayed Handler messages.
 * Each matching CallConnectionHeartBeatEvent from EventBus clears the pending miss and stop
 * messages and starts a new miss countdown, so misses are counted only while events stop arriving.
 * After maxRetries misses the listener gets onRetriesExhausted. Separately, a 1189 message sent
 * through handler starts a loop that sends a custom IM message to the peer every defaultInterval.
 */
package app.call

import android.os.Handler
import android.os.Message
import org.greenrobot.eventbus.EventBus
import com.alibaba.fastjson.JSONObject
import com.galnovo.im.event.CallConnectionHeartBeatEvent
import app.config.CommonAppConfig
import stats.ActionEvent
import stats.AnalyticsEvent
import stats.PageStatEvent
import stats.ReportEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.EventReporter
import imkit.ChatManager

class CallHeartbeatChecker(
    private val uid: String,
    val defaultInterval: Long = 2000,
    val maxRetries: Int = 3,
    private val maxTimeouts: Int = 3
) {
    interface HeartbeatListener {
        fun onHeartbeatReset()
        fun onRetriesExhausted()
        fun onHeartbeatStopped()
    }

    var listener: HeartbeatListener? = null
    private var retryCount = 0
    private var currentInterval = defaultInterval
    private val heartbeatHandler: HeartbeatHandler

    /** The handler that sends (1189), counts misses (1188) and stops (1190) the heartbeat. */
    val handler: Handler
        get() = heartbeatHandler

    init {
        // Registering subscribes onFollowEvent. The no-argument Handler() binds to the
        // constructing thread's Looper, so the checker must be built on a thread that has one,
        // such as the main thread.
        EventBus.getDefault().register(this)
        heartbeatHandler = HeartbeatHandler(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(e: CallConnectionHeartBeatEvent) {
        if (uid != e.uid) return
        val serverInterval = e.interval
        // Removing the queued 1188 before posting a new one keeps a single miss countdown, so a
        // steady stream of events keeps postponing it.
        heartbeatHandler.removeMessages(1190)
        heartbeatHandler.removeMessages(1188)
        retryCount = 0
        // An event interval of 0 or less falls back to defaultInterval (2000 ms by default), while
        // 5000 is used as is.
        currentInterval = if (serverInterval <= 0) defaultInterval else serverInterval
        listener?.onHeartbeatReset()
        EventReporter.report(PageStatEvent("01010000000", uid, 10))
        val msg = Message.obtain()
        msg.what = 1188
        heartbeatHandler.sendMessageDelayed(msg, currentInterval)
    }

    // 1188 counts a missed heartbeat, 1189 sends a heartbeat, 1190 reports the connection as stopped
    class HeartbeatHandler(checker: CallHeartbeatChecker) : Handler() {
        private val checkerRef: WeakReference<CallHeartbeatChecker>

        init {
            checkerRef = WeakReference(checker)
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1188 -> {
                    // A cleared reference means the checker was collected, and returning without
                    // reposting ends the loop.
                    val checker = checkerRef.get() ?: return
                    checker.retryCount++
                    EventReporter.report(ReportEvent("01010000000", checker.uid, 8))
                    // With maxRetries 3 and a 2000 ms interval, misses 1 and 2 repost 1188 and
                    // miss 3 calls onRetriesExhausted about 6000 ms after the last event. No
                    // further 1188 is posted, so only a new event restarts counting.
                    if (checker.retryCount < checker.maxRetries) {
                        val retryMsg = Message.obtain()
                        retryMsg.what = 1188
                        checker.heartbeatHandler.sendMessageDelayed(retryMsg, checker.currentInterval)
                    } else {
                        checker.listener?.onRetriesExhausted()
                        EventReporter.report(ActionEvent("01010000000", checker.uid, 7))
                    }
                }
                1190 -> {
                    val checker2 = checkerRef.get() ?: return
                    checker2.listener?.onHeartbeatStopped()
                    EventReporter.report(ActionEvent("01010000000", checker2.uid, 8))
                }
                1189 -> {
                    val checker3 = checkerRef.get() ?: return
                    val customContent = JSONObject()
                    customContent["method"] = "call_connection_check"
                    customContent["action"] = 50.toByte()
                    customContent["heart_beat_interval"] = checker3.defaultInterval
                    customContent["platform"] = "Android"
                    customContent["version"] = CommonAppConfig.getInstance().getVersion()
                    ChatManager.getInstance().sendCustomMessage(
                        checker3.uid, customContent.toJSONString(), null
                    )
                    EventReporter.report(AnalyticsEvent("01010000000", checker3.uid, 17))
                    val nextMsg = Message.obtain()
                    nextMsg.what = 1189
                    // The send loop reposts itself on a fixed defaultInterval, independent of
                    // heartbeat events, until the checker is collected or its messages are
                    // removed.
                    checker3.heartbeatHandler.sendMessageDelayed(nextMsg, checker3.defaultInterval)
                }
            }
        }
    }
}
