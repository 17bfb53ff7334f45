/*
 * Handles the feed detail menu. When the report entry is picked, it builds a report dialog, keeps
 * it on the activity and shows it. The dialog takes its options from those cached under 6 and asks
 * for a reload when they are unusable. It submits the chosen option with the feed id and the feed
 * owner's id.
 */
package app.callback

import mainres.StringRes
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.FeedDetailActivity
import app.config.CommonAppConfig
import app.dialog.ReportDialog

/**
 * 举报动态
 */
class ReportFeedItemClickListener(
    val activity: FeedDetailActivity
) : DialogUitl.ItemClickListener {

    override fun onItemClick(item: String?, position: Int) {
        // Position is compared with a string resource id, so menu items must report their resource
        // id as the position.
        if (position == StringRes.report) {
            activity.mGiftTask = ReportDialog.newInstance(object : ReportDialog.ActionListener {
                override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                    // The JSON is built by hand as {"feedId":"<id>"}; with no feed info loaded,
                    // the id prints as null.
                    val feedInfoJson = "{\"feedId\":\"${activity.mFeedInfo?.id}\"}"
                    val ownerId = activity.mFeedInfo?.user?.id
                    CommonHttpUtil.reportSubmitV2(
                        ownerId,
                        6,
                        feedInfoJson,
                        selectedOption.id,
                        FeedReportCallback(activity)
                    )
                }

                override fun getReportOptions(): ReportOptionsBeanV2? {
                    val cachedOptions = CommonAppConfig.getInstance().getReportOptions(6)
                    if (cachedOptions != null) {
                        // The cache is returned if its list is null or non-empty; only an empty
                        // list falls through to the reload.
                        if (cachedOptions.options == null || cachedOptions.options.isNotEmpty()) {
                            return cachedOptions
                        }
                    }
                    // Asks the activity to reload the options, then returns what is cached now,
                    // which may be null or empty.
                    FeedDetailActivity.loadReportOptions(activity, false)
                    return cachedOptions
                }
            })
            // Shown with the tag ReportFeedDialog, while mGiftTask keeps the dialog referenced.
            activity.mGiftTask?.show(activity.supportFragmentManager, "ReportFeedDialog")
        }
    }
}
