package com.galnovo.main.guide

/**
 * The answers collected by the new-user guide until they are uploaded. clean() drops them when the
 * guide is left (e.g. a host going back from the invitation-code step to sign in again).
 */
class GuideUploadData private constructor() {
    val values: MutableMap<String, String> = LinkedHashMap()

    fun clean() {
        values.clear()
    }

    companion object {
        private val instance = GuideUploadData()

        @JvmStatic
        fun getInstance(): GuideUploadData = instance
    }
}
