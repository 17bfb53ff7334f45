/*
 * Handles an image picked on the profile edit screen. It uploads the file through the activity's
 * shared uploader while a loading dialog shows. It also hands WallImageCallback a lambda that
 * records the result. When that lambda runs, activity.pickingCover decides the outcome: if false,
 * the image joins the photo wall; otherwise it becomes the wall cover.
 */
package com.galnovo.main.activity

import android.view.View
import com.galnovo.common.bean.PhotoBean
import com.galnovo.common.upload.UploadQnImpl
import com.galnovo.common.utils.DialogUitl
import picker.AvatarPickerListener
import app.upload.UploadItem
import app.callback.WallImageCallback
import image.ImageLoader
import java.io.File
import java.util.ArrayList

/**
 * 图片选择结果回调
 */
class AvatarUploadCallback(private val activity: MyInfoEditActivity) : AvatarPickerListener {

    override fun onSuccess(file: File?) {
        if (file != null) {
            // Takes the uploaded path and id. It is not run here; it is passed to
            // WallImageCallback below.
            val addToEditBean = { path: String, id: String ->
                if (!activity.pickingCover) {
                    val photoBean = PhotoBean()
                    photoBean.setThumb(path)
                    photoBean.setId(id)
                    if (activity.editBean?.wall?.photos == null) {
                        activity.editBean?.wall?.photos = ArrayList<PhotoBean>()
                    }
                    activity.editBean?.wall?.photos?.add(photoBean)

                    // Fills the first slot whose selected flag is false and marks it taken. If
                    // every slot is already selected, no view changes, although the photo was
                    // still added to the list.
                    for (i in activity.photoSlots) {
                        if (i.selected) {
                            continue
                        }
                        ImageLoader.load(activity, file, i.photoImage)
                        i.addIcon?.visibility = View.GONE
                        i.closeIcon?.visibility = View.VISIBLE
                        i.selected = true
                        break
                    }
                } else {
                    activity.editBean?.wall?.thumb = path
                    val photoImage1 = activity.photoImage1
                    ImageLoader.load(activity, file, photoImage1)
                    activity.addIcon1.visibility = View.GONE
                    activity.editIcon1.visibility = View.VISIBLE
                }
            }
            val uploadItem = UploadItem(file)
            activity.dialog = DialogUitl.loadingDialog(activity.mContext)
            activity.dialog?.show()
            // The uploader is created once and then reused by later uploads from this activity.
            if (activity.titleBarHelper == null) {
                activity.titleBarHelper = UploadQnImpl(activity.mContext)
            }
            activity.titleBarHelper?.upload(arrayListOf(uploadItem), true, WallImageCallback(activity, addToEditBean))
        }
    }

    override fun beforeCamera() {

    }

}
