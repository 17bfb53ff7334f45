/*
 * Builds a fixed seven-row profile page from one JSONObject, userInfo, picking a row layout per
 * position and filling it from named JSON keys. getItemViewType maps each position to one of five
 * layouts, and onCreateViewHolder inflates the matching holder. onBindViewHolder switches on
 * holder class and position, parses lists with fastjson, and fills text, colored tag chips,
 * base-info chips or a nested gift list. Rows with nothing to show are collapsed to one pixel
 * rather than removed, so the row count stays at seven. The voice row also hands its play button,
 * animation and length view out through public fields, then fires voiceReadyCallback.
 */
package app.ui.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.android.flexbox.FlexboxLayout
import com.galnovo.common.bean.ImpressBean
import com.galnovo.common.custom.ratingstar.RatingStarView
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.main.adapter.UserHomeGiftAdapter
import com.galnovo.main.bean.GiftCabBean

import app.DensityUtils
import app.WordUtil
import image.ImageLoader
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes

/**
 * Assigning userInfo notifies nothing by itself; the caller must set it and then call a notify
 * method, so getItemCount switches from 0 to 7 and rows bind against the new data.
 */
class UserHomeInfoAdapter(context: Context, private val listener: UserHomeInfoListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used by every bind path for inflation, dp conversion, colors and image loading.
     */
    private var context = context
    var inflater = LayoutInflater.from(context)

    //用户信息
    var userInfo: JSONObject? = null

    //语音相关按钮、动画等
    var voicePlayButton: View? = null
    /**
     * The voice fields stay null until a voice-row holder has been created. Each creation of that
     * holder reassigns them, so they point at the most recently created voice row.
     */
    @JvmField var voiceAnimation: AnimationDrawable? = null
    @JvmField var voiceLengthView: TextView? = null

    //语音准备好后回调
    var voiceReadyCallback: (() -> Unit)? = null

    /**
     * The viewType values come from getItemViewType: 1 text, 2 voice, 3 tag flow, 4 nested list, 5
     * evaluation. Any other value falls back to the text layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                holder = TextContentViewHolder(inflater.inflate(LayoutRes.item_user_home_info_content_text_content, parent, false))
            }
            2 -> {
                holder = VoiceViewHolder(inflater.inflate(LayoutRes.item_user_home_info_content_voice, parent, false)).apply {
                    voicePlayButton = playButton
                    // The cast requires the play logo's drawable in this layout to be an
                    // AnimationDrawable; otherwise creating the holder throws ClassCastException.
                    voiceAnimation = playLogoView.drawable as AnimationDrawable
                    voiceLengthView = lengthView
                    // Posted so voiceReadyCallback runs on a later UI-thread pass, after this
                    // holder is returned and the three fields above are set, letting the caller
                    // drive playback through them.
                    playButton.post {
                        voiceReadyCallback?.invoke()
                    }
                }
            }
            3 -> {
                holder = FlowContentViewHolder(inflater.inflate(LayoutRes.item_user_home_info_content_flow_content, parent, false))
            }
            4 -> {
                holder = ListContentViewHolder(inflater.inflate(LayoutRes.item_user_home_info_content_list_content, parent, false))
            }
            5 -> {
                holder = EvaluationViewHolder(inflater.inflate(LayoutRes.item_user_home_info_content_evaluation, parent, false))
            }
            else -> {
                holder = TextContentViewHolder(inflater.inflate(LayoutRes.item_user_home_info_content_text_content, parent, false))
            }
        }
        // Holders are kept out of the recycled pool, so a holder whose height was collapsed, or
        // whose flow layout was filled for one position, is not handed to another position.
        holder.setIsRecyclable(false)
        return holder
    }

    /**
     * Branches ending in return keep the row as bound, while branches that fall out of both when
     * blocks reach hideItem at the end. For example, position 2 with a missing or empty
     * "character" list skips the inner if, falls through and is collapsed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NicknameViewHolder -> {
                userInfo?.getString("user_nickname")
                throw NullPointerException()
            }
            is TextContentViewHolder -> {
                when (position) {
                    0 -> {
                        //我说的
                        holder.titleView.text = WordUtil.getString(StringRes.user_home_i_speak)
                        // "language" holds a JSON array string of ImpressBean items. A missing key
                        // gives null here, and the parsed result is then null, which leads to the
                        // hide path.
                        val json = userInfo?.getString("language")
                        val info = JSON.parseArray(json, ImpressBean::class.java)
                        if (info != null && info.isNotEmpty()) {
                            // Names are joined with a space after each one, so the names Chinese
                            // and English give "Chinese English ".
                            var content = ""
                            for (itm in info) {
                                content += "${itm.name} "
                            }
                            showItem(holder.itemView)
                            holder.contentView.text = content
                            return
                        }
                    }
                    else -> return
                }
            }
            is VoiceViewHolder -> {
                //语音介绍
                val content = userInfo?.getString("voice_introduction")
                val length: Int? = userInfo?.getIntValue("length")
                // A missing or non-positive length hides the row even when voice_introduction is
                // present; the row shows only when both are present.
                if (TextUtils.isEmpty(content) || (if (length != null) length else 0) <= 0) {
                    hideItem(holder.itemView)
                } else {
                    showItem(holder.itemView)
                    // Shows the length in seconds, so a length of 15 becomes "15s".
                    holder.lengthView.text = "$length" + "s"
                }
                return
            }
            is FlowContentViewHolder -> {
                when (position) {
                    2 -> {
                        //形象气质
                        holder.titleView.text = WordUtil.getString(StringRes.user_home_image)
                        val json = userInfo?.getString("character")
                        // "character" is an array of JSON strings, and each one is parsed again
                        // into an object read for "color" and "name".
                        val info = JSON.parseArray(json, String::class.java)
                        if (info != null && info.isNotEmpty()) {
                            showItem(holder.itemView)
                            for (itmStr in info) {
                                val itm = JSON.parseObject(itmStr)
                                val textView = OhRoundTextView(context).apply {
                                    // Each chip is 22dp tall, with 7dp right and 8dp bottom
                                    // margins, so the FlexboxLayout wraps the chips into spaced
                                    // rows.
                                    layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 22)).apply {
                                        minHeight = DensityUtils.dp2px(context, 22)
                                        setMargins(0, 0, DensityUtils.dp2px(context, 7), DensityUtils.dp2px(context, 8))
                                    }
                                    setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0)
                                    gravity = Gravity.CENTER
                                    (background as OhRoundViewDrawable).setBgData(ColorStateList.valueOf(Color.parseColor(itm.getString("color"))))
                                    (background as OhRoundViewDrawable).cornerRadius = DensityUtils.dp2px(context, 17).toFloat()          //设置圆角
                                    // The background color comes from each item's "color" string,
                                    // which must be in a form Color.parseColor accepts, such as
                                    // "#RRGGBB", or the bind throws. The text is white, bold and
                                    // 13sp.
                                    setTextColor(context.getColor(ColorRes.white))
                                    textSize = 13f
                                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    includeFontPadding = false
                                    text = itm.getString("name") ?: ""
                                }
                                holder.flowLayout.addView(textView)
                            }
                            return
                        }
                    }
                    3 -> {
                        //基本信息
                        showItem(holder.itemView)
                        holder.titleView.text = WordUtil.getString(StringRes.user_home_base_info)

                        // Inflates one icon-plus-label chip from an object with "icon" and "name"
                        // and appends it to the flow layout. In light mode the icon is tinted
                        // black.
                        val bindInfoMethod = { info: JSONObject ->
                            val itemView = LayoutInflater.from(context).inflate(LayoutRes.item_user_home_base_info, holder.flowLayout, false) as OhRoundLinearLayout
                            val logoView = itemView.findViewById<ImageView>(IdRes.user_home_base_info_item_logo)
                            val contentView = itemView.findViewById<TextView>(IdRes.user_home_base_info_item_content)
                            ImageLoader.load(context, info.getString("icon"), logoView)
                            contentView.text = info.getString("name") ?: ""
                            if (!DensityUtils.isDarkMode(context)) {
                                logoView.setColorFilter(context.getColor(ColorRes.black))
                            }
                            holder.flowLayout.addView(itemView)
                        }

                        // The eight keys are appended in this fixed order, and an absent key
                        // yields null and is skipped. The row shows only the chips that are
                        // present, and it is never collapsed, even when none are.
                        userInfo?.getJSONObject("person_height")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        userInfo?.getJSONObject("preferred_body_type")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        userInfo?.getJSONObject("drinking_situation")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        userInfo?.getJSONObject("smoking_situation")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        userInfo?.getJSONObject("occupation")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        userInfo?.getJSONObject("education")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        userInfo?.getJSONObject("religion")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        userInfo?.getJSONObject("marriage_situation")?.apply {
                            bindInfoMethod.invoke(this)
                        }
                        return
                    }
                    else -> return
                }
            }
            is ListContentViewHolder -> {
                when (position) {
                    // Position 4 does nothing here, so it falls out of the when and is always
                    // collapsed by hideItem.
                    4 -> {
                        //隐藏该项
                    }
                    5 -> {
                        //礼物
                        holder.titleView.text = WordUtil.getString(StringRes.im_input_gift)
                        val json = userInfo?.getString("gift_list")
                        val list = JSON.parseArray(json, GiftCabBean::class.java)
                        if (list != null && list.isNotEmpty()) {
                            showItem(holder.itemView)
                            // Each bind creates a new horizontal LinearLayoutManager and a new
                            // UserHomeGiftAdapter. The parsed GiftCabBean list is handed to the
                            // gift adapter before it is notified.
                            holder.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            val adapter = UserHomeGiftAdapter(context)
                            holder.recyclerView.adapter = adapter
                            adapter.gifts = list
                            adapter.notifyDataSetChanged()
                            return
                        }
                    }
                    else -> return
                }
            }
            is EvaluationViewHolder -> {
                //评论信息
                holder.scoreView.starNumber = userInfo?.getFloatValue("star") ?: 5f
                // getFloatValue returns a primitive float, so the 5f fallback on both lines
                // applies only when userInfo is null.
                holder.scoreTextView.text = "${userInfo?.getFloatValue("star") ?: 5f}"
                holder.answerRateView.text = userInfo?.getString("answer_rate") ?: ""
                val json = userInfo?.getString("evaluate_list")
                val list = JSON.parseArray(json, ImpressBean::class.java)
                // orEmpty turns a missing "evaluate_list" into no chips. This branch always
                // returns, so the evaluation row is never collapsed.
                for (itm in list.orEmpty()) {
                    val textView = OhRoundTextView(context).apply {
                        layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 22)).apply {
                            minHeight = DensityUtils.dp2px(context, 22)
                            setMargins(0, 0, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10))
                        }
                        setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0)
                        gravity = Gravity.CENTER
                        (background as OhRoundViewDrawable).setBgData(ColorStateList.valueOf(Color.parseColor(itm.color)))
                        (background as OhRoundViewDrawable).cornerRadius = DensityUtils.dp2px(context, 17).toFloat()          //设置圆角
                        setTextColor(context.getColor(ColorRes.white))
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        textSize = 13f
                        includeFontPadding = false
                        // A count of 1 shows the name alone; any other count is appended, so a
                        // count of 3 shows "name · 3".
                        text = if (1 == itm.count) {
                            itm.name
                        } else {
                            "${itm.name} · ${itm.count}"
                        }
                    }
                    holder.flowLayout.addView(textView)
                }
                return
            }
            else -> return
        }
        //没有内容时隐藏
        hideItem(holder.itemView)
    }

    /**
     * Seven rows when data is present, none while userInfo is null.
     */
    override fun getItemCount(): Int {
        return if (userInfo != null) {
            7
        } else 0
    }

    /**
     * Maps position to layout type: 0 text, 1 voice, 2 and 3 flow, 4 and 5 list, 6 evaluation.
     * While the count is 7, no position past 6 reaches here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            1 -> 2
            2, 3 -> 3
            4, 5 -> 4
            6 -> 5
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Restores natural height for a row that may have been collapsed. The bind paths call it
     * before or while filling content.
     */
    private fun showItem(itemView: View) {
        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Collapses the row to one pixel instead of removing it, so positions and the fixed count of
     * seven stay unchanged.
     */
    private fun hideItem(itemView: View) {
        itemView.layoutParams.height = 1
    }

    class NicknameViewHolder protected constructor() : RecyclerView.ViewHolder(null!!)

    /**
     * Title and body text views, filled only for position 0 with the joined language names.
     */
    class TextContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(IdRes.user_home_info_content_text_content_item_title)
        val contentView = itemView.findViewById<TextView>(IdRes.user_home_info_content_text_content_item_content)
    }

    /**
     * Play control, animated logo and length label. The adapter copies all three into its public
     * voice fields when it creates the holder.
     */
    class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playButton = itemView.findViewById<RelativeLayout>(IdRes.user_home_info_content_voice_item_play_button)
        val playLogoView = itemView.findViewById<ImageView>(IdRes.user_home_v3_top_layout_voice_show_play_logo)
        val lengthView = itemView.findViewById<TextView>(IdRes.user_home_info_content_voice_item_length)
    }

    /**
     * Title plus a FlexboxLayout that the bind code fills with generated chips for positions 2 and
     * 3.
     */
    class FlowContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(IdRes.user_home_info_content_flow_content_item_title)
        val flowLayout = itemView.findViewById<FlexboxLayout>(IdRes.user_home_info_content_flow_content_item_flow_layout)
    }

    /**
     * Title plus a nested RecyclerView that receives a horizontal gift adapter for position 5.
     */
    class ListContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(IdRes.user_home_info_content_list_content_item_title)
        val recyclerView = itemView.findViewById<RecyclerView>(IdRes.user_home_info_content_list_content_item_recyclerView)
    }

    /**
     * Star rating, numeric score, answer-rate text and a FlexboxLayout of evaluation chips for
     * position 6.
     */
    class EvaluationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val scoreView = itemView.findViewById<RatingStarView>(IdRes.user_home_info_content_evaluation_item_score)
        val scoreTextView = itemView.findViewById<TextView>(IdRes.user_home_info_content_evaluation_item_score_content)
        val answerRateView = itemView.findViewById<TextView>(IdRes.user_home_info_content_evaluation_item_answer_rate)
        val flowLayout = itemView.findViewById<FlexboxLayout>(IdRes.user_home_info_content_evaluation_item_flow_layout)
    }

    interface UserHomeInfoListener {

    }
}
