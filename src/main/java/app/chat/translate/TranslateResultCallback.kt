/*
 * Receives the result of a text translation request for one chat message, passes the outcome to a
 * PermissionCallback and reports the time elapsed since startTime as a stats event.
 */
package app.chat.translate

import android.text.TextUtils
import com.galnovo.common.http.TranslateCallback
import com.galnovo.im.bean.ImMessageBean
import report.EventReporter
import stats.PlayErrorEvent
import stats.VideoStateEvent
import listener.PermissionCallback
import java.util.Locale
import kotlin.jvm.internal.Ref

class TranslateResultCallback(private val resultRef: Ref.ObjectRef<String?>, private val bean: ImMessageBean, private val callback: PermissionCallback, private val startTime: Long) : TranslateCallback() {
    /**
     * Every error yields a null result; the reporting is wrapped so that a failure there cannot
     * escape the callback.
     */
    override fun onError(errorMsg: String?) {
        callback.onResult(null)
        try {
            val time = System.currentTimeMillis() - startTime
            EventReporter.report(PlayErrorEvent("01010000000", time, Locale.getDefault().language, bean.targetLanguage, errorMsg))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSuccess(trans: MutableList<String>?) {
        if (trans != null && trans.size > 0) {
            val t = trans[0]
            if (!TextUtils.isEmpty(t)) {
                // resultRef holds the text that was sent, with tags stripped; a translation equal
                // to it counts as no translation, so nothing is cached and null is passed.
                if (t != resultRef.element) {
                    bean.translateContent = t
                    callback.onResult(t)
                } else {
                    callback.onResult(null)
                }
            } else {
                callback.onResult(null)
            }
            val time = System.currentTimeMillis() - startTime
            EventReporter.report(VideoStateEvent("01010000000", time, Locale.getDefault().language, bean.targetLanguage))
        } else {
            callback.onResult(null)
        }
    }
}
