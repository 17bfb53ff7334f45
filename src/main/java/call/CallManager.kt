package call

import app.config.CommonAppConfig
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.http.NoArrayDataHttpCallback

/**
 * The backend calls of a running call: answering and charging it, ending it, and the rating asked
 * for at its end. A call is known to the backend by its room id (the session id of the rating).
 */
object CallManager {
    private val config: CommonAppConfig
        get() = CommonAppConfig.getInstance()

    /** Drops the requests sent under tag (their callbacks don't run). */
    @JvmStatic
    fun cancel(tag: String) {
        HttpClient.getInstance().cancel(tag)
    }

    /** Requests sent with no callback (hang-ups on leaving) still need one to run. */
    private fun orIgnore(callback: HttpCallback?): HttpCallback = callback ?: object : HttpCallback() {
        override fun onSuccess(code: Int, msg: String?, info: Array<out String>?) {}
    }

    private fun orIgnore(callback: NoArrayDataHttpCallback?): NoArrayDataHttpCallback =
        callback ?: object : NoArrayDataHttpCallback() {
            override fun onSuccess(code: Int, msg: String?, data: String?) {}
        }

    /** The host answers the call in roomId from toUid; the answer holds the call's parameters. */
    @JvmStatic
    fun requestCall(toUid: String?, roomId: String?, callback: HttpCallback?) {
        HttpClient.getInstance().signedGet("Live.AnchorAnswer", "requestCall")
            .params("touid", toUid ?: "")
            .params("roomid", roomId ?: "")
            .execute(orIgnore(callback))
    }

    /** The host takes a deep-chat invite of a match (the match's id is the other user's uid). */
    @JvmStatic
    fun anchorAnswer(toUid: String?, roomId: String?, callback: HttpCallback?) {
        requestCall(toUid, roomId, callback)
    }

    /** Hangs up the call in roomId with toUid; either side may. */
    @JvmStatic
    fun hangUp(toUid: String?, roomId: String?, callback: HttpCallback?) {
        endCall(toUid, roomId, "0", callback)
    }

    /** Ends the call in roomId; reason says why ("0" hung up, "1" timed out, "2" no coins …). */
    @JvmStatic
    fun endCall(toUid: String?, roomId: String?, reason: String?, callback: HttpCallback?) {
        HttpClient.getInstance().signedGet("Live.HangUp", "hangUp")
            .params("touid", toUid ?: "")
            .params("roomid", roomId ?: "")
            .params("reason", reason ?: "0")
            .execute(orIgnore(callback))
    }

    @JvmStatic
    fun endDeepChat(toUid: String?, roomId: String?, callback: HttpCallback?) {
        endCall(toUid, roomId, "0", callback)
    }

    @JvmStatic
    fun endDeepChat(toUid: String?, roomId: String?, reason: String?, callback: HttpCallback?) {
        endCall(toUid, roomId, reason, callback)
    }

    /** Charges the user one more minute of the deep chat in roomId with the host toUid. */
    @JvmStatic
    fun chargeDeepChat(toUid: String?, roomId: String?, callback: HttpCallback?) {
        HttpClient.getInstance().signedGet("Live.TimeCharge", "timeCharge")
            .params("liveuid", toUid ?: "")
            .params("roomid", roomId ?: "")
            .execute(orIgnore(callback))
    }

    /** The fast-match settings (how long a request may ring before it counts as missed). */
    @JvmStatic
    fun setCallback(callback: HttpCallback?) {
        HttpClient.getInstance().signedGet("Match.GetFastMatchConfig", "getFastMatchConfig")
            .execute(orIgnore(callback))
    }

    /** The rating choices: {"items": [{"star", "labels": [{"id", "type", "name"}]}]}. */
    @JvmStatic
    fun loadEvaluationOptions(callback: NoArrayDataHttpCallback?) {
        HttpClient.getInstance().signedGetNoArrayData("Live.GetEvaluateOptions", "loadEvaluationOptions")
            .execute(orIgnore(callback))
    }

    /** Rates the call sessionId with toUid; the answer says whether a reward waits: {"award_switch", "award_coin"}. */
    @JvmStatic
    fun submitEvaluation(
        toUid: String?, sessionId: String?, star: Int, labels: String?, content: String?,
        callback: NoArrayDataHttpCallback?
    ) {
        HttpClient.getInstance().signedGetNoArrayData("Live.Evaluate", "submitEvaluation")
            .params("touid", toUid ?: "")
            .params("session", sessionId ?: "")
            .params("star", star.toString())
            .params("labels", labels ?: "")
            .params("content", content ?: "")
            .execute(orIgnore(callback))
    }

    /** Claims the reward of rating the call sessionId. */
    @JvmStatic
    fun claimAward(sessionId: String?, callback: NoArrayDataHttpCallback?) {
        HttpClient.getInstance().signedGetNoArrayData("Live.GetEvaluateAward", "claimAward")
            .params("session", sessionId ?: "")
            .execute(orIgnore(callback))
    }

    /** How long the call sessionId with toUid lasted: [{"length": "mm:ss", "seconds"}]. */
    @JvmStatic
    fun getChatDuration(toUid: String?, sessionId: String?, callback: HttpCallback?) {
        HttpClient.getInstance().signedGet("Live.GetChatLength", "getChatDuration")
            .params("touid", toUid ?: "")
            .params("session", sessionId ?: "")
            .execute(orIgnore(callback))
    }
}
