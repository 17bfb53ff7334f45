/*
 * HTTP callback that ignores a successful response without array data.
 */
package com.galnovo.main.activity

import com.galnovo.common.http.NoArrayDataHttpCallback

class NoArrayDataCallback : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: String?) {
        // do nothing
    }
}
