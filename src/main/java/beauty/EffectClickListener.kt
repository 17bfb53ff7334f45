/*
 * Applies a tapped effect from the bottom sheet list, unless it is already selected. The listener
 * saves the effect's fields as JSON, passes the effect to the dialog's effectListener and records
 * the position. It then redraws the list and logs a Firebase event named by position.
 */
package beauty

import android.view.View

import com.alibaba.fastjson.JSONObject
import com.google.firebase.analytics.FirebaseAnalytics

import app.AppPreferences
import app.NoDoubleClickListener
import effects.EffectSelection
import prefs.PreferenceWriter

/**
 * 美颜、滤镜点击事件
 */
class EffectClickListener(val adapter: BeautyEffectDialog.EffectAdapter,
                          val position: Int
                         ) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) {
        // Tapping the selected item does nothing: no save, no callback and no analytics.
        if (adapter.selectedIndex == position) {
            return
        }
        adapter.selectedIndex = position
        val effectInfo = adapter.effects[position]
        // 保存美颜、滤镜选中的哪一个
        val jsonString = JSONObject().apply {
            put("bundleName",effectInfo.bundleName)
            put("resId",effectInfo.resId)
            put("path",effectInfo.path)
            put("maxFace",effectInfo.maxFace)
            put("effectType",effectInfo.effectType)
            put("description",effectInfo.description)
        }.toJSONString()
        // Stored under the same key that EffectAdapter's init reads, so reopening the dialog
        // highlights this effect again.
        AppPreferences.getInstance().apply { PreferenceWriter.write(preferences, "ueauty_effect", jsonString) }
        // 回调
        (adapter.dialog.effectListener)?.onEffectSelected(effectInfo)
        // 刷新界面
        EffectSelection.currentIndex = position // 设置单屏特效选中位置
        // A full refresh rebinds every row, which moves the highlight to the new position.
        adapter.notifyDataSetChanged()

        adapter.dialog.activity?.run {
            // 添加美颜贴纸埋点统计
            FirebaseAnalytics.getInstance(this).logEvent("fire_video_stickers_$position", null)
        }
    }
}
