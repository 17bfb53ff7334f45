package com.galnovo.common.event

/**
 * 支付结果Event
 */
data class WebPayResultEvent(
    val isSuccess: String,
    val message: String,
)
