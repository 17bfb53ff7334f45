/*
 * Banner image, link, status and message; all fields default, status to 0.
 */
package com.galnovo.main.bean

data class PayBannerBean(
    val bannerImg: String? = null,
    val bannerStatus: Int = 0,
    val bannerUrl: String? = null,
    val msg: String? = null
)
