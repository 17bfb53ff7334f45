/*
 * Binds story rows on top of the feed rows built by MyFeedsAdapter, keeping its own listener
 * through the overridden getListener and setListener. For each bound row it reports an analytics
 * event, hides the delete button and review status, and shows the more button only when the
 * current user's isAlAuth flag is false. More clicks and avatar or nickname clicks are cast to
 * UserHomeFeedItemActionListener, so the listener given to setListener must be of that type.
 * Listener then routes every feed callback to story-specific hooks.
 */
package com.galnovo.main.adapter

import android.content.Context
import android.view.View
import app.NoDoubleClickListener
import app.config.CommonAppConfig
import com.galnovo.main.bean.FeedInfo
import report.EventReporter
import stats.AnalyticsEvent

open class MainStoryItemAdapter(context: Context) : MyFeedsAdapter(context) {
    /**
     * Read once from the current user in init; property initializers run first, so init's value
     * replaces this false.
     */
    private var alAuth = false
    private var actionListener: FeedActionListener? = null
    override fun getListener(): FeedActionListener? {
        return actionListener
    }

    override fun setListener(listener: FeedActionListener?) {
        actionListener = listener
    }

    protected override fun bindCommonViews(holder: FeedViewHolder, position: Int) {
        super.bindCommonViews(holder, position)
        val feed = data!![position]
        // Runs on every bind, so a row scrolled back into view is reported again; data, the feed
        // and its user must be non-null here or the !! throws.
        EventReporter.report(AnalyticsEvent(feed!!.user!!.id, feed.id, 3))
        holder.deleteButton.visibility = View.GONE
        holder.reviewStatus.visibility = View.GONE
        // Users with isAlAuth set get no more button.
        holder.moreButton.visibility = if (alAuth) View.GONE else View.VISIBLE
        // feed and position are captured at bind time and passed to onFeedActionClick on click.
        holder.moreButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (actionListener != null) {
                    (actionListener as UserHomeFeedItemActionListener?)!!.onFeedActionClick(feed, position)
                }
            }
        })
        // One handler serves both nickname and avatar, each calling onFeedItemClick with the bound
        // feed and position.
        val avatarClickListener: View.OnClickListener = object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (actionListener != null) {
                    (actionListener as UserHomeFeedItemActionListener?)!!.onFeedItemClick(feed, position)
                }
            }
        }
        holder.nickname.setOnClickListener(avatarClickListener)
        holder.avatar.setOnClickListener(avatarClickListener)
    }

    /**
     * Makes delete, image and video clicks no-ops and adds the two hooks the more and avatar
     * buttons call.
     */
    abstract class UserHomeFeedItemActionListener : FeedActionListener {
        override fun onDeleteClick(info: FeedInfo, position: Int) {}
        override fun onImageClick(info: FeedInfo, position: Int, imageIndex: Int) {}
        override fun onVideoClick(info: FeedInfo, position: Int) {}
        abstract fun onFeedActionClick(info: FeedInfo, position: Int)
        abstract fun onFeedItemClick(info: FeedInfo, position: Int)
    }

    /** What a story list does with its rows: more (report) and avatar from the story row, the rest from the feed row. */
    abstract class Listener : UserHomeFeedItemActionListener() {
        /**
         * More clicks become onMoreClick and avatar or nickname clicks become onAvatarClick.
         */
        override fun onFeedActionClick(info: FeedInfo, position: Int) = onMoreClick(info, position)
        override fun onFeedItemClick(info: FeedInfo, position: Int) = onAvatarClick(info, position)
        override fun onItemClick(feedInfo: FeedInfo, position: Int) = onDetailClick(feedInfo, position)
        override fun onImageClick(info: FeedInfo, imageIndex: Int, position: Int) = onPictureItemClick(info, imageIndex, position)
        /**
         * Video clicks arrive as onPictureClick.
         */
        override fun onVideoClick(info: FeedInfo, position: Int) = onPictureClick(info, position)
        /**
         * Opening details falls through to onCommentClick, which does nothing unless overridden.
         */
        override fun onDetailOpen(feedInfo: FeedInfo, position: Int) = onCommentClick(feedInfo, position)
        abstract fun onPictureClick(info: FeedInfo, position: Int)
        abstract fun onPictureItemClick(info: FeedInfo, pictureIndex: Int, position: Int)
        abstract fun onMoreClick(info: FeedInfo, position: Int)
        abstract fun onAvatarClick(info: FeedInfo, position: Int)
        abstract fun onDetailClick(info: FeedInfo, position: Int)
        open fun onShareClick(info: FeedInfo, position: Int) {}
        open fun onCommentClick(info: FeedInfo, position: Int) {}
    }

    init {
        // Reads the user once at construction, so a later auth change is not picked up by this
        // adapter.
        val config = CommonAppConfig.getInstance()
        val userBean = config.userBean
        alAuth = userBean.isAlAuth
    }
}
