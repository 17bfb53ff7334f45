package app.callback

import app.res2.R
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.MyInfoEditActivity

class MyInfoEditItemClickListener(private val activity: MyInfoEditActivity, private val isClean: Boolean) : DialogUitl.ItemClickListener {

    override fun onItemClick(tag: String?, index: Int) {
        // index is compared with the camera string resource id. Any other item opens the gallery.
        // Both branches set hasChanged to isClean.
        if (index == R.string.camera) {
            activity.hasChanged = isClean
            activity.voicePlayer?.openCamera(true)
        } else {
            activity.hasChanged = isClean
            activity.voicePlayer?.openGallery(true)
        }
    }
}
