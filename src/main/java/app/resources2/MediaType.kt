package app.resources2

import java.util.EnumSet

/** Kinds of media the picker can offer, by mime type. */
enum class MediaType(val mimeType: String, val isVideo: Boolean) {
    JPEG("image/jpeg", false),
    PNG("image/png", false),
    GIF("image/gif", false),
    BMP("image/x-ms-bmp", false),
    WEBP("image/webp", false),
    MPEG("video/mpeg", true),
    MP4("video/mp4", true),
    QUICKTIME("video/quicktime", true),
    THREEGPP("video/3gpp", true),
    WEBM("video/webm", true);

    companion object {
        @JvmStatic
        fun all(): MutableSet<MediaType> = EnumSet.allOf(MediaType::class.java)

        @JvmStatic
        fun ofAll(): MutableSet<MediaType> = all()

        @JvmStatic
        fun ofVideo(): MutableSet<MediaType> = EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, WEBM)
    }
}
