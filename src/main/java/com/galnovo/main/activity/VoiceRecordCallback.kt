/*
 * Handles the end of a voice recording. A non-empty recording is uploaded as a type 3 item behind
 * a loading dialog, using the activity's shared uploader. UploadResultCallback receives a lambda
 * that makes the uploaded path the item's only content entry. The lambda also stores the path and
 * length on editBean, clears pickingCover and redraws the row at position.
 */
package com.galnovo.main.activity

import android.content.DialogInterface
import com.galnovo.common.upload.UploadQnImpl
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.bean.EditItemInfo
import com.galnovo.main.bean.MyInfoEditItemInfo
import app.upload.UploadItem
import app.callback.UploadResultCallback
import app.dialog2.VoiceRecordDialog.VoiceRecordListener
import java.io.File
import java.util.ArrayList

/**
 * 结束语音录制的回调
 */
class VoiceRecordCallback(
    private val activity: MyInfoEditActivity,
    private val info: MyInfoEditItemInfo,
    private val position: Int
) : VoiceRecordListener {

    override fun onVoiceRecorded(file: File?, voiceLength: Int) {
        // A null file or a length of zero or less stops here, with no upload and no dialog.
        if (file != null && voiceLength > 0) {
            // This lambda's voiceLength parameter shadows the outer one, so the stored length is
            // whatever the callback passes in.
            val addToEditBean = { path: String, voiceLength: Int ->
                if (info.mContent == null) {
                    info.mContent = ArrayList<EditItemInfo>()
                }
                info.mContent?.clear()
                info.mContent?.add(EditItemInfo("", path))
                activity.editBean?.voice_introduction = path
                activity.editBean?.voice_length = voiceLength
                activity.pickingCover = false
                activity.adapter.notifyItemChanged(position)
            }
            val uploadItem = UploadItem(file)
            uploadItem.type = 3
            activity.dialog = DialogUitl.loadingDialog(activity.mContext)
            activity.dialog?.show()
            if (activity.titleBarHelper == null) {
                activity.titleBarHelper = UploadQnImpl(activity.mContext)
            }
            activity.titleBarHelper?.upload(
                arrayListOf(uploadItem),
                false,
                UploadResultCallback(activity, file, voiceLength, addToEditBean)
            )
        }
    }

    override fun onDismiss(di: DialogInterface?) {
        MyInfoEditActivity.resetItemExpanded(activity, info, position)
    }

}
