/*
 * Starts an ItemTouchHelper drag for its row as soon as the handle is pressed, returning false so
 * the touch is not consumed.
 */
package com.galnovo.im.activity

import android.view.MotionEvent
import android.view.View
import adapter.AdapterViewHolder

class DragHandleTouchListener(val activity: ChatManageCommonWordsActivity, private val holder: AdapterViewHolder) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            activity.helper.startDrag(holder)
        }
        return false
    }


}
