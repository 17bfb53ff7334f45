/*
 * Opens the report dialog for the photo's sender. The dialog is built once and kept on the
 * activity, so later clicks reuse it. Choosing an option submits a report that carries the photo
 * URL.
 */
package app.welsario

import android.view.View
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.welsario.WelsaRioPhotoActivity
import com.galnovo.common.http.CommonHttpUtil
import app.NoDoubleClickListener
import app.dialog.ReportDialog

/**
 * 举报点击事件。
 */
class ReportClickListener(
    private val activity: WelsaRioPhotoActivity
) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        if (activity.reportDialog == null) {
            activity.reportDialog = ReportDialog.newInstance(object : ReportDialog.ActionListener {
                override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                    // Sends type 3 and the chosen option id, with the photo URL concatenated into
                    // a one-key JSON object under url.
                    CommonHttpUtil.reportSubmitV2(
                        activity.toUid,
                        3,
                        "{\"url\":\"" + activity.mPhotoUrl + "\"}",
                        selectedOption.id,
                        CommentClickListener(activity)
                    )
                }

                override fun getReportOptions(): ReportOptionsBeanV2? {
                    // Requests the options only once. The flag blocks repeat requests even if the
                    // cache never fills, so null is returned until activity.reportOptions is set.
                    if (activity.reportOptions == null && !activity.reportOptionsRequested) {
                        CommonHttpUtil.getReportOptionsV2(3, FollowClickListener(activity))
                        activity.reportOptionsRequested = true
                    }
                    return activity.reportOptions
                }
            })
        }

        // isAdded keeps a dialog fragment that is already added from being shown a second time.
        if (activity.reportDialog != null && !activity.reportDialog!!.isAdded) {
            activity.reportDialog?.show(
                activity.supportFragmentManager,
                "CommonReportDialogV2"
            )
        }
    }
}
