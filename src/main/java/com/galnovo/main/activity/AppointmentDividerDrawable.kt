/*
 * A ColorDrawable that reports a 12dp intrinsic width, used as tab spacing.
 */
package com.galnovo.main.activity

import android.graphics.drawable.ColorDrawable
import app.DensityUtil

class AppointmentDividerDrawable : ColorDrawable() {
    override fun getIntrinsicWidth(): Int {
        return DensityUtil.dpToPx(12)
    }
}
