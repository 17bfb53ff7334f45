package fileselect

import android.net.Uri
import app.pick.PickResultListener

/** A picker selection listener that takes the selection as mutable lists. */
interface FileSelectListener : PickResultListener {
    fun onFilesSelected(uriList: MutableList<Uri>, pathList: MutableList<String>)

    override fun onResult(uriList: List<Uri>, pathList: List<String>) {
        onFilesSelected(uriList.toMutableList(), pathList.toMutableList())
    }
}
