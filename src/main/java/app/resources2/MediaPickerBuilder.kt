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
        var showGif = true
        var gridColumns = 0
        var showOriginalToggle = false
        var showPreview = false
    }

    val spec = Spec(types)

    fun setEnableCamera(enabled: Boolean) { spec.cameraEnabled = enabled }
    fun setEnablePreview(enabled: Boolean) { spec.previewEnabled = enabled }
    fun setMaxCount(count: Int) = apply { spec.maxCount = count }
    fun setUploadLimit(limit: UploadLimitConfig) = apply { spec.uploadLimit = limit }
    fun setItemSize(size: Int) { spec.itemSize = size }
    fun setSelectionMode(mode: Int) = apply { spec.selectionMode = mode }
    fun setAspectRatio(ratio: Float) { spec.aspectRatio = ratio }
    fun setCropEnabled(enabled: Boolean) { spec.cropEnabled = enabled }
    fun setSpacing(spacing: Int) { spec.spacing = spacing }
    fun setMultiSelect(multi: Boolean) { spec.multiSelect = multi }

    // The same settings in the chained form (CertificationVideoActivity).
    fun setShowCamera(enabled: Boolean) = apply { spec.cameraEnabled = enabled }
    /** false leaves GIF images out of what is offered. */
    fun setShowGif(show: Boolean) = apply { spec.showGif = show }
    fun captureConfig(config: CaptureOutputConfig) = apply { spec.captureConfig = config }
    fun thumbnailSize(size: Int) = apply { spec.itemSize = size }
    fun gridColumns(columns: Int) = apply { spec.gridColumns = columns }
    fun aspectRatio(ratio: Float) = apply { spec.aspectRatio = ratio }
    fun imageEngine(engine: ImageEngine) = apply { spec.imageEngine = engine }
    fun imageCallback(callback: PickResultListener) = apply { spec.resultCallback = callback }
    fun showOriginalToggle(show: Boolean) = apply { spec.showOriginalToggle = show }
    fun setPreviewEnabled(enabled: Boolean) = apply { spec.previewEnabled = enabled }
    fun setShowPreview(show: Boolean) = apply { spec.showPreview = show }
    fun selectionListener(listener: BooleanListener) = apply { spec.filter = listener }
    fun startForResult(requestCode: Int) = setRequestCode(requestCode)

    /** Opens the picker; nothing opens when no slot is left (maxCount below 1). */
    fun setRequestCode(requestCode: Int) {
        val activity = host.activity ?: return
        if (spec.maxCount < 1) return
        val intent = Intent(activity, MatisseActivity::class.java)
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, if (spec.multiSelect) spec.maxCount else 1)
        intent.putExtra(MatisseActivity.EXTRA_MIME_TYPES, ArrayList(spec.types.filter { spec.showGif || it != MediaType.GIF }.map { it.mimeType }))
        spec.uploadLimit?.let {
            intent.putExtra(MatisseActivity.EXTRA_MAX_SIZE, it.maxSizeBytes.toLong())
            intent.putExtra(MatisseActivity.EXTRA_MIN_DURATION, it.minDurationMs.toLong())
            intent.putExtra(MatisseActivity.EXTRA_MAX_DURATION, it.maxDurationMs.toLong())
        }
        host.startForResult(intent, requestCode)
    }
}
