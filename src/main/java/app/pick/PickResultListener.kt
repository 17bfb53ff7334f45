package app.pick

import android.net.Uri

/** Hears the media picker's current selection: content uris and file paths, in the same order. */
interface PickResultListener {
    fun onResult(uriList: List<Uri>, pathList: List<String>)
}
