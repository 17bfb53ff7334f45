/*
 * A pager adapter for the user-home wall that reuses the activity's prebuilt WallThumbnailView
 * holders, returning each holder's content view as the page. A holder whose shown flag is set
 * loads once: an image thumbnail for photos, or a black page with a thumbnail and an auto-starting
 * player for videos. destroyItem is empty, so the adapter removes no views and releases no
 * players.
 */
package app.callback

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import image.ImageLoader
import app.main.WallThumbnailView
import app.main.WallThumbnailLoadCallback
import app.main.WallVideoView
import app.res2.DrawableIds
import app.res2.IdRes
import com.aliyun.player.source.UrlSource
import com.galnovo.main.activity.UserHomeActivityV3
import com.galnovo.main.bean.WallBean
import androidx.viewpager.widget.PagerAdapter

class WallPagerAdapter(
    private val activity: UserHomeActivityV3,
    private val count: Int,
    private val items: List<*>
) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page key is the view itself, matching the content view that instantiateItem returns.
        return view === obj
    }

    override fun getCount(): Int {
        // The count comes from the caller, not from items.size. Both albumItems and items need at
        // least count entries, or instantiateItem throws.
        return count
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val wallHolder: WallThumbnailView = activity.albumItems[position]

        // create() runs on every instantiation, while the loading below runs only while shown is
        // still set.
        wallHolder.create()

        val bean = items[position] as WallBean?

        if (wallHolder.shown && bean != null) {

            // Clearing shown before loading means a later instantiation of the same page skips
            // reloading and does not start a second player.
            wallHolder.shown = false

            if (bean.isVideo) {

                val root = wallHolder.findView(IdRes.root)

                // Opaque black behind the video area.
                root.setBackgroundColor(0xff000000.toInt())

                ImageLoader.load(
                    wallHolder.mContext,
                    bean.thumb,
                    WallThumbnailLoadCallback(wallHolder)
                )

                val wallVideoView = WallVideoView(
                    wallHolder.mContext,
                    wallHolder.findView(
                        IdRes.video_container
                    ) as ViewGroup
                )

                // The holder keeps the video view and receives its callbacks.
                wallHolder.videoView = wallVideoView

                wallVideoView.prepareView()
                wallVideoView.attachViews()
                wallVideoView.callback = wallHolder

                val href = bean.href

                // An empty or null href leaves the video view prepared but with nothing playing.
                if (!TextUtils.isEmpty(href)) {

                    // Player setup errors are printed and swallowed, so the page is still
                    // returned.
                    try {

                        val source = UrlSource()
                        source.setUri(href)

                        val player = wallVideoView.player

                        player.setDataSource(source)
                        player.prepare()
                        player.start()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            } else {

                // Photos load their thumbnail straight into the holder's thumbnail view, with the
                // large placeholder shown meanwhile.
                ImageLoader.load(
                    wallHolder.mContext,
                    bean.thumb,
                    DrawableIds.image_place_holder_big,
                    wallHolder.thumbnail
                )

            }

        }

        return wallHolder.mContentView
    }
}
