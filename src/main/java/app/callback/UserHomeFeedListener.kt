/*
 * Reacts to actions on the user home feed list. Item taps open the feed detail screen with the
 * feed and a from-user-home flag, image and video taps open the story viewer, and like taps are
 * broadcast over EventBus. The action menu offers only report: it builds a report dialog kept as
 * secondReportDialog, fetches report options at most once per activity when none are usable, and
 * submits the choice with this feed's id. Delete and detail-open do nothing.
 */
package app.callback

import android.content.Intent
import mainres.StringRes
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.event.FeedItemLikeUpdateEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.activity.UserHomeActivityV3
import app.ui.list.UserHomeFeedAdapter
import com.galnovo.main.bean.FeedInfo
import org.greenrobot.eventbus.EventBus
import app.dialog.ReportDialog
import app.config.CommonAppConfig

/**
 * 动态列表事件监听
 */
class UserHomeFeedListener(
    val activity: UserHomeActivityV3
) : UserHomeFeedAdapter.UserHomeFeedItemActionListener {

    override fun onItemClick(feedInfo: FeedInfo, position: Int) {
        val intent = Intent(activity, FeedDetailActivity::class.java)
        // The detail screen has to read the same BUNDLE_FEED_INFO and BUNDLE_FROM_USER_HOME keys.
        intent.putExtra("BUNDLE_FEED_INFO", feedInfo)
        intent.putExtra("BUNDLE_FROM_USER_HOME", true)
        activity.startActivity(intent)
    }

    override fun onVideoClick(feedInfo: FeedInfo, imagePosition: Int) {
        // Video taps pass 0 as the list position, while image taps pass the item's position.
        UserHomeActivityV3.openStoryPicture(activity, imagePosition, 0)
    }

    override fun onImageClick(feedInfo: FeedInfo, position: Int, imagePosition: Int) {
        UserHomeActivityV3.openStoryPicture(activity, imagePosition, position)
    }

    override fun onDeleteClick(feedInfo: FeedInfo, position: Int) {
    }

    override fun onLikeClick(feedInfo: FeedInfo, position: Int) {
        // Posts the feed's current id, like count and liked flag; this listener does not change
        // them itself.
        EventBus.getDefault().post(
            FeedItemLikeUpdateEvent(
                feedInfo.id,
                feedInfo.like_num,
                feedInfo.is_like
            )
        )
    }

    override fun onDetailOpen(feedInfo: FeedInfo, position: Int) {
    }

    override fun onFeedAction(feedInfo: FeedInfo, position: Int) {
        var defaultCode = UserHomeActivityV3.defaultCode
        DialogUitl.showStringArrayDialog(
            activity.mContext,
            arrayOf(StringRes.report),
            true,
            object : DialogUitl.ItemClickListener {
                override fun onItemClick(text: String?, position: Int) {
                    // This position shadows the feed's position and holds the chosen entry's
                    // resource id.
                    if (position == StringRes.report) {
                        // A new report dialog is built for each report while none is showing, so it
                        // reports this feed.
                        if (activity.secondReportDialog?.isAdded != true) {
                            activity.secondReportDialog = ReportDialog.newInstance(object :
                                ReportDialog.ActionListener {
                                override fun getReportOptions(): ReportOptionsBeanV2? {
                                    val cachedOptions = CommonAppConfig.getInstance()
                                        .getReportOptions(6)
                                    if (cachedOptions != null) {
                                        // A null list passes and a non-empty list passes, so only
                                        // an empty list falls through to the fetch.
                                        if (cachedOptions.options == null || !cachedOptions.options.isNullOrEmpty()) {
                                            return cachedOptions
                                        }
                                    }
                                    // isReportOptionsRequested limits the fetch to one per
                                    // activity, and UserHomeReportCacheCallback handles its
                                    // result.
                                    if (!activity.isReportOptionsRequested) {
                                        CommonHttpUtil.getReportOptionsV2(6, UserHomeReportCacheCallback(activity))
                                        activity.isReportOptionsRequested = true
                                    }
                                    // Returns the cache as it stands, possibly null or empty,
                                    // while the fetch is pending.
                                    return cachedOptions
                                }

                                override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                                    val reportInfo = "{\"feedId\":\"${feedInfo.id}\"}"
                                    // Submission goes through the activity with type 6 and the
                                    // hand-built feedId JSON.
                                    UserHomeActivityV3.submitReport(activity, 6, reportInfo, selectedOption)
                                }
                            })
                        }
                        // A null dialog gives null here, not false, so both a missing dialog and
                        // one already on screen are skipped.
                        if (activity.secondReportDialog?.isAdded == false) {
                            activity.secondReportDialog?.show(activity.supportFragmentManager, "ReportFeedDialog")
                        }
                    }
                }
            })
    }
}
