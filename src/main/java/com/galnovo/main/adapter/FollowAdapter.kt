/*
 * Binds FollowBean rows for a follow list on top of RefreshAdapter, whose mList, mInflater and
 * mContext it uses. Drawables, colors, label text and two click listeners are resolved once in
 * init and shared by every holder. Each bind stores the bean as the tag of both the row and the
 * follow button, which lets the shared listeners find it. Clicks act only when host is set, and
 * host is cast to FollowActivity. A row click opens the user's home page, and the follow button
 * either asks before unfollowing or follows at once.
 */
package com.galnovo.main.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import util.BundleFactory
import app.callback.FollowClickListener
import app.callback.FollowResultCallback
import com.galnovo.common.adapter.RefreshAdapter
import com.galnovo.common.bean.FollowBean
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.main.activity.FollowActivity
import app.dialog.UnfollowTipDialog
import stats.ReportEvent
import image.ImageLoader
import report.EventReporter
import app.res2.ColorRes
import app.res2.Drawable2
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.AppRouter
import app.AppUtil
import app.PriceFormatter
import app.ToastUtil
import app.WordUtil

open class FollowAdapter(context: Context) : RefreshAdapter<FollowBean>(context) {
    /**
     * Must be a FollowActivity when set, since both listeners cast it.
     */
    var host: FollowHost? = null
    val followText = WordUtil.getString(StringRes.follow_add)
    val followingText = WordUtil.getString(StringRes.follow_cancel)
    /**
     * This and the other undeclared-value properties are assigned in the init block below.
     */
    val followBackground: Drawable?
    val followingBackground: Drawable?
    val followTextColor: Int
    val followingTextColor: Int
    val itemClickListener: View.OnClickListener
    val followButtonClickListener: View.OnClickListener

    val fansText: String


    /**
     * Empty because RecyclerView calls the payload overload, which does all binding.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {}

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Only the first payload is read; any non-null payload skips reloading avatar, country,
        // name and fans.
        val payload = if (payloads.size > 0) payloads[0] else null
        val holder = vh as FollowViewHolder
        val bean = mList.get(position)
        // The shared listeners read these tags, so each bind refreshes them for the recycled
        // holder's new bean.
        holder.itemView.tag = bean
        holder.followButton.tag = bean
        if (payload == null) {
            ImageLoader.loadAvatar(mContext, bean.avatar, holder.avatarView)
            ImageLoader.loadIcon(mContext, bean.country_icon, holder.countryIconView)
            holder.nameView.text = bean.userNiceName
            holder.countryNameView.text = bean.country_name
            // formatCount shortens the fans number, which is then inserted into the fansText
            // template.
            holder.fansView.text = PriceFormatter.format(fansText, PriceFormatter.formatCount(bean.fans))
        }
        // The mutual-follow icon shows only when u2u is 1.
        if (bean.u2u == 1) {
            holder.likeEachOtherView.visibility = View.VISIBLE
        } else {
            holder.likeEachOtherView.visibility = View.GONE
        }
        // Both branches set text, background and color together, so a recycled button never keeps
        // the other state's style.
        if (bean.isFollowing) {
            holder.followButton.text = followingText
            holder.followButton.background = followingBackground
            holder.followButton.setTextColor(followingTextColor)
        } else {
            holder.followButton.text = followText
            holder.followButton.background = followBackground
            holder.followButton.setTextColor(followTextColor)
        }
        //vip显示
        if (bean.isVip) {
            // Visibility is written only when it changes, and non-VIP rows use INVISIBLE so the
            // space stays reserved.
            if (holder.vipView.visibility != View.VISIBLE) {
                holder.vipView.visibility = View.VISIBLE
            }
        } else {
            if (holder.vipView.visibility == View.VISIBLE) {
                holder.vipView.visibility = View.INVISIBLE
            }
        }
        // Made visible first because the else branch may have hidden it on an earlier bind of this
        // holder.
        holder.genderIconView.visibility = View.VISIBLE
        when (bean.sex) {
            1 -> holder.genderIconView.setImageResource(Drawable2.icon_sex_male_1)
            2 -> holder.genderIconView.setImageResource(Drawable2.icon_sex_female_1)
            else -> holder.genderIconView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FollowViewHolder(mInflater.inflate(LayoutRes.item_follow, parent, false))
    }

    interface FollowHost

    /**
     * Inner so the holder can attach the adapter's shared listeners.
     */
    inner class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val avatarView: ImageView = itemView.findViewById(IdRes.avatar)
         val countryIconView: ImageView = itemView.findViewById(IdRes.iv_country)
         val genderIconView: ImageView = itemView.findViewById(IdRes.iv_gender)
         val likeEachOtherView: ImageView = itemView.findViewById(IdRes.iv_like_each_other)
         val nameView: TextView = itemView.findViewById(IdRes.name)
         val countryNameView: TextView = itemView.findViewById(IdRes.tv_country)
         val fansView: TextView
         val followButton: TextView
         val vipView: View

        init {
            fansView = itemView.findViewById(IdRes.fans)
            followButton = itemView.findViewById(IdRes.btn_follow)
            vipView = itemView.findViewById(IdRes.vip)
            itemView.setOnClickListener(itemClickListener)
            followButton.setOnClickListener(followButtonClickListener)
        }
    }

    /**
     * Runs after the property initializers above, and holders are created later, so the listeners
     * exist when FollowViewHolder.init reads them.
     */
    init {
        followBackground = context.getDrawable(DrawableIds.common_purple_bg_15dp)
        followingBackground = context.getDrawable(DrawableIds.btn_follow_0)
        followTextColor = context.getColor(ColorRes.white)
        followingTextColor = context.getColor(ColorRes.color_FEFFFF)
        itemClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                // The click goes on only when AppUtil.isFastClick() returns true.
                if (!AppUtil.isFastClick()) {
                    return
                }
                // A view with no bean tag does nothing.
                val tag = v.tag ?: return
                val bean = tag as FollowBean
                if (host != null) {
                    val activity = host as FollowActivity?
                    if (1 == bean.getAuth()) {
                        AppRouter.openUserHome(bean.getId(), false, "FollowActivity")
                        EventReporter.report(ReportEvent("01010040100", bean.getId(), 14))
                    } else {
                        ToastUtil.show(WordUtil.getString(StringRes.rank_auth_tip))
                    }
                }
            }
        }
        followButtonClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    return
                }
                val tag = v.tag ?: return
                val bean = tag as FollowBean
                if (host != null) {
                    val activity = host as FollowActivity
                    // When attent is 1, a confirmation dialog named after the user opens, and
                    // FollowClickListener handles its result; otherwise setAttention runs at once
                    // with FollowResultCallback.
                    if (bean.getAttent() == 1) {
                        val userNiceName = bean.getUserNiceName()
                        val fragment = UnfollowTipDialog()
                        val bundle: Bundle = BundleFactory.create("name",userNiceName)
                        fragment.setArguments(bundle)
                        fragment.listener = FollowClickListener(activity,bean)
                        // The dialog is shown on the activity's support fragment manager under the
                        // tag "UnfollowTipDialog".
                        fragment.show(activity.supportFragmentManager,"UnfollowTipDialog")
                    } else {
                        CommonHttpUtil.setAttention(bean.getId(), FollowResultCallback(activity, bean))
                    }
                }
            }
        }
        WordUtil.getString(StringRes.search_id)
        // The template used for each row's fans count.
        fansText = WordUtil.getString(StringRes.search_fans)
    }
}
