/*
 * Handles an upload-status reply for MyInfoEditActivity. The first data element is parsed as JSON
 * for "id" and "speed". A non-empty speed becomes the title's progress text, and the id is passed
 * with the tag to the callback. The activity's dialog is dismissed on success and on error.
 */
package app.callback

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.MyInfoEditActivity

class SpeedUpdateCallback(
    val activity: MyInfoEditActivity,
    val callback: (String, String) -> Unit,
    val tag: String
    ) : HttpCallback() {
        override fun onError(errorMsg: String?) {
            super.onError(errorMsg)
            activity.dialog?.dismiss()
        }

        override fun onSuccess(code: Int, msg: String, data: Array<String>?) {
            if (code == 0) {
                if (data != null && data.size > 0) {
                    val obj = JSON.parseObject(data[0])
                    val imageId = obj.getString("id")
                    val speed = obj.getString("speed")
                    if (!TextUtils.isEmpty(speed)) {
                        // For example, a speed of "45" shows "45%".
                        activity.titleView?.progressTextView?.text = "$speed%"
                    }
                    // Runs even when the JSON has no "id", in which case imageId is null.
                    callback(tag, imageId)
                }
            }
            activity.dialog?.dismiss()
        }
    }
