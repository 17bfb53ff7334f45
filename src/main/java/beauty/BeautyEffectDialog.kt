/*
 * Bottom sheet with a horizontal list of type-1 effects. The saved choice is highlighted, and each
 * tap is passed to an EffectClickListener. That listener changes the adapter's selectedIndex,
 * saves the choice under "ueauty_effect", notifies effectListener and redraws the list. The
 * adapter rebuilds its selection from that same preference, so the choice survives reopening. The
 * sheet has a transparent container and no dim. After layout, ExpandSheetRunnable makes it
 * non-hideable.
 */
package beauty

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.AppPreferences
import app.resource.EffectSelectListener
import app.resource.IdRes
import app.resource.LayoutRes
import beauty2.EffectInfo
import beauty2.EffectType
import effects.EffectSelection

class BeautyEffectDialog : BottomSheetDialogFragment() {

    /**
     * Set by the host and called by EffectClickListener with the chosen EffectInfo.
     */
    var effectListener: EffectSelectListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val contentView = View.inflate(context, LayoutRes.dialog_beauty_single_face_effect, null)

        val recyclerView = contentView.findViewById<RecyclerView>(IdRes.beauty_single_face_effect_dialog_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = EffectAdapter()

        // 禁用 RecyclerView 带来的动画
        val itemAnimator = recyclerView.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        dialog.setContentView(contentView)

        // The parent exists only after setContentView, so this must come after it.
        val parent = contentView.parent as View
        parent.setBackgroundColor(resources.getColor(android.R.color.transparent))

         if (dialog.window != null) { // 设置 window dim 为 0
             val layoutParams = dialog.window?.attributes
             // A dim amount of 0 leaves the content behind the sheet undarkened.
             layoutParams?.dimAmount = 0f
             dialog.window?.attributes = layoutParams
         }
        // Posted so it runs once the content view is attached inside the sheet container that
        // BottomSheetBehavior.from needs.
        contentView.post(ExpandSheetRunnable(contentView))
        return dialog
    }

    inner class EffectAdapter : RecyclerView.Adapter<EffectAdapter.EffectViewHolder>() {

        /**
         * Only effects of type 1 are listed, and positions in this list are the indexes that are
         * saved and highlighted.
         */
        val effects: List<EffectInfo> = EffectType.filterByType(1)
        /**
         * Starts from the shared EffectSelection index; init may replace it with the saved choice.
         */
        var selectedIndex = EffectSelection.currentIndex

        /**
         * Gives EffectClickListener a way to reach effectListener and the host activity.
         */
        val dialog: BeautyEffectDialog
            get() = this@BeautyEffectDialog

        init {
            AppPreferences.getInstance().apply {
                // Reads the JSON that EffectClickListener writes under the same key.
                var selectedIndex_t = preferences.getString("ueauty_effect", "")
                if (!TextUtils.isEmpty(selectedIndex_t)){
                    var jsonObject=JSON.parseObject(selectedIndex_t)
                    // All six keys must be present, but only resId is compared; if any key is
                    // missing, the shared index is kept.
                    if (jsonObject!=null&&jsonObject["bundleName"]!=null&&jsonObject["resId"]!=null&& jsonObject["path"]!=null&& jsonObject["maxFace"]!=null
                        && jsonObject["effectType"]!=null&& jsonObject["description"]!=null){
                        var bundleName=jsonObject["bundleName"] as String
                        var resId=jsonObject["resId"] as Int
                        var path=jsonObject["path"] as String
                        var maxFace=jsonObject["maxFace"]  as Int
                        var effectType=jsonObject["effectType"]  as Int
                        var description=jsonObject["description"]   as Int
                        // Every matching resId overwrites the index, so the last match wins. If
                        // saved resId equals effects[3].resId and no later entry matches,
                        // selectedIndex becomes 3.
                        effects.forEachIndexed { index, effectInfo ->
                            if (effectInfo.resId==resId){
                                this@EffectAdapter.selectedIndex=index
                            }
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
            val view = LayoutInflater.from(activity).inflate(LayoutRes.layout_beauty_control_recycler, parent, false)
            return EffectViewHolder(view)
        }

        override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
            holder.icon.setImageResource(effects[position].resId)
            holder.label.text = effects[position].bundleName
            // A new listener is created on each bind, tied to that position.
            holder.icon.setOnClickListener(EffectClickListener(this, position))

            // Resource 0 removes the background. The selected position gets a light highlight.
            if (selectedIndex != position) {
                holder.icon.setBackgroundResource(0)
            } else {
                holder.icon.setBackgroundColor(0x66FFFFFF)
            }
        }

        override fun getItemCount(): Int {
            return effects.size
        }

        inner class EffectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView = itemView.findViewById(IdRes.control_recycler_img)
            val label: TextView = itemView.findViewById(IdRes.control_recycler_text)
        }
    }
}
