package capture

/**
 * Where the picker's camera capture is written: in public storage or the app's own, shared
 * through the FileProvider [authority], under [directory].
 */
class CaptureOutputConfig(val isPublic: Boolean, val authority: String, val directory: String)
