package app.callback

import android.net.Uri
import app.pick.PickResultListener

// The selection results are only turned into strings and otherwise unused.
object MediaPickCallback : PickResultListener {
    /**
     * Both lists arrive mutable but are never modified here.
     */
    override fun onResult(uriList: List<Uri>, pathList: List<String>) {
        uriList.toString()
        pathList.toString()
    }
}
