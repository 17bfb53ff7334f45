package app.main.http

import com.galnovo.common.http.HttpClient
import com.galnovo.common.http.NoArrayDataHttpCallback

/**
 * Requests that several screens send under a fixed tag; remove(tag) drops the one in flight.
 */
object HttpCacheManager {
    /** The unread story notifications: {"num": comments and gifts, "like_num": likes}. */
    @JvmStatic
    fun getFeedMessageNum(callback: NoArrayDataHttpCallback) {
        HttpClient.getInstance().signedGetNoArrayData("Tweet.GetMessageNum", "feedMessageNum")
            .execute(callback)
    }

    @JvmStatic
    fun remove(tag: String) {
        HttpClient.getInstance().cancel(tag)
    }
}
