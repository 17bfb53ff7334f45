/*
 * Holds a banner's image, target URL and title, each defaulting to null.
 */
package com.galnovo.main.bean

data class BannerBean(
        val bannerImg: String? = null,
        val bannerUrl: String? = null,
        val title: String? = null,
)
