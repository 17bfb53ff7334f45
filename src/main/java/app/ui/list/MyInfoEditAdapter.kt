/*
 * Shows a profile-editing list in a RecyclerView, in which each MyInfoEditItemInfo becomes one row
 * whose layout is chosen by the item's mType. getItemViewType passes mType to onCreateViewHolder,
 * which maps each type number to a layout and holder class. onBindViewHolder then branches on the
 * holder class to fill in the title, build the content text from the item's mContent names, pick
 * colours and icons, and attach a click handler that reports the item and position to the
 * OnItemActionListener. A single photo view is inflated once when the adapter is built and handed
 * to every photo holder. Assigning items drives both the row count and the row types.
 */
package app.ui.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.DensityUtils
import app.NoDoubleClickListener
import app.ScreenDimenUtil
import app.WordUtil
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import com.galnovo.main.bean.EditItemInfo
import com.galnovo.main.bean.MyInfoEditItemInfo

/**
 * The context is used for inflating layouts and reading colours. The listener receives every row
 * click raised in onBindViewHolder.
 */
class MyInfoEditAdapter(context: Context, listener: OnItemActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context = context
    private var listener: OnItemActionListener = listener
    /**
     * When items is null the list has zero rows. A null element or a null mType makes a row fall
     * back to view type 2.
     */
    var items: ArrayList<MyInfoEditItemInfo>? = null
    /**
     * Holds one pre-inflated photo layout. onCreateViewHolder reuses it for view type 1 instead of
     * inflating a new one each time.
     */
    var photoView: View

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with no parent, so the root's XML layout params are not applied.
        // The next two lines set explicit params: full width and height wrapped to the content.
        val view = inflater.inflate(LayoutRes.item_my_info_edit_photo, null)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = params
        this.photoView = view
    }

    /**
     * Binding branches on the holder's class rather than on the view type. The photo holder needs
     * nothing per position, so its branch is empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is PhotoViewHolder -> {

            }
            is WholeWidthViewHolder -> {
                val info = items?.get(position)
                holder.title.text = info?.mTitle ?: ""
                // content is built by appending each non-empty name followed by a space. For
                // example, names "A", "" and "B" give "A B ". The text is empty only when mContent
                // is null or empty, or every name in it is empty.
                var content = ""
                val cidList = info?.mContent
                if (null != info && null != cidList && !cidList.isEmpty()) {
                    info.mContent?.let { list -> list.forEach { item ->
                            if (!TextUtils.isEmpty(item.name)) {
                                content = "$content${item.name} "
                            }
                        }
                    }
                }

                // An empty content shows the empty-tips string in mid grey. Otherwise the text
                // shows in the normal colour, except for the cases below.
                if (TextUtils.isEmpty(content)) {
                    holder.content.text = WordUtil.getString(StringRes.my_info_edit_empty_tips)
                    holder.content.setTextColor(context.resources.getColor(ColorRes.oye_mid_gray))
                } else {
                    holder.content.text = content
                    // items 18 and 19 show one particular first choice in grey
                    if (info?.mId != null && 18 == info.mId) {
                        // get(0) always finds an element here: this branch runs only when content
                        // is non-empty, and that needs at least one entry in mContent.
                        if ("0" == info.mContent?.get(0)?.id) {
                            holder.content.setTextColor(context.resources.getColor(ColorRes.oye_mid_gray))
                        } else {
                            holder.content.setTextColor(context.resources.getColor(ColorRes.oye_blank))
                        }
                    } else if (info?.mId != null && 19 == info.mId) {
                        if ("3" == info.mContent?.get(0)?.id) {
                            holder.content.setTextColor(context.resources.getColor(ColorRes.oye_mid_gray))
                        } else {
                            holder.content.setTextColor(context.resources.getColor(ColorRes.oye_blank))
                        }
                    } else {
                        holder.content.setTextColor(context.resources.getColor(ColorRes.oye_blank))
                    }
                }

                // A new listener is set on every bind, so the handler holds the info and position
                // from this bind. Because of that, rows must be rebound after items change.
                holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // If the item at this position is null, the click does nothing.
                        info?.let { listener.onUnexpandableItemClick(it, position) }
                    }
                })
            }
            is WholeWidthExpandableViewHolder -> {
                val info = items?.get(position)
                holder.title.text = info?.mTitle ?: ""
                var content = ""
                val cidList = info?.mContent
                if (null != info && null != cidList && !cidList.isEmpty()) {
                    info.mContent?.let { it1 -> it1.forEach { item ->
                        if (!TextUtils.isEmpty(item.name)) {
                            content = "$content${item.name} "
                        }
                    }
                    }
                }

                // This branch covers a row with no chosen names. The icon is hidden, mId 3 and 4
                // get the empty-tips text, every other id gets the unset-tips text, and the text
                // is mid grey.
                if (TextUtils.isEmpty(content)) {
                    holder.contentIcon.visibility = View.GONE
                    if (info?.mId != null && 3 == info.mId) {
                        holder.content.text = WordUtil.getString(StringRes.my_info_edit_empty_tips)
                    } else if (info?.mId != null && 4 == info.mId) {
                        holder.content.text = WordUtil.getString(StringRes.my_info_edit_empty_tips)
                    } else {
                        holder.content.text = WordUtil.getString(StringRes.my_info_edit_unset_tips)
                    }
                    holder.content.setTextColor(context.resources.getColor(ColorRes.oye_mid_gray))
                } else {
                    // For mId 3 with content, the microphone icon replaces the text entirely, so
                    // the names are not shown.
                    if (info?.mId != null && 3 == info.mId) {
                        holder.contentIcon.visibility = View.VISIBLE
                        holder.contentIcon.setImageResource(DrawableIds.my_info_edit_mic_logo)
                        holder.content.text = ""
                    } else {
                        // For mId 17, the WhatsApp icon is shown next to the joined names.
                        if (info?.mId != null && 17 == info.mId) {
                            holder.contentIcon.visibility = View.VISIBLE
                            holder.contentIcon.setImageResource(DrawableIds.icon_whatsapp)
                        } else {
                            // The icon must be hidden explicitly because holders are recycled. A
                            // holder last bound to row 3 or row 17 would otherwise keep a visible
                            // icon.
                            holder.contentIcon.visibility = View.GONE
                        }
                        holder.content.text = content
                    }
                    holder.content.setTextColor(context.resources.getColor(ColorRes.oye_blank))
                }

                holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        info?.let { listener.onWholeWidthItemClick(it, position) }
                    }
                })
            }
            is HalfWidthExpandableViewHolder -> {
                val info = items?.get(position)
                holder.title.text = info?.mTitle ?: ""
                var content = ""
                val cidList = info?.mContent
                if (null != info && null != cidList && !cidList.isEmpty()) {
                    info.mContent?.let { it1 -> it1.forEach { item ->
                        if (!TextUtils.isEmpty(item.name)) {
                            content = "$content${item.name} "
                        }
                    }
                    }
                }
                // The half-width row uses only the unset-tips text when it is empty; it never
                // shows the empty-tips text.
                if (TextUtils.isEmpty(content)) {
                    holder.content.text = WordUtil.getString(StringRes.my_info_edit_unset_tips)
                    holder.content.setTextColor(context.resources.getColor(ColorRes.oye_mid_gray))
                } else {
                    holder.content.text = content
                    holder.content.setTextColor(context.resources.getColor(ColorRes.oye_blank))
                }

                // The red dot is decided by comparing the title with two localized strings. It
                // appears only on those two rows, and only while their content is empty. Every
                // other row hides it, which also clears it on recycled holders.
                if (info?.mTitle == WordUtil.getString(StringRes.my_info_edit_item_title_shape) ||
                        info?.mTitle == WordUtil.getString(StringRes.my_info_edit_item_title_marry_state)) {
                    holder.redDot.visibility = if (TextUtils.isEmpty(content)) View.VISIBLE else View.GONE
                } else {
                    holder.redDot.visibility = View.GONE
                }

                // The half-width row reports clicks through onHalfWidthItemClick. This happens for
                // view types 4 and 5 and for any type number not listed in onCreateViewHolder.
                holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        info?.let { listener.onHalfWidthItemClick(it, position) }
                    }
                })
            }
            is OptionsViewHolder -> {
                // Types 6 and 7 share one layout. Only type 7 marks its root as selected, and the
                // layout's selector can then draw it differently. These rows get no click
                // listener.
                val info = items?.get(position)
                if (null != info && info.mType != null && info.mType == 7) {
                    holder.root.isSelected = true
                } else {
                    holder.root.isSelected = false
                }
            }
        }
    }

    /**
     * The row count follows items directly, so items must be replaced or changed before the
     * adapter is asked to refresh.
     */
    override fun getItemCount() = items?.size ?: 0

    /**
     * The item's mType is used directly as the view type. Its value must be one of the numbers
     * handled in onCreateViewHolder, or it falls into that method's else branch.
     */
    override fun getItemViewType(position: Int) = items?.get(position)?.mType ?: 2

    /**
     * Maps type 1 to the shared photo view, 2 to a whole-width plain row and 3 to a whole-width
     * expandable row. Types 4, 5 and any other number map to the half-width expandable row, and 6
     * and 7 map to the options row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when(viewType) {
            1 -> {
                // A view can have only one parent. If a previous holder attached photoView to a
                // parent, it is detached here first; adding a view that still has a parent throws
                // IllegalStateException.
                if (null != photoView.parent) {
                    (photoView.parent as ViewGroup).removeView(photoView)
                }
                viewHolder = PhotoViewHolder(photoView)
                // Marking the photo holder non-recyclable keeps the single shared view from being
                // pooled and handed to another position.
                viewHolder.setIsRecyclable(false)
            }
            2 -> {
                // Inflating against parent with attachToRoot false keeps the XML layout params
                // while leaving the attaching to RecyclerView.
                val view = LayoutInflater.from(context).inflate(LayoutRes.item_my_info_edit_whole_width_un_expandable, parent, false)
                viewHolder =  WholeWidthViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(context).inflate(LayoutRes.item_my_info_edit_whole_width_expandable, parent, false)
                viewHolder =  WholeWidthExpandableViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(context).inflate(LayoutRes.item_my_info_edit_half_width_expandable, parent, false)
                viewHolder =  HalfWidthExpandableViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(context).inflate(LayoutRes.item_my_info_edit_half_width_expandable, parent, false)
                viewHolder =  HalfWidthExpandableViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(context).inflate(LayoutRes.item_my_info_edit_whole_width_options, parent, false)
                viewHolder =  OptionsViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(context).inflate(LayoutRes.item_my_info_edit_whole_width_options, parent, false)
                viewHolder =  OptionsViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(LayoutRes.item_my_info_edit_half_width_expandable, parent, false)
                viewHolder =  HalfWidthExpandableViewHolder(view)
            }
        }

        return viewHolder
    }

    /**
     * Looks up its child views once, when the holder is created, so binding only sets their text
     * and visibility. The arrow view is looked up but not kept in a field.
     */
    class HalfWidthExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var root: ConstraintLayout
        lateinit var title: TextView
        lateinit var content: TextView
        lateinit var redDot: ImageView
        init {
            root = itemView.findViewById(IdRes.my_info_edit_half_width_expandable_item_bg)
            title = itemView.findViewById(IdRes.my_info_edit_half_width_expandable_item_title)
            content = itemView.findViewById(IdRes.my_info_edit_half_width_expandable_item_content)
            redDot = itemView.findViewById(IdRes.my_info_edit_half_width_expandable_item_red_dot)
            var arrow = itemView.findViewById<ImageView>(IdRes.my_info_edit_half_width_expandable_item_arrow)
        }
    }

    /**
     * The contentIcon field is the view that onBindViewHolder shows or hides for ids 3 and 17.
     */
    class WholeWidthExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var root: ConstraintLayout
        lateinit var title: TextView
        lateinit var contentArea: ConstraintLayout
        lateinit var content: TextView
        lateinit var contentIcon: ImageView
        init {
            root = itemView.findViewById(IdRes.my_info_edit_whole_width_expandable_item_bg)
            title = itemView.findViewById(IdRes.my_info_edit_whole_width_expandable_item_title)
            contentArea = itemView.findViewById(IdRes.my_info_edit_whole_width_expandable_item_content_area)
            content = itemView.findViewById(IdRes.my_info_edit_whole_width_expandable_item_content)
            contentIcon = itemView.findViewById(IdRes.my_info_edit_whole_width_expandable_item_content_icon)

            var redDot = itemView.findViewById<ImageView>(IdRes.my_info_edit_whole_width_expandable_item_red_dot)

            var arrow = itemView.findViewById<ImageView>(IdRes.my_info_edit_whole_width_expandable_item_arrow)
        }
    }

    /**
     * Holder for view type 2. Binding uses its title and content fields.
     */
    class WholeWidthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var title: TextView
        lateinit var content: TextView
        lateinit var redDot: ImageView
        lateinit var bottomLine: View
        init {
            title = itemView.findViewById(IdRes.my_info_edit_whole_width_un_expandable_item_title)
            content = itemView.findViewById(IdRes.my_info_edit_whole_width_un_expandable_item_content)
            redDot = itemView.findViewById(IdRes.my_info_edit_whole_width_un_expandable_item_red_dot)
            bottomLine = itemView.findViewById(IdRes.my_info_edit_whole_width_un_expandable_item_bottom_line)
        }
    }

    /**
     * Holder for the shared photo view: one large tile with an edit icon, and five small tiles
     * each with add and close icons. The constructor also fixes the size of all six image views.
     */
    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var photoImage1: ImageView
        lateinit var addIcon1: ImageView
        lateinit var editIcon1: ImageView

        lateinit var photoImage2: ImageView
        lateinit var addIcon2: ImageView
        lateinit var closeIcon2: ImageView

        lateinit var photoImage3: ImageView
        lateinit var addIcon3: ImageView
        lateinit var closeIcon3: ImageView

        lateinit var photoImage4: ImageView
        lateinit var addIcon4: ImageView
        lateinit var closeIcon4: ImageView

        lateinit var photoImage5: ImageView
        lateinit var addIcon5: ImageView
        lateinit var closeIcon5: ImageView

        lateinit var photoImage6: ImageView
        lateinit var addIcon6: ImageView
        lateinit var closeIcon6: ImageView

        init {
            photoImage1 = itemView.findViewById(IdRes.my_info_edit_photo_item_image_1)
            addIcon1 = itemView.findViewById(IdRes.my_info_edit_photo_item_add_icon_1)
            editIcon1 = itemView.findViewById(IdRes.my_info_edit_photo_item_edit_icon_1)

            photoImage2 = itemView.findViewById(IdRes.my_info_edit_photo_item_image_2)
            addIcon2 = itemView.findViewById(IdRes.my_info_edit_photo_item_add_icon_2)
            closeIcon2 = itemView.findViewById(IdRes.my_info_edit_photo_item_close_icon_2)

            photoImage3 = itemView.findViewById(IdRes.my_info_edit_photo_item_image_3)
            addIcon3 = itemView.findViewById(IdRes.my_info_edit_photo_item_add_icon_3)
            closeIcon3 = itemView.findViewById(IdRes.my_info_edit_photo_item_close_icon_3)

            photoImage4 = itemView.findViewById(IdRes.my_info_edit_photo_item_image_4)
            addIcon4 = itemView.findViewById(IdRes.my_info_edit_photo_item_add_icon_4)
            closeIcon4 = itemView.findViewById(IdRes.my_info_edit_photo_item_close_icon_4)

            photoImage5 = itemView.findViewById(IdRes.my_info_edit_photo_item_image_5)
            addIcon5 = itemView.findViewById(IdRes.my_info_edit_photo_item_add_icon_5)
            closeIcon5 = itemView.findViewById(IdRes.my_info_edit_photo_item_close_icon_5)

            photoImage6 = itemView.findViewById(IdRes.my_info_edit_photo_item_image_6)
            addIcon6 = itemView.findViewById(IdRes.my_info_edit_photo_item_add_icon_6)
            closeIcon6 = itemView.findViewById(IdRes.my_info_edit_photo_item_close_icon_6)

            // Worked example on a 1080-pixel-wide screen at density 3, where 43dp is 129px: width
            // = (1080 - 129) / 1.5 = 634. smallWidth = (634 - 18) / 2 = 308. Two small tiles plus
            // the 6dp gap therefore match the large tile's side, and every tile is square.
            val screenWidth = ScreenDimenUtil.getInstance().screenWidth
            val width = ((screenWidth - DensityUtils.dip2px(itemView.context, 43)) / 1.5f).toInt()
            val height = width
            val smallWidth = (width - DensityUtils.dip2px(itemView.context, 6)) / 2
            val smallHeight = smallWidth
            // The existing layout params objects are changed in place. This takes effect because
            // it runs in the constructor, before the view is first laid out.
            photoImage1.layoutParams.width = width
            photoImage1.layoutParams.height = height
            photoImage2.layoutParams.width = smallWidth
            photoImage2.layoutParams.height = smallHeight
            photoImage3.layoutParams.width = smallWidth
            photoImage3.layoutParams.height = smallHeight
            photoImage4.layoutParams.width = smallWidth
            photoImage4.layoutParams.height = smallHeight
            photoImage5.layoutParams.width = smallWidth
            photoImage5.layoutParams.height = smallHeight
            photoImage6.layoutParams.width = smallWidth
            photoImage6.layoutParams.height = smallHeight
        }
    }

    /**
     * Holder for view types 6 and 7. Binding uses only the root, to set its selected state.
     */
    class OptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var root: ConstraintLayout
        init {
            var view = itemView.findViewById<ConstraintLayout>(IdRes.my_info_edit_whole_width_options_item_root)  as ConstraintLayout
            root = view
        }
    }

    /**
     * Three callbacks cover the rows that take clicks. Type 2 rows call onUnexpandableItemClick,
     * type 3 rows call onWholeWidthItemClick, and half-width rows call onHalfWidthItemClick. Each
     * callback receives the non-null item and the position it was bound at.
     */
    interface OnItemActionListener {

        fun onWholeWidthItemClick(info: MyInfoEditItemInfo, position: Int)

        fun onHalfWidthItemClick(info: MyInfoEditItemInfo, position: Int)

        fun onUnexpandableItemClick(info: MyInfoEditItemInfo, position: Int)
    }
}
