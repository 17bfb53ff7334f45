/*
 * Shows the host verification result from the string "status" extra: "1" shows the success panel,
 * "2" the fail panel, and anything else the in-progress panel. For "0" it also asks the server
 * again through FeedApi.checkHostStatus, with a callback that holds this activity. onNewIntent
 * repeats these steps when the activity is reused. The success button stores a per-user flag and
 * opens the main screen, and the retake button opens HostVerifyBeforeActivity.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.AppPreferences
import api.FeedApi
import app.callback.VerifyStatusCallback
import app.config.CommonAppConfig
import app.res2.R
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.main.guide.RefuseRetakeVideoEvent
import org.greenrobot.eventbus.EventBus

/**
 * 认证状态
 **/
class HostAuthStatusActivity : CommonBaseActivity() {
    companion object {
        const val STATUS_PENDING: Int = 0 // 待审核
    }

    /**
     * The initial "0" is replaced by the extra, which may be null. A null value skips both the
     * panel update and the server check.
     */
    private var status: String? = "0"

    override fun getLayoutId(): Int = R.layout.activity_host_verify_status

    override fun initNestedContent() {
        super.initNestedContent()
        setTitle(resources.getString(R.string.host_title))

        status = intent?.getStringExtra("status")
        status?.let { updateStatusView(it) }

        findViewById<View>(R.id.btn_auth_success).setOnClickListener {
            // The key is the userId with "isClick" appended, so userId "42" gives "42isClick".
            AppPreferences.getInstance().putString(CommonAppConfig.getInstance().userId + "isClick", "clickAuthButton")
            MainActivity.startMainActivity(this, false)
            finish()
        }
        findViewById<View>(R.id.btn_auth_retake_video).setOnClickListener {
            // Unlike the success button, this one does not finish the current activity.
            EventBus.getDefault().post(RefuseRetakeVideoEvent())
            val intent = Intent(this, HostVerifyBeforeActivity::class.java)
            val bundle = Bundle()
            bundle.putString("verifyStatus", "1")
            intent.putExtras(bundle)
            intent.putExtra("refuseRetakeVideo", "refuseRetakeVideo")
            startActivity(intent)
        }

        // Only an exact "0" starts the check. Null and other values do not.
        if ("0" == status) {
            FeedApi.checkHostStatus(VerifyStatusCallback(this))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        status = intent?.getStringExtra("status")
        // Replaces the stored intent so that later reads of intent see the new extras.
        setIntent(intent)
        status?.let { updateStatusView(it) }

        if ("0" == status) {
            FeedApi.checkHostStatus(VerifyStatusCallback(this))
        }
    }

    override fun isFullScreenPhoto(): Boolean = true

    override fun isStatusBarWhite(): Boolean = true

    fun updateStatusView(status: String?) {
        // Each branch sets all three panels, so exactly one is visible. A null status falls to the
        // in-progress branch.
        when (status) {
            "1" -> {
                findViewById<View>(R.id.ll_host_status_success).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_host_status_fail).visibility = View.GONE
                findViewById<View>(R.id.ll_host_status_progress).visibility = View.GONE
            }
            "2" -> {
                findViewById<View>(R.id.ll_host_status_success).visibility = View.GONE
                findViewById<View>(R.id.ll_host_status_fail).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_host_status_progress).visibility = View.GONE
            }
            else -> {
                findViewById<View>(R.id.ll_host_status_success).visibility = View.GONE
                findViewById<View>(R.id.ll_host_status_fail).visibility = View.GONE
                findViewById<View>(R.id.ll_host_status_progress).visibility = View.VISIBLE
            }
        }
    }
}
