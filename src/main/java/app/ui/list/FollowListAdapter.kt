/*
 * Binds a nullable list of LikesMeInfoBean users into follow rows for a delegate adapter laid out
 * as one column with 10dp dividers. The caller assigns users, and getItemCount reads it, so a null
 * list shows no rows. onCreateViewHolder loads the button drawables and colors into shared fields
 * before any row is bound. onBindViewHolder then fills the avatar, name, badges, gender, country,
 * fan count and follow button from one bean, setting every view's visibility so recycled rows
 * carry nothing over. Avatar and follow-button clicks go to LikesMeClickListener and
 * LikesMeClickListener2, which receive the adapter, the position and the bean.
 */
package app.ui.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.DensityUtil
import com.alibaba.android.vlayout.DelegateAdapter
import app.PriceFormatter
import app.WordUtil
import com.galnovo.main.bean.LikesMeInfoBean
import image.ImageLoader
import resources.R

/**
 * 关注列表
 */
class FollowListAdapter(private val context: Context, val listener: FollowItemListener)
    : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Button styles shared by all rows. They stay null until the first onCreateViewHolder fills
     * them, which RecyclerView runs before any bind that reads them.
     */
    private var followBackground: Drawable? = null
    private var followedBackground: Drawable? = null
    private var normalTextColor = 0
    private var followedTextColor = 0
    /**
     * Resolved once when the adapter is built, not on each bind.
     */
    private val followText = WordUtil.getString(R.string.follow_add)
    private val followedText = WordUtil.getString(R.string.follow_cancel)

    /**
     * A single column with a 10dp gap between rows, converted to pixels by DensityUtil.
     */
    override fun onCreateLayoutHelper(): com.alibaba.android.vlayout.LayoutHelper {
        val helper = com.alibaba.android.vlayout.layout.LinearLayoutHelper()
        helper.setDividerHeight(DensityUtil.dp2px(10f))
        return helper
    }


    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(vh, position, payloads)
    }

    /**
     * Every call reloads the drawables and colors into the shared fields, so the last load wins
     * and all rows use the same instances.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        followBackground = context.getDrawable(R.drawable.common_purple_bg_15dp)
        followedBackground = context.getDrawable(R.drawable.btn_follow_0)!!
        normalTextColor = context.getColor(R.color.white)
        followedTextColor = context.getColor(R.color.color_FEFFFF)
        return FollowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as FollowViewHolder
        // When users is null, bean is null and the row gets empty text, hidden badges, zero fans
        // and the unfollowed button style.
        val bean = users?.get(position) // users 可能为 null
        ImageLoader.load(context, bean?.avatar, vh.avatarView)
        vh.avatarView.setOnClickListener(LikesMeClickListener(this, position, bean))
        vh.nameView.text = bean?.nickname ?: ""

        // Each badge is set in both branches, so a recycled row never keeps the previous user's
        // state.
        if (bean != null && bean.likeEachOther) {
            vh.likeEachOtherView.visibility = View.VISIBLE
        } else {
            vh.likeEachOtherView.visibility = View.GONE
        }

        // VIP
        if (bean != null && bean.isvip) {
            vh.vipView.visibility = View.VISIBLE
        } else {
            vh.vipView.visibility = View.GONE
        }

        // 性别
        vh.genderView.visibility = View.VISIBLE
        // Gender 1 shows the male icon and 2 the female icon. Any other value, or a null bean,
        // hides the view and overrides the VISIBLE set just above.
        val gender = bean?.gender
        when (gender) {
            1 -> {
                vh.genderView.setImageResource(R.mipmap.icon_sex_male_1)
            }
            2 -> {
                vh.genderView.setImageResource(R.mipmap.icon_sex_female_1)
            }
            else -> {
                vh.genderView.visibility = View.GONE
            }
        }

        // 国家
        vh.countryView.text = bean?.countryInfo?.name ?: ""
        // The flag URL is null when the bean or its country info is missing, and ImageLoader
        // receives it as is.
        ImageLoader.load(context, bean?.countryInfo?.nationalFlagUrl, vh.countryFlagView)

        // 粉丝数

        val fans = bean?.fans ?: 0L  // Long 类型
        // A missing bean counts as 0 fans. The formatted number follows the search_fans prefix.
        vh.fansView.text = PriceFormatter.format(
                WordUtil.getString(R.string.search_fans),
                PriceFormatter.formatNumber(fans)
        )

        // 关注按钮
        vh.followButton.setOnClickListener(LikesMeClickListener2(this, bean, position))
        // The button gets the followed text, background and color only when both sides like each
        // other. Every other case, including a null bean, gets the follow style.
        if (bean != null && bean.likeEachOther) {
            vh.followButton.text = followedText
            vh.followButton.background = followedBackground
            vh.followButton.setTextColor(followedTextColor)
        } else {
            vh.followButton.text = followText
            vh.followButton.background = followBackground
            vh.followButton.setTextColor(normalTextColor)
        }
    }

    /**
     * Every row reports the same view type, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 110
    }

    override fun getItemCount(): Int {
        return if (users != null) users!!.size else 0
    }
    /**
     * Assigned by the caller. A plain property has no custom setter, so replacing the list needs a
     * notify call from outside to refresh the rows.
     */
    var users:ArrayList<LikesMeInfoBean> ? =null

    /**
     * Each row view is looked up once. The !! makes holder creation throw if item_follow lacks any
     * of these ids.
     */
    class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById<ImageView>(R.id.avatar)!!
        val vipView: ImageView = itemView.findViewById<ImageView>(R.id.vip)!!
        val nameView: TextView = itemView.findViewById<TextView>(R.id.name)!!
        val genderView: ImageView = itemView.findViewById<ImageView>(R.id.iv_gender)!!
        val likeEachOtherView: ImageView = itemView.findViewById<ImageView>(R.id.iv_like_each_other)!!
        val countryFlagView: ImageView = itemView.findViewById<ImageView>(R.id.iv_country)!!
        val countryView: TextView = itemView.findViewById<TextView>(R.id.tv_country)!!
        val fansView: TextView = itemView.findViewById<TextView>(R.id.fans)!!
        val followButton: TextView = itemView.findViewById<TextView>(R.id.btn_follow)!!
    }


    /**
     * onItemClick requires a non-null bean, while onFollowClick also accepts null.
     */
    interface FollowItemListener {
        fun onItemClick(view: View, position: Int, bean: LikesMeInfoBean)
        fun onFollowClick(position: Int, bean: LikesMeInfoBean?)
    }

}
