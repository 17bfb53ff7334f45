/*
 * HTTP callback that ignores successful responses and their string arrays.
 */
package com.galnovo.main.activity

import com.galnovo.common.http.HttpCallback

class StringArrayCallback : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        // do nothing
    }
}
