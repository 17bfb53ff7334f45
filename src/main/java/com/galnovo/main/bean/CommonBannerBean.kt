/*
 * Holds title and content text plus an optional image URL that defaults to null.
 */
package com.galnovo.main.bean

data class CommonBannerBean(
    var title: String?,
    var content: String?,
    var imageUrl : String? = null
)
