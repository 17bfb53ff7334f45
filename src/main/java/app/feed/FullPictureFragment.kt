/*
 * Shows a feed item's pictures full screen as a horizontal pager, opening at the picture index
 * passed in the arguments. The feed info and index are read in onCreate, which runs before
 * initView, so the adapter and start position are set by the time the view is built. A double tap
 * on a picture likes the feed if it is not liked yet.
 */
package app.feed

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.main.bean.FeedInfo
import com.bumptech.glide.Glide

class FullPictureFragment : FeedItemFragment() {
    var pictureIndex: Int = 0

    override fun getLayoutId(): Int {
        return LayoutRes.fragment_story_full_picture
    }

    override fun initView(view: View) {
        val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(event: MotionEvent?): Boolean {
                // Only a feed not yet liked (is_like 0) is toggled, so a double tap never removes
                // a like.
                if (feedInfo?.is_like == 0) {
                    toggleLike(true)
                }
                return super.onDoubleTap(event)
            }
        })

        val rv = view.findViewById<RecyclerView>(IdRes.rv)
        rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // If the fragment has no context, the list gets no adapter and shows nothing.
        rv.adapter = context?.let { PictureAdapter(feedInfo, it, gestureDetector) }
        // The snap helper settles each swipe on exactly one picture, so the list acts as a pager.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(rv)
        rv.scrollToPosition(pictureIndex)

        super.initView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            feedInfo = arguments.getParcelable("FEED_INFO_BEAN")
            pictureIndex = arguments.getInt("Picture_index")
        }
    }

    override fun releaseViews() {}

    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class PictureAdapter(
            val feedInfo: FeedInfo?,
            val context: Context,
            val gestureDetector: GestureDetector
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): PictureViewHolder {
            val view = LayoutInflater.from(context).inflate(LayoutRes.itemrv_picture, parent, false)
            return PictureViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val pictureViewHolder = viewHolder as PictureViewHolder
            // Each page loads the large URL of the image at the same position; with no feed info
            // the URL is null.
            val url = feedInfo?.images?.get(i)?.large
            Glide.with(context)
                    .load(url)
                    .placeholder(DrawableIds.bg_pic_black)
                    .into(pictureViewHolder.itemView as ImageView)

            pictureViewHolder.itemView.setOnTouchListener(TouchForwardListener(this))
        }

        override fun getItemCount(): Int {
            // With no image list the count is 0, so onBindViewHolder is never called to index into
            // a missing list.
            if (feedInfo?.images != null) {
                return feedInfo.images.size
            }
            return 0
        }

        class PictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    }
}
