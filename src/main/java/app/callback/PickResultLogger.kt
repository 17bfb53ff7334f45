/*
 * A stateless pick-result listener that turns both result lists into strings and discards them, so
 * picks have no effect here.
 */
package app.callback

import android.net.Uri
import app.pick.PickResultListener
import java.util.Objects

object PickResultLogger : PickResultListener {
    override fun onResult(uriList: List<Uri>, pathList: List<String>) {
        Objects.toString(uriList)
        Objects.toString(pathList)
    }
}
