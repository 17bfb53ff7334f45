/*
 * Opens the report dialog for the video. The first click creates a ReportDialog and caches it in
 * activity.presenter, and later clicks reuse it. The dialog pulls its options through
 * getReportOptions and sends the chosen option's id to reportSubmitV2, together with toUid and a
 * JSON body holding the video URL.
 */
package app.welsario

import android.view.View
import app.NoDoubleClickListener
import app.dialog.ReportDialog
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.welsario.WelsaRioVideoActivity
import com.galnovo.common.http.CommonHttpUtil

/**
 * 举报点击事件
 */
class ReportClickListener2(private val activity: WelsaRioVideoActivity) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        if (activity.presenter == null) {
            activity.presenter = ReportDialog.newInstance(object : ReportDialog.ActionListener {
                // 用户选中了哪一项
                override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                    CommonHttpUtil.reportSubmitV2(
                        activity.toUid, 3, "{\"url\":\"${activity.mVideoUrl}\"}",
                        selectedOption.id, ReportSubmitCallback(activity)
                    )
                }

                // 举报选项数据
                override fun getReportOptions(): ReportOptionsBeanV2? {
                    // The options request is sent at most once, guarded by reportOptionsRequested.
                    // Until activity.reportOptions is filled, this returns null.
                    if (activity.reportOptions == null) {
                        if (!activity.reportOptionsRequested) {
                            CommonHttpUtil.getReportOptionsV2(3, VideoInfoCallback(activity))
                            activity.reportOptionsRequested = true
                        }
                    }
                    return activity.reportOptions
                }
            })
        }
        /**
         * 显示举报弹窗
         */
        val reportFragment = activity.presenter
        // Skipping an already-added dialog avoids adding the same fragment twice, which throws
        // IllegalStateException.
        if (reportFragment != null && !reportFragment.isAdded) {
            activity.presenter?.show(activity.supportFragmentManager, "CommonReportDialogV2")
        }
    }
}
