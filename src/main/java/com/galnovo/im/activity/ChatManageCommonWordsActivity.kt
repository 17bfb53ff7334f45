/*
 * Shows the common words passed in through the intent and lets the user edit, reorder and add
 * entries, and wires a delete listener on each row. A sort toggle switches rows from the
 * swipe-item touch listener to drag handles. Each drag swaps entries in both commonWordsList and
 * adapter.items and marks the order as changed. Edits and additions arrive as EventBus events, and
 * an edit relies on editPosition having been set by EditWordClickListener first. On back, a
 * changed order is sent as an id string through CommonHttpUtil, the list is posted as
 * CommonWordsListEvent, and the screen finishes.
 */
package com.galnovo.im.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.CommonWordsBean
import com.galnovo.common.custom.swipeitemlayout.SwipeItemLayout
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.im.event.CommonWordsAddEvent
import com.galnovo.im.event.CommonWordsEditEvent
import com.galnovo.im.event.CommonWordsListEvent
import org.greenrobot.eventbus.EventBus
import app.call.R
import app.chat.commonwords.ManageCommonWordsCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import adapter.AdapterViewHolder
import adapter.BaseRecycleAdapter
import app.NoDoubleClickListener
import java.util.Collections
import java.util.HashMap

class ChatManageCommonWordsActivity : CommonBaseActivity() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Kept in step with adapter.items: every move, edit and add changes both, so the ids sent on
     * exit follow the order on screen.
     */
    var commonWordsList: MutableList<CommonWordsBean>? = null
    lateinit var adapter: BaseRecycleAdapter<CommonWordsBean>
    private lateinit var listener: SwipeItemLayout.OnSwipeItemTouchListener
    /**
     * Public so DragHandleTouchListener can start a drag; it is assigned before the adapter is
     * attached, so it exists before any row binds.
     */
    lateinit var helper: ItemTouchHelper
    private var viewCache: HashMap<Int, View?>? = null
    private var isSortMode: Boolean = false
    /**
     * Set by any drag step, even one that later returns a row to its old place; it alone decides
     * whether the order request is sent.
     */
    private var isOrderChanged: Boolean = false
    /**
     * Row index stored by EditWordClickListener before the edit screen opens, then read by
     * onCommonWordsEditEvent; it is never reset.
     */
    var editPosition = -1
    /**
     * List size cached by updateTitle; at 15 or more the add button group stays hidden.
     */
    private var wordCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_manage_common_words
    }

    override fun initNestedContent() {
        super.initNestedContent()
        // Registered here and unregistered in onDestroy, so edit and add events reach this screen
        // for its whole life.
        EventBus.getDefault().register(this@ChatManageCommonWordsActivity)
        commonWordsList = intent.getParcelableArrayListExtra("commonWordsBeanList")
        updateTitle()
        findViewCached<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@ChatManageCommonWordsActivity)
        adapter = object : BaseRecycleAdapter<CommonWordsBean>(this@ChatManageCommonWordsActivity, R.layout.item_chat_manage_words) {
            // Listeners are rebuilt on each bind with that bind's position. Row visibility follows
            // isSortMode, which is why toggling sort mode calls notifyDataSetChanged.
            override fun convert(holder: AdapterViewHolder, bean: CommonWordsBean, position: Int) {
                holder.setText(R.id.tv_words, bean.content)
                holder.getView(R.id.fl_delete).setOnClickListener(DeleteWordClickListener(this@ChatManageCommonWordsActivity, position))
                holder.getView(R.id.tv_edit).setOnClickListener(EditWordClickListener(this@ChatManageCommonWordsActivity, position, bean))
                holder.getView(R.id.iv_sort).setOnTouchListener(DragHandleTouchListener(this@ChatManageCommonWordsActivity, holder))
                holder.setVisible(R.id.group, isSortMode.not())
                holder.setVisible(R.id.iv_sort, isSortMode)
            }
        }
        // Removed while sorting and added back afterwards, so swiping a row does not compete with
        // handle drags.
        listener = SwipeItemLayout.OnSwipeItemTouchListener(this@ChatManageCommonWordsActivity)
        findViewCached<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(listener)
        val swipeToDismissCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Only vertical drags are allowed; swipe flags are 0, so onSwiped is never called.
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Dragging the row at index 3 onto index 2 swaps indexes 3 and 2 in both lists and
                // moves the row view, one step per neighbour passed.
                Collections.swap(commonWordsList, viewHolder.adapterPosition, target.adapterPosition)
                Collections.swap(adapter.items, viewHolder.adapterPosition, target.adapterPosition)
                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                isOrderChanged = true
                return false
            }

            // Dragging starts only from the sort handle
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }
        // Attached before the adapter is set so that handle presses in freshly bound rows already
        // have a helper.
        helper = ItemTouchHelper(swipeToDismissCallback)
        helper.attachToRecyclerView(findViewCached(R.id.recyclerView))
        findViewCached<RecyclerView>(R.id.recyclerView).adapter = adapter
        commonWordsList?.let { adapter.setItems(it) }

        findViewCached<ImageView>(R.id.ivSort).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                isSortMode = isSortMode.not()
                if (isSortMode) {
                    findViewCached<RecyclerView>(R.id.recyclerView).removeOnItemTouchListener(listener)
                } else {
                    findViewCached<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(listener)
                }
                // With 15 or more words, updateTitle has already hidden the group, so leaving sort
                // mode must not show it again; below 15, the group is hidden only while sorting.
                if (wordCount < 15) {
                    findViewCached<Group>(R.id.groupBtn).visibility = if (isSortMode) View.GONE else View.VISIBLE
                }
                findViewCached<ImageView>(R.id.ivSort).setImageResource(if (isSortMode) R.drawable.icon_chat_words_enabled else R.drawable.icon_common_words_sort)
                adapter.notifyDataSetChanged()
            }
        })
        findViewCached<Button>(R.id.btnAdd).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                startActivity(Intent(this@ChatManageCommonWordsActivity, ChatAddCommonWordsActivity::class.java))
            }

        })
        findViewCached<ImageView>(R.id.ivBack).setOnClickListener {
            saveOrderAndExit()
        }
    }

    /**
     * For ids 7, 3 and 9 in that order, the loop builds "7,3,9," and the trim leaves "7,3,9". The
     * non-empty check guarantees at least one comma, so the substring is valid. The request is
     * started but not awaited before finish().
     */
    private fun saveOrderAndExit() {
        if (isOrderChanged && !commonWordsList.isNullOrEmpty()) {
            var ids = ""
            commonWordsList?.forEach {
                ids += "${it.id},"
            }
            // Drop the trailing comma
            ids = ids.substring(0, ids.length - 1)
            CommonHttpUtil.saveWordListOrder(ids, ManageCommonWordsCallback(this@ChatManageCommonWordsActivity))
        }
        // Posted whether or not the order changed, so receivers also get words that were edited or
        // added here.
        EventBus.getDefault().post(CommonWordsListEvent(commonWordsList))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonWordsEditEvent(event: CommonWordsEditEvent) {
        // Replaces the row at editPosition in both lists, so it depends on EditWordClickListener
        // having run for this edit.
        commonWordsList?.set(editPosition, event.bean)
        adapter.items[editPosition] = event.bean
        adapter.notifyItemChanged(editPosition)
        adapter.notifyDataSetChanged()
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var findView = viewCache?.get(id)
        if (findView == null) {
            findView = findViewById(id)
            viewCache?.put(id, findView)
        }
        return findView as T
    }

    /**
     * Runs at start and after each add; for example, 14 words show the add group, and adding one
     * more makes 15 and hides it.
     */
    fun updateTitle() {
        wordCount = commonWordsList?.size ?: 0
        findViewCached<TextView>(R.id.tvTitle).text = getString(R.string.message_manage_common_words_title, wordCount.toString())
        findViewCached<Group>(R.id.groupBtn).visibility = if (wordCount >= 15) View.GONE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonWordsAddEvent(event: CommonWordsAddEvent) {
        // New words go to the top of both lists, since DEFAULT_INDEX is 0.
        commonWordsList?.add(0, event.bean)
        adapter.addItem(DEFAULT_INDEX, event.bean)
        adapter.notifyDataSetChanged()
        updateTitle()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // System back takes the same save-and-finish path as the back icon; finish() there closes
        // the screen instead of super.
        saveOrderAndExit()
    }

}
