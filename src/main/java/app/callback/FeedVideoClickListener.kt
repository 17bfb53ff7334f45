/*
 * Opens the video player for the feed shown in a FeedDetailActivity, passing the first video's URL
 * and cover as extras. Clicks do nothing while the activity has no feed info.
 */
package app.callback

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.NoDoubleClickListener
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.activity.FeedVideoPlayActivity
import com.galnovo.main.bean.FeedInfo

class FeedVideoClickListener constructor(val activity: FeedDetailActivity): NoDoubleClickListener(){
    override fun onNoDoubleClick(view: View?) {
        val bean = activity.mFeedInfo
        bean?.let {
            val intent = Intent(activity, FeedVideoPlayActivity::class.java)
            val bundle = Bundle()
            // Assumes videos holds at least one item and that the first is a FeedVideoInfo. An
            // empty list or another type throws here.
            bundle.putString("BUNDLE_VIDEO_URL", (bean.videos[0] as FeedInfo.FeedVideoInfo).url)
            bundle.putString("BUNDLE_THUMB_URL", (bean.videos[0] as FeedInfo.FeedVideoInfo).cover)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

}
