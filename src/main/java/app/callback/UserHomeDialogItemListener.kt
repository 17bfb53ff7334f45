/*
 * This handles the user-home menu. The report item lazily builds a cached ReportDialog and shows
 * it. Any other item blacklists targetUid. The dialog pulls report options from the activity,
 * starts at most one options request through isBlackOptionsRequested, and submits the chosen
 * option through submitReport.
 */
package app.callback

import app.dialog.ReportDialog
import app.res2.StringRes
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.UserHomeActivityV3

class UserHomeDialogItemListener(private val activity: UserHomeActivityV3) : DialogUitl.ItemClickListener {
    override fun onItemClick(text: String?, tag: Int) {
        // Every tag other than report falls through to blocking.
        if (StringRes.report == tag) {
            if (activity.reportDialog == null) {
                activity.reportDialog = ReportDialog.newInstance(object : ReportDialog.ActionListener {
                    override fun getReportOptions(): ReportOptionsBeanV2? {
                        // The first call with no options starts the request and returns the
                        // current value, which may be null. The flag then stops later calls from
                        // sending the request again.
                        if (activity.reportOptions == null) {
                            if (!activity.isBlackOptionsRequested) {
                                CommonHttpUtil.getReportOptionsV2(1, UserHomeReportFieldCallback(activity))
                                activity.isBlackOptionsRequested = true
                            }
                        }
                        return activity.reportOptions
                    }

                    override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                        UserHomeActivityV3.submitReport(activity, 1, "", selectedOption)
                    }
                })
            }
            // The isAdded check keeps the cached dialog from being shown twice.
            if (activity.reportDialog != null && !activity.reportDialog!!.isAdded) {
                activity.reportDialog?.show(activity.supportFragmentManager, "CommonReportDialogV2")
            }
        } else {
            CommonHttpUtil.setBlack(activity.targetUid)
        }
    }
}
