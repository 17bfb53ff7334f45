/*
 * Base class for call ringing screens: it holds the call details that subclasses fill from
 * arguments, plays a looping ringtone and arms a 60-second timeout. startRinging creates or reuses
 * a CallTimeoutHandler, which holds the fragment only weakly and turns timeout, busy and stop
 * messages into callListener callbacks. Subclasses post RING_USER_BUSY or CALL_STOP to the same
 * handler, and both cases cancel the pending timeout first. onDestroyView stops the ringtone,
 * drops every pending message and then calls onReset.
 */
package app.anchor

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import app.call.CallNotifier
import app.res3.RawIds
import java.lang.ref.WeakReference

/**
 * Fragment for managing call ringing functionality
 */
abstract class CallRingFragment : Fragment() {

    @JvmField
    var ringtonePlayer: MediaPlayer? = null

    @JvmField
    var isOutgoing = false

    @JvmField
    var roomId: String? = null

    @JvmField
    var streamId: String? = null

    @JvmField
    var uid: String? = null

    @JvmField
    var avatarUrl: String? = null

    @JvmField
    var name: String? = null

    @JvmField
    var price: String? = null

    @JvmField
    var isRobot = false

    @JvmField
    var needPlayRing = true

    /**
     * Stays -1 until a subclass reads it from arguments; AudienceIncomingCallFragment branches on
     * the values 0, 1 and 2.
     */
    @JvmField
    var chatRequestResult: Int = -1

    /**
     * Receives every outcome from CallTimeoutHandler; while it is null, those messages are
     * silently dropped.
     */
    @JvmField
    var callListener: CallEventListener? = null

    @JvmField
    var timeoutHandler: CallTimeoutHandler? = null

    @JvmField
    var chatToken: String? = null

    @JvmField
    var videoUrl: String? = null

    @JvmField
    var videoCover: String? = null

    @JvmField
    var moduleSource: Int? = 1

    /**
     * Reset fragment state - to be overridden by subclasses if needed
     */
    open fun onReset() {
        // Default implementation empty, subclasses can override
    }

    /**
     * Calling this again restarts everything: stopRinging releases the old player, and every
     * pending handler message, including any busy or stop message, is cleared before the 60000 ms
     * timeout is re-armed.
     */
    fun startRinging() {
        if (needPlayRing) {
            try {
                stopRinging()
                // MediaPlayer.create returns null on failure, which the safe calls below tolerate;
                // the raw resource depends on call direction.
                ringtonePlayer =
                    MediaPlayer.create(activity, if (isOutgoing) RawIds.outgoing_call else RawIds.incoming_call)
                ringtonePlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                ringtonePlayer?.setVolume(1f, 1f)
                ringtonePlayer?.isLooping = true
                ringtonePlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (timeoutHandler == null) {
            timeoutHandler = CallTimeoutHandler(this)
        } else {
            timeoutHandler!!.removeCallbacksAndMessages(null)
        }

        // The timeout is armed even when needPlayRing is false and no local ringtone plays.
        timeoutHandler!!.sendEmptyMessageDelayed(RING_TIME_OUT, 60000L)
    }

    fun stopRinging() {
        if (needPlayRing) {
            if (ringtonePlayer != null) {
                if (ringtonePlayer!!.isPlaying) {
                    ringtonePlayer!!.stop()
                }
                ringtonePlayer!!.release()
                ringtonePlayer = null
            }
        } else {
            // With needPlayRing false no local player was created, so the shared notifier's
            // ringtone is stopped instead.
            CallNotifier.Companion.getInstance().stopRingtone()
        }
    }

    override fun onDestroyView() {
        stopRinging()

        if (timeoutHandler != null) {
            timeoutHandler!!.removeCallbacksAndMessages(null)
        }

        super.onDestroyView()
        // onReset runs after the base view teardown, so subclass cleanup sees the view already
        // destroyed.
        onReset()
    }

    /**
     * Interface for call event callbacks
     */
    interface CallEventListener {
        fun onCallStart()
        fun onCallBusy()
        fun onCallAnswered()
        fun onCallDeclined()
        fun onCallTimeout()
        fun onCallEnded()
    }

    /**
     * Handler for call timeout events
     */
    class CallTimeoutHandler(fragment: CallRingFragment) : Handler() {
        /**
         * The weak reference lets a delayed message outlive the fragment without keeping it alive;
         * every case below checks for null.
         */
        @JvmField
        var fragmentRef: WeakReference<CallRingFragment?> =
            WeakReference<CallRingFragment?>(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get()

            when (msg.what) {
                RING_TIME_OUT -> {
                    if (fragment != null && fragment.callListener != null) {
                        fragment.callListener!!.onCallTimeout()
                    }
                }

                RING_USER_BUSY -> {
                    if (fragment != null) {
                        fragment.timeoutHandler?.removeMessages(RING_TIME_OUT)
                    }
                    if (fragment != null && fragment.callListener != null) {
                        fragment.callListener!!.onCallBusy()
                    }
                }

                CALL_STOP -> {
                    if (fragment != null) {
                        fragment.timeoutHandler?.removeMessages(RING_TIME_OUT)
                    }
                    if (fragment != null && fragment.callListener != null) {
                        fragment.callListener!!.onCallEnded()
                    }
                }

                else -> {}
            }
        }
    }

    companion object {
        /**
         * Message codes for ring events
         */
        internal const val RING_TIME_OUT: Int = 0x112C
        /**
         * These codes must stay distinct, because handleMessage dispatches on them and
         * removeMessages targets RING_TIME_OUT alone.
         */
        internal const val RING_USER_BUSY: Int = 0x112D
        internal const val CALL_STOP: Int = 0x112E
    }
}
