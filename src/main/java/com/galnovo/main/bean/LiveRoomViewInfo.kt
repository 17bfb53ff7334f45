package com.galnovo.main.bean

import android.view.View

/** One video view of a call screen (the big or the small one) and the stream shown in it. */
class LiveRoomViewInfo {
    var view: View? = null
    var streamId: String? = null
}
