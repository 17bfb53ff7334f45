package app.purchase

/**
 * Limits the media picker puts on a picked video: the shortest and longest duration in
 * milliseconds (0 = no lower bound) and the largest file size in bytes.
 */
class UploadLimitConfig(val minDurationMs: Int, val maxDurationMs: Int, val maxSizeBytes: Int) {
    /** Whether a video of this length and size may be picked. */
    fun allows(durationMs: Long, sizeBytes: Long): Boolean =
        durationMs >= minDurationMs && (maxDurationMs <= 0 || durationMs <= maxDurationMs) &&
            (maxSizeBytes <= 0 || sizeBytes <= maxSizeBytes)
}
