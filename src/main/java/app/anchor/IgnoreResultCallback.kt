/*
 * HTTP callback that discards successful results; it is open, so subclasses may override it.
 */
package app.anchor

import com.galnovo.common.http.NoArrayDataHttpCallback

open class IgnoreResultCallback : NoArrayDataHttpCallback() {
    override fun onSuccess(
        code: Int,
        msg: String?,
        data: String?
    ) {
        // The result is ignored
    }
}
