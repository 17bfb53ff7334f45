/*
 * Finds a child view whose EasyPullLayout.LayoutParams type equals the given type; a null type
 * never matches.
 */
package com.galnovo.common.custom.easypulllayout

import android.view.View

internal fun HashMap<View, EasyPullLayout.ChildViewAttr>.getByType(@TargetViewType type: Int?): View? {
    return entries.find {
        val layoutParams = it.key.layoutParams as EasyPullLayout.LayoutParams
        type != null && layoutParams.type == type
    }?.key
}
