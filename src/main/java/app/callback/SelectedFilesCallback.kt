/*
 * Singleton file-selection listener that receives the chosen URIs and their paths as two lists.
 */
package app.callback

import android.net.Uri
import fileselect.FileSelectListener

/**
 * 文件选择回调
 */
object SelectedFilesCallback : FileSelectListener {
    override fun onFilesSelected(uriList: MutableList<Uri>, pathList: MutableList<String>) {
        uriList.toString()
        pathList.toString()
    }
}
