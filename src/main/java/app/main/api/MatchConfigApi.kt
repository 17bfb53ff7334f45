package app.main.api

import call.CallManager
import com.galnovo.common.http.HttpCallback

/** Requests of the match tab. */
object MatchConfigApi {
    /**
     * The fast-match settings of the signed-in user (Match.GetFastMatchConfig): info[0] is a
     * FastMatchConfigBean (latest host avatars, users matching now, price, waiting seconds).
     */
    @JvmStatic
    fun getFastMatchConfig(callback: HttpCallback?) {
        CallManager.setCallback(callback)
    }
}
