/*
 * Turns a failed network call's Throwable into a short log message. The when block names the first
 * exception type that matches, after a fixed Chinese prefix meaning network request error.
 * Anything that matches none of the listed types falls back to Throwable.
 */
package com.galnovo.common.http

import com.alibaba.fastjson.JSONException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

object HttpExceptionUtil {
    fun getExceptionTypeMsg(t: Throwable): String {
        val typeMsg = when (t) {
            is SocketTimeoutException -> "SocketTimeoutException"
            is UnknownHostException -> "UnknownHostException"
            is UnknownServiceException -> "UnknownServiceException"
            is SocketException -> "SocketException"
            is JSONException -> "JSONException"
            else -> "Throwable"
        }
        return "网络请求错误---->${typeMsg}"
    }
}
