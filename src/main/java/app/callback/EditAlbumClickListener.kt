/*
 * Publishes the user's album media when the button is clicked, choosing the path by the activity's
 * editAlbumType. For type 1 it shows a loading dialog and grabs the video's first frame. It saves
 * that frame as a JPEG beside the video and hands it to Luban, with CompressFilter and
 * FileCompressCallback continuing the flow. For type 2 it uploads the image at mediaImagePath
 * through the activity's upload helper, and AlbumUploadFinishListener receives the result. The
 * dialogs and the upload helper live on the activity, so they are created on the first click and
 * reused afterwards.
 */
package app.callback

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import com.galnovo.common.upload.UploadQnImpl
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.EditAlbumActivity
import java.io.File
import java.io.FileOutputStream
import app.NoDoubleClickListener
import app.ToastUtil
import app.WordUtil
import app.config.CommonAppConfig
import app.resources.StringIds
import app.upload.UploadItem
import top.zibin.luban.Luban

/**
 * Holds no state of its own; every value is read from or written back to the wrapped activity.
 */
class EditAlbumClickListener(editAlbumActivity: EditAlbumActivity) : NoDoubleClickListener() {
    private var editAlbumActivity : EditAlbumActivity = editAlbumActivity
    override fun onNoDoubleClick(v: View?) {
        // 发布
        if (editAlbumActivity.editAlbumType == 1) {
            // Without appConfig the click returns silently, before any dialog is shown.
            if (editAlbumActivity.appConfig == null) {
                return
            }
            if (!editAlbumActivity.mediaVideoPath.isNullOrEmpty()) {
                // The dialog's check-and-create runs under the activity's monitor, so at most one
                // activeDialog is built and later clicks reuse it.
                synchronized(editAlbumActivity) {
                    if (editAlbumActivity.activeDialog == null) {
                        editAlbumActivity.activeDialog = DialogUitl.createLoadingDialog(editAlbumActivity.mContext, WordUtil.getString(StringIds.video_pub_ing))
                    }
                    editAlbumActivity.activeDialog?.show()
                }
                var bitmap: Bitmap? = null
                var retriever: MediaMetadataRetriever? = null
                try {
                    retriever = MediaMetadataRetriever()
                    // Any failure here is only printed, which leaves bitmap null and ends in the
                    // cover-failed toast below; release runs in every case.
                    retriever.setDataSource(editAlbumActivity.mediaVideoPath)
                    // 取得视频的第一帧
                    bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    retriever?.release()
                }
                var file1: File? = null
                if (bitmap != null) {
                    // The cover sits next to the video with the same base name, e.g. /x/clip.mp4
                    // gives /x/clip.jpg, replacing any file already there.
                    val filePath = editAlbumActivity.mediaVideoPath?.let { File(File(it).parentFile, File(it).nameWithoutExtension + ".jpg").path }
                    val coverFile = File(filePath)
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(coverFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                        // file1 is set only after compress and flush both succeed, so a failed
                        // write counts as no cover.
                        file1 = coverFile
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    } finally {
                        fos?.close()
                    }
                    // The frame is no longer needed once written, so its pixel memory is freed at
                    // once.
                    bitmap.recycle()
                }
                if (file1 != null) {
                    val builder = Luban.with(editAlbumActivity)
                    builder.load(file1)
                    // Luban leaves images under 8 KB uncompressed.
                    builder.ignoreBy(8)
                    builder.setTargetDir(CommonAppConfig.IMAGE_DIR)
                    builder.filter(CompressFilter)
                    // The callback also receives the uncompressed cover file.
                    builder.setCompressListener(FileCompressCallback(editAlbumActivity, file1))
                    builder.launch()
                } else {
                    // Reached when no frame could be read or the JPEG could not be written; the
                    // dialog is dismissed so the user is not left waiting.
                    ToastUtil.show(StringIds.video_cover_img_failed)
                    editAlbumActivity.dismissDialog()
                }
            }
        } else if (editAlbumActivity.editAlbumType == 2) {
            // If the image file does not exist, the click does nothing: no dialog and no upload.
            val file = File(editAlbumActivity.mediaImagePath)
            if (file.exists()) {
                synchronized(editAlbumActivity) {
                    if (editAlbumActivity.pendingDialog == null) {
                        editAlbumActivity.pendingDialog = DialogUitl.createLoadingDialog(editAlbumActivity.mContext)
                    }
                    editAlbumActivity.pendingDialog?.show()
                }
                // The upload helper is created lazily and kept on the activity for later clicks.
                if (editAlbumActivity.uploadHelper == null) {
                    editAlbumActivity.uploadHelper = UploadQnImpl(editAlbumActivity.mContext)
                }
                // The single image is wrapped in a one-item list.
                editAlbumActivity.uploadHelper?.upload(arrayOf(UploadItem(file)).asList(), true, AlbumUploadFinishListener(editAlbumActivity))
            }
        }
    }
}
