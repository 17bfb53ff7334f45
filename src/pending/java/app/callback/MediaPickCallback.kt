package app.callback

import android.net.Uri
import picker.MediaSelectedListener

// The selection results are only turned into strings and otherwise unused.
object MediaPickCallback : MediaSelectedListener {
    /**
     * Both lists arrive mutable but are never modified here.
     */
    override fun onSelected(uriList: MutableList<Uri>, pathList: MutableList<String>) {
        uriList.toString()
        pathList.toString()
    }
}
