/*
 * Shows a user's own feed posts in a RecyclerView, using three row layouts: single image, several
 * images, or video. getItemViewType picks the row type from the feed's type and image count, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the shared header,
 * content and footer through bindCommonViews, then binds the media part. Clicks go to an optional
 * FeedActionListener, and the comment, gift and topic clicks also start activities directly. A
 * like click changes the FeedInfo held in feeds, sends a FeedApi request and asks for a full
 * rebind of that row; the payload overload refreshes only the footer counters.
 */
package com.galnovo.main.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.BaseMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.NoDoubleClickListener
import commonres.DrawableRes
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import com.galnovo.common.CommonAppContext
import com.galnovo.common.custom.expandableTextView.EdithExpandableTextView
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.activity.TopicStoryActivity
import com.galnovo.main.bean.FeedInfo
import com.galnovo.main.views.MultipleCountImagesView
import api.FeedApi
import image.ImageLoader

/**
 * Open so subclasses can replace the listener lookup and bindCommonViews. mContext is used to
 * inflate rows, load images, read strings and start activities.
 */
open class MyFeedsAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every bind and view-type lookup, which all read by position, so callers
     * that change it must notify the adapter; a like click edits its items in place.
     */
    val feeds = ArrayList<FeedInfo>()
    /**
     * Returns the same list object as feeds, so changes made through data affect the adapter
     * directly.
     */
    val data: ArrayList<FeedInfo> get() = feeds
    private val listener: FeedActionListener? @JvmName("currentListener") get() = getListener()
    /**
     * Storage used by the default getListener/setListener; while it is null, clicks only start the
     * activities wired below.
     */
    private var feedActionListener: FeedActionListener? = null
    open fun getListener(): FeedActionListener? = feedActionListener
    open fun setListener(listener: FeedActionListener?) { feedActionListener = listener }

    /**
     * Goes through the open getListener, so subclass overrides are respected.
     */
    fun getFeedActionListener(): FeedActionListener? {
        return listener
    }

    /**
     * Delegates to the open setListener so an override decides where the listener is kept.
     */
    fun setFeedActionListener(listener: FeedActionListener?) {
        setListener(listener)
    }

    /**
     * The anonymous listeners created here capture feedInfo and the bind-time position. The like
     * handler is the only one that reads holder.adapterPosition when clicked.
     */
    protected open fun bindCommonViews(holder: FeedViewHolder, position: Int) {
        val feedInfo = feeds[position]
        // Listeners are set again on every bind because holders are recycled and would otherwise
        // keep a previous feed's handlers.
        holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                listener?.onItemClick(feedInfo, position)
            }
        })
        //内容
        holder.content.setMovementMethod(BaseMovementMethod())
        // The content view gets its own click listener, which reports the same onItemClick as a
        // click on the whole row.
        holder.content.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                listener?.onItemClick(feedInfo, position)
            }
        })
        ImageLoader.loadAvatar(mContext, feedInfo.user.avatar_thumb, holder.avatar)
        holder.nickname.text = feedInfo.user.nickname
        // Every branch sets all four views, so a recycled row never keeps an earlier status's
        // state. "publish" and "reject" show delete; "draft" and "reject" show a review tip and
        // hide the divider and action bar; any other status, including null, shows the bar without
        // delete. Example: "reject" makes delete visible, shows the fail tip and hides the bar.
        if ("publish" == feedInfo.status) {
            holder.deleteButton.visibility = View.VISIBLE
            holder.deleteButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    listener?.onDeleteClick(feedInfo, position)
                }
            })
            holder.reviewStatus.visibility = View.GONE
                holder.divider.visibility = View.VISIBLE
                holder.actionBar.visibility = View.VISIBLE
        } else if ("draft" == feedInfo.status) {
            holder.deleteButton.visibility = View.GONE
            holder.reviewStatus.visibility = View.VISIBLE
            holder.reviewStatus.text = mContext.getString(StringRes.my_info_edit_verify_in_pending_tips)
            holder.divider.visibility = View.GONE
            holder.actionBar.visibility = View.GONE
        } else if ("reject" == feedInfo.status) {
            holder.deleteButton.visibility = View.VISIBLE
            holder.deleteButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    listener?.onDeleteClick(feedInfo, position)
                }
            })
            holder.reviewStatus.visibility = View.VISIBLE
            holder.reviewStatus.text = mContext.getString(StringRes.my_info_edit_verify_fail_tips)
            holder.divider.visibility = View.GONE
            holder.actionBar.visibility = View.GONE
        } else {
            holder.deleteButton.visibility = View.GONE
            holder.reviewStatus.visibility = View.GONE
            holder.divider.visibility = View.VISIBLE
            holder.actionBar.visibility = View.VISIBLE
        }
        // Null or empty content hides the text view; otherwise the view gets the feed through bind
        // before its text is set.
        if (!TextUtils.isEmpty(feedInfo.content)) {
            holder.content.visibility = View.VISIBLE
            holder.content.bind(feedInfo)
            holder.content.setContent(feedInfo.content)
        } else {
            holder.content.visibility = View.GONE
        }
        //底部栏
        if (feedInfo.like_num > 0) {
            holder.likeNumber.text = feedInfo.like_num.toString()
            holder.likeNumber.visibility = View.VISIBLE
        } else {
            holder.likeNumber.visibility = View.GONE
        }

        if (feedInfo.review_num > 0) {
            holder.commentNumber.text = feedInfo.review_num.toString()
            holder.commentNumber.visibility = View.VISIBLE
        } else {
            holder.commentNumber.visibility = View.GONE
        }

        // Only is_like == 1 selects the icon; any other value shows it unselected.
        holder.likeIcon.isSelected = feedInfo.is_like == 1

        // The topic label appears only when both the topic id and its name are non-empty.
        if (TextUtils.isEmpty(feedInfo.topic) || TextUtils.isEmpty(feedInfo.topicname)) {
            holder.topicView.visibility = View.GONE
        } else {
            holder.topicView.visibility = View.VISIBLE
            holder.topicView.text = feedInfo.topicname
        }

        if (feedInfo.gift_num > 0) {
            holder.giftNumber.text = feedInfo.gift_num.toString()
            holder.giftNumber.visibility = View.VISIBLE
        } else {
            holder.giftNumber.visibility = View.GONE
        }

        // Only online values 3 and 2 show the status dot, each with its own background; every
        // other value hides it.
        when (feedInfo.user.online) {
            3 -> {
                holder.userStatus.background = CommonAppContext.sInstance.getDrawable(DrawableRes.user_state_online_bg)
                holder.userStatus.visibility = View.VISIBLE
            }
            2 -> {
                holder.userStatus.background = CommonAppContext.sInstance.getDrawable(DrawableRes.user_state_taliking_bg)
                holder.userStatus.visibility = View.VISIBLE
            }
            else -> holder.userStatus.visibility = View.GONE
        }

        // Calls the listener first, then opens FeedDetailActivity with BUNDLE_INTENT_WITH set to
        // 1. Passing feedInfo as an extra requires FeedInfo to be Parcelable or Serializable.
        holder.commentLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                listener?.onDetailOpen(feedInfo, position)
                val intent = Intent(mContext, FeedDetailActivity::class.java)
                intent.putExtra("BUNDLE_INTENT_WITH", 1)
                intent.putExtra("BUNDLE_FEED_INFO", feedInfo)
                mContext.startActivity(intent)
            }
        })
        // The position is read when the click happens. NO_POSITION means the holder is no longer
        // bound to an item, so the click is ignored.
        holder.likeLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                // Updates the local state before the request is sent. Example: is_like 0 with
                // like_num 4 becomes 1 and 5. The request has a null callback, so nothing here
                // reacts to its result.
                if (feedInfo.is_like == 0) {
                    feedInfo.is_like = 1
                    feedInfo.like_num++
                    FeedApi.likeFeed(feedInfo.id, null)
                } else {
                    feedInfo.is_like = 0
                    feedInfo.like_num--
                    FeedApi.unlikeFeed(feedInfo.id, null)
                }
                listener?.onLikeClick(feedInfo, pos)
                // A notify without payload runs the full two-argument bind, which reads the
                // updated like count and icon state again.
                notifyItemChanged(pos)
            }
        })
        // Same flow as the comment click, but with BUNDLE_INTENT_WITH 2.
        holder.giftLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                listener?.onDetailOpen(feedInfo, position)
                val intent = Intent(mContext, FeedDetailActivity::class.java)
                intent.putExtra("BUNDLE_INTENT_WITH", 2)
                intent.putExtra("BUNDLE_FEED_INFO", feedInfo)
                mContext.startActivity(intent)
            }
        })
        // Passes the topic name and id along with the feed.
        holder.topicView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                val intent = Intent(mContext, TopicStoryActivity::class.java)
                intent.putExtra("BUNDLE_FEED_INFO", feedInfo)
                intent.putExtra("topicName", feedInfo.topicname)
                intent.putExtra("topicId", feedInfo.topic)
                mContext.startActivity(intent)
            }
        })
    }

    /**
     * Each holder type first binds the shared views, then its own media view. A holder that
     * matches no branch is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SinglePhotoViewHolder) {
            bindCommonViews(holder, position)
            // Null images count as 0. Single-photo rows also serve feed types that are neither
            // "image" nor "video", so the photo can be hidden.
            val imageCount = if (feeds[position].images?.size?:0 > 0) feeds[position].images?.size?:0 else 0
            if (imageCount <= 0) {
                holder.photo.visibility = View.GONE
            } else {
                holder.photo.visibility = View.VISIBLE
                // Only the first image's small URL is shown.
                ImageLoader.loadImage(mContext, feeds[position].images[0].small, holder.photo)
                holder.photo.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View?) {
                        val pos = holder.adapterPosition
                        if (listener != null && pos != RecyclerView.NO_POSITION) {
                            // Unlike the common listeners, this reads the item at the current
                            // adapter position at click time, not the item captured at bind time.
                            listener!!.onImageClick(feeds[pos], 0, pos)
                        }
                    }
                })
            }
        } else if (holder is VideoViewHolder) {
            bindCommonViews(holder, position)
            // Reads the first video's cover, so a video row needs at least one entry in videos.
            ImageLoader.loadImage(mContext, feeds[position].videos[0].cover, holder.videoCover)
            holder.videoCover.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    val pos = holder.adapterPosition
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener!!.onVideoClick(feeds[pos], pos)
                    }
                }
            })
        } else if (holder is MultiplePhotoViewHolder) {
            bindCommonViews(holder, position)
            val multiImages = holder.multiImages
            // The loop indexes images by child position, so it relies on childImageViewList
            // holding no more views than count after setImageCount.
            val count = feeds[position].images.size
            multiImages.setImageCount(count)

            for ((i, imageView) in multiImages.childImageViewList.withIndex()) {
                ImageLoader.loadImage(mContext, feeds[position].images[i].small, imageView)
                imageView.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View?) {
                        val pos = holder.adapterPosition
                        if (listener != null && pos != RecyclerView.NO_POSITION) {
                            // i is captured per child at bind time, so each thumbnail reports its
                            // own image index.
                            listener!!.onImageClick(feeds[pos], i, pos)
                        }
                    }
                })
            }
        }
    }

    /**
     * Partial bind: it runs only when the first payload is "updateBottomView" and the holder is a
     * FeedViewHolder. It refreshes the like, comment and gift counters and the like icon, and
     * leaves listeners, header and media untouched. Any other payload goes to super, which runs
     * the full two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        //payloads存在时，只更新底部栏中需要变化的view，此时payloads的值为字符串"updateBottomView"
        if (!payloads.isEmpty() && "updateBottomView" == payloads[0] && holder is FeedViewHolder) {
            if (feeds[position].like_num > 0) {
                holder.likeNumber.text = feeds[position].like_num.toString()
                holder.likeNumber.visibility = View.VISIBLE
            } else {
                holder.likeNumber.visibility = View.GONE
            }
            if (feeds[position].review_num > 0) {
                holder.commentNumber.text = feeds[position].review_num.toString()
                holder.commentNumber.visibility = View.VISIBLE
            } else {
                holder.commentNumber.visibility = View.GONE
            }
            holder.likeIcon.isSelected = feeds[position].is_like == 1
            if (feeds[position].gift_num > 0) {
                holder.giftNumber.text = feeds[position].gift_num.toString()
                holder.giftNumber.visibility = View.VISIBLE
            } else {
                holder.giftNumber.visibility = View.GONE
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return feeds.size
    }

    /**
     * "image" with more than one image maps to 2 (multi), "video" to 3, and everything else to 1
     * (single). Example: type "image" with 3 images gives 2. Here images is read without a null
     * check, unlike the single-photo bind.
     */
    override fun getItemViewType(position: Int): Int {
        val feed = feeds[position]
        return when (feed.type) {
            "image" -> if (feeds[position].images.size > 1) {//多图
                2
            } else {//单张图
                1
            }
            "video" -> 3
            else -> 1
        }
    }

    /**
     * Video rows reuse the single-photo layout; VideoViewHolder then shows the play button. Any
     * unknown viewType falls back to a single-photo row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 2) {
            val v = LayoutInflater.from(mContext).inflate(LayoutRes.item_my_feed_multiple_photo, parent, false)
            MultiplePhotoViewHolder(v, mContext)
        } else if (viewType == 3) {
            val v = LayoutInflater.from(mContext).inflate(LayoutRes.item_my_feed_single_photo, parent, false)
            VideoViewHolder(v, mContext)
        } else {
            val v = LayoutInflater.from(mContext).inflate(LayoutRes.item_my_feed_single_photo, parent, false)
            SinglePhotoViewHolder(v, mContext)
        }
    }

    /**
     * Looks up all shared views once, when the holder is created; context is used only to tint the
     * delete icon.
     */
    open class FeedViewHolder (view: View, context: Context) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(IdRes.publisher_avatar)
        val nickname: TextView = view.findViewById(IdRes.publisher_nickname)
        val topicView: TextView = view.findViewById(IdRes.tv_topic)
        val deleteButton: ImageView = view.findViewById(IdRes.delete_button)
        val reviewStatus: TextView = view.findViewById(IdRes.review_status)
        val moreButton: ImageView = view.findViewById(IdRes.more_button)

        val content: EdithExpandableTextView = view.findViewById(IdRes.content)

        val divider: View = view.findViewById(IdRes.v_line)
        val actionBar: ConstraintLayout = view.findViewById(IdRes.like_and_comment)

        val likeLayout: LinearLayout = view.findViewById(IdRes.ll_like)
        val commentLayout: LinearLayout = view.findViewById(IdRes.ll_comment)
        val giftLayout: LinearLayout = view.findViewById(IdRes.ll_gift)

        val likeNumber: TextView = view.findViewById(IdRes.tv_like_number)
        val commentNumber: TextView = view.findViewById(IdRes.tv_comment_number)
        val giftNumber: TextView = view.findViewById(IdRes.tv_gift_number)
        val likeIcon: ImageView = view.findViewById(IdRes.iv_like)
        val userStatus: View = view.findViewById(IdRes.view_user_status)

        init {
            deleteButton.setColorFilter(context.getColor(ColorRes.feed_my_feeds_delete_icon_filter_color))
        }
    }

    class SinglePhotoViewHolder(view: View, context: Context) : FeedViewHolder(view, context) {
        val photo: ImageView = view.findViewById(IdRes.imageView)
    }

    class MultiplePhotoViewHolder(view: View, context: Context) : FeedViewHolder(view, context) {
        val multiImages: MultipleCountImagesView = view.findViewById(IdRes.imagesView)
    }

    class VideoViewHolder(view: View, context: Context) : FeedViewHolder(view, context) {
        /**
         * Uses the same view id as SinglePhotoViewHolder.photo, since both inflate the same
         * layout.
         */
        val videoCover: ImageView = view.findViewById(IdRes.imageView)

        init {
            view.findViewById<View>(IdRes.video_play_button).visibility = View.VISIBLE
        }
    }

    /**
     * The position given to onItemClick, onDeleteClick and onDetailOpen is the one captured at
     * bind time. onLikeClick, onImageClick and onVideoClick receive the adapter position read at
     * click time.
     */
    interface FeedActionListener {
        fun onLikeClick(feedInfo: FeedInfo, position: Int)
        fun onDeleteClick(feedInfo: FeedInfo, position: Int)
        fun onDetailOpen(feedInfo: FeedInfo, position: Int)
        fun onImageClick(feedInfo: FeedInfo, imageIndex: Int, position: Int)
        fun onVideoClick(feedInfo: FeedInfo, position: Int)
        fun onItemClick(feedInfo: FeedInfo, position: Int)
    }
}
