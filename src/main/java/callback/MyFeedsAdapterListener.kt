package callback

import android.content.Intent
import app.NoopClickListener
import app.callback.FeedDeleteAction
import app.dialog.ConfirmDialog
import app.res2.StringRes
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.activity.MyFeedsActivity
import com.galnovo.main.adapter.MyFeedsAdapter
import com.galnovo.main.bean.FeedInfo

/**
 * What the rows of "my stories" do: open the story, open its photos or video full screen, and
 * delete it after a confirmation (Tweet.destroy through FeedDeleteAction).
 */
class MyFeedsAdapterListener(private val activity: MyFeedsActivity) : MyFeedsAdapter.FeedActionListener {
    override fun onLikeClick(feedInfo: FeedInfo, position: Int) {}

    override fun onDeleteClick(feedInfo: FeedInfo, position: Int) {
        ConfirmDialog.newInstance(activity.getString(StringRes.feed2_delete_story_title),
            activity.getString(StringRes.feed2_delete_story_desc), activity.getString(StringRes.cancel),
            activity.getString(StringRes.feed_delete), NoopClickListener,
            FeedDeleteAction(activity, position, feedInfo.id)).show(activity.supportFragmentManager, "DeleteFeed")
    }

    override fun onDetailOpen(feedInfo: FeedInfo, position: Int) {}

    override fun onImageClick(feedInfo: FeedInfo, imageIndex: Int, position: Int) {
        MyFeedsActivity.startStoryFullPicture(activity, position, imageIndex)
    }

    override fun onVideoClick(feedInfo: FeedInfo, position: Int) {
        MyFeedsActivity.startStoryFullPicture(activity, position, 0)
    }

    override fun onItemClick(feedInfo: FeedInfo, position: Int) {
        val intent = Intent(activity, FeedDetailActivity::class.java)
        intent.putExtra("BUNDLE_FEED_INFO", feedInfo)
        activity.startActivity(intent)
    }
}
