package app.callback

import app.res2.R
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.MyInfoEditActivity

class MyInfoEditItemClickListener(private val activity: MyInfoEditActivity, private val isAvatar: Boolean) : DialogUitl.ItemClickListener {

    override fun onItemClick(tag: String?, index: Int) {
        // index is compared with the camera string resource id. Any other item opens the gallery.
        // Both branches set pickingCover to isAvatar.
        if (index == R.string.camera) {
            activity.pickingCover = isAvatar
            activity.voicePlayer?.openCamera(true)
        } else {
            activity.pickingCover = isAvatar
            activity.voicePlayer?.openGallery(true)
        }
    }
}
