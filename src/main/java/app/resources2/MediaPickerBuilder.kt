package app.resources2

import android.content.Intent
import app.pick.PickResultListener
import app.purchase.UploadLimitConfig
import capture.CaptureOutputConfig
import com.zhihu.matisse.ui.MatisseActivity
import engine.ImageEngine
import listeners.BooleanListener
import support.PickerHost

/**
 * Sets up the media picker for [host] offering [types] and opens it with [setRequestCode]; the
 * picked uris and paths come back to the host's onActivityResult.
 */
class MediaPickerBuilder(val host: PickerHost, types: Set<MediaType>, val mediaTypeExclusive: Boolean) {

    /** Picker settings the app fills in directly. */
    class Spec(val types: Set<MediaType>) {
        var captureConfig: CaptureOutputConfig? = null
        var imageEngine: ImageEngine? = null
        var resultCallback: PickResultListener? = null
        var cameraEnabled = false
        var filter: BooleanListener? = null
        var maxCount = 1
        var uploadLimit: UploadLimitConfig? = null
        var previewEnabled = false
        var itemSize = 0
        var selectionMode = 0
        var aspectRatio = 1f
        var cropEnabled = false
        var spacing = 0
        var multiSelect = false
    }

    val spec = Spec(types)

    fun setEnableCamera(enabled: Boolean) { spec.cameraEnabled = enabled }
    fun setEnablePreview(enabled: Boolean) { spec.previewEnabled = enabled }
    fun setMaxCount(count: Int) { spec.maxCount = count }
    fun setUploadLimit(limit: UploadLimitConfig) { spec.uploadLimit = limit }
    fun setItemSize(size: Int) { spec.itemSize = size }
    fun setSelectionMode(mode: Int) { spec.selectionMode = mode }
    fun setAspectRatio(ratio: Float) { spec.aspectRatio = ratio }
    fun setCropEnabled(enabled: Boolean) { spec.cropEnabled = enabled }
    fun setSpacing(spacing: Int) { spec.spacing = spacing }
    fun setMultiSelect(multi: Boolean) { spec.multiSelect = multi }

    /** Opens the picker; nothing opens when no slot is left (maxCount below 1). */
    fun setRequestCode(requestCode: Int) {
        val activity = host.activity ?: return
        if (spec.maxCount < 1) return
        val intent = Intent(activity, MatisseActivity::class.java)
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, if (spec.multiSelect) spec.maxCount else 1)
        intent.putExtra(MatisseActivity.EXTRA_MIME_TYPES, ArrayList(spec.types.map { it.mimeType }))
        spec.uploadLimit?.let { intent.putExtra(MatisseActivity.EXTRA_MAX_SIZE, it.maxSizeBytes.toLong()) }
        host.startForResult(intent, requestCode)
    }
}
