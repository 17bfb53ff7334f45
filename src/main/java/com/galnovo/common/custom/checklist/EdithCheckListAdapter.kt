/*
 * Builds one child view per data item inside a LinearLayout and tracks which positions are
 * checked, either single-choice or multi-choice up to a cap. Items are built only once data and a
 * host are both present, so whichever arrives second, through the data setter or
 * attachToCheckHostView, triggers the build. The binder must be set before that moment or the
 * build throws. Each build empties the host and the selection. Clicks go through
 * updateSelectedState, which edits the index list and tells the binder which views to restyle, and
 * getSelectedOptions maps those indexes back to data items.
 */
package com.galnovo.common.custom.checklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import app.NoDoubleClickListener
import java.lang.ref.WeakReference

/**
 * By default only one item can be checked; the cap of 3 applies only when multi-check is on.
 */
class EdithCheckListAdapter<T>(private val mContext: Context,
                             private val mIsMultiCheckBox: Boolean = false,
                             private val mMaxAllowCheckedItemCount: Int = 3) {

    /**
     * Held weakly so the adapter does not keep the layout alive; once it is collected, building
     * items simply returns.
     */
    private var mHostViewReference: WeakReference<LinearLayout>? = null

    //用来标记选中项position
    private val mSelectedItemsIndex = ArrayList<Int>()

    private var mCheckItemViewBinder: CheckItemViewBinder<T>? = null

    /**
     * With no host attached yet, the new list is only stored, and attachToCheckHostView builds it
     * later; assigning null leaves the current views and selection as they are.
     */
    var mData: List<T>? = null
        set(value) {
            field = value
            if (mHostViewReference != null) {
                stuffCheckItem()
            }
        }

    private fun stuffCheckItem() {

        if (mCheckItemViewBinder == null) {
            throw IllegalStateException("CheckItemViewBinder must be initialized before stuff item")
        }

        val hostView = mHostViewReference?.get() ?: return
        val data = mData ?: return

        hostView.removeAllViews()
        // Stored positions refer to the old list, so they are dropped along with the old views.
        mSelectedItemsIndex.clear()

        val inflater = LayoutInflater.from(mContext)
        data.forEachIndexed { indexItem, item ->
            val itemView = inflater.inflate(mCheckItemViewBinder?.mLayoutId ?: 0, hostView, false)
            mCheckItemViewBinder?.onBindView(itemView, indexItem, item)
            hostView.addView(itemView)
            itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    //处理当前选中状态
                    updateSelectedState(v, indexItem)
                }
            })
        }
    }

    /**
     * In multi-check mode a click toggles its position, but a new check is silently refused at the
     * cap, e.g. with cap 3 and [0, 2, 5] checked, clicking 1 changes nothing. In single-check mode
     * the list holds at most one position: clicking it again unchecks it, and clicking another
     * unchecks the old view, looked up by child index, before checking the new one.
     */
    internal fun updateSelectedState(v: View?, indexItem: Int) {

        if (mIsMultiCheckBox) {

            if (mSelectedItemsIndex.contains(indexItem)) {
                mSelectedItemsIndex.remove(indexItem)
                //处理外部显示状态
                mCheckItemViewBinder?.onSelectedStateChanged(v, false)
            } else {
                if (mMaxAllowCheckedItemCount <= mSelectedItemsIndex.size) return
                mSelectedItemsIndex.add(indexItem)
                mCheckItemViewBinder?.onSelectedStateChanged(v, true)
            }

        } else {

            if (mSelectedItemsIndex.size <= 0) {
                //刚选择第一个
                mSelectedItemsIndex.add(indexItem)
                mCheckItemViewBinder?.onSelectedStateChanged(v, true)

            } else {
                val lastSelectedIndex = mSelectedItemsIndex[0]
                if (lastSelectedIndex == indexItem) {
                    mSelectedItemsIndex.clear()
                    mCheckItemViewBinder?.onSelectedStateChanged(v, false)
                } else {
                    mSelectedItemsIndex.clear()
                    val lastSelectedItemView = mHostViewReference?.get()?.getChildAt(lastSelectedIndex)
                    mCheckItemViewBinder?.onSelectedStateChanged(lastSelectedItemView, false)
                    mSelectedItemsIndex.add(indexItem)
                    mCheckItemViewBinder?.onSelectedStateChanged(v, true)
                }
            }
        }
    }

    /**
     * Attaching again to any host rebuilds all items there and clears the selection.
     */
    fun attachToCheckHostView(hostView: LinearLayout) {
        mHostViewReference = WeakReference(hostView)
        if (mData != null) {
            stuffCheckItem()
        }
    }

    /**
     * Items come back in click order, not list order, e.g. checking 4 then 1 yields [item 4, item
     * 1].
     */
    fun getSelectedOptions(): List<T> {
        val result = ArrayList<T>(4)
        mSelectedItemsIndex.forEach { item ->
            mData?.get(item)?.let {
                result.add(it)
            }
        }
        return result
    }

    /**
     * The view handed to onSelectedStateChanged can be null when the host has been collected.
     */
    abstract class CheckItemViewBinder<T>(@LayoutRes val mLayoutId: Int) {

        /**
         * 自定义ItemView绑定数据
         */
        abstract fun onBindView(itemView: View, index: Int, item: T)

        /**
         * 选中状态改变处理
         */
        abstract fun onSelectedStateChanged(itemView: View?, selected: Boolean)
    }

    fun setItemViewBinder(mCheckItemViewBinder: CheckItemViewBinder<T>) {
        this.mCheckItemViewBinder = mCheckItemViewBinder
    }
}
