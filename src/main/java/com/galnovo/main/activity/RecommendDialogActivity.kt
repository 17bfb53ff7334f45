/*
 * Shows a popup offering video calls to two recommended users. Setup creates the permission helper
 * and a call manager, styles the two cards, and makes both the close icon and the view background
 * finish the activity. It then requests hot anchors with the uid, the liveUid extra and the stored
 * country code, checks VIP need and reports a page event. Each call button passes its position, 0
 * or 1, to requestPermissionAndCall. That method checks userBeanList and requests camera, audio
 * and storage permissions before handing off to RecommendCallPermissionCallback.
 */
package com.galnovo.main.activity

import report.EventReporter
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.RecommendCallPermissionCallback
import app.callback.RecommendListCallback
import app.callback.RecommendVipCallback
import app.chat.ChatCallManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.UserBean
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpClient
import com.galnovo.main.bean.MainPageBean
import app.config.CommonAppConfig
import stats.ActionEvent
import stats.PageStatEvent
import permission.ProcessResultUtil
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.AppPreferences
import app.AppRouter
import app.AppUtil
import app.DensityUtil
import app.FontUtil
import app.NoDoubleClickListener

@Route(path = "/main/RecommendDialogActivity")
class RecommendDialogActivity : CommonBaseActivity() {
    /**
     * Positions 0 and 1 match the two call buttons; every access first checks that the list is
     * long enough.
     */
    val userBeanList: ArrayList<UserBean> = ArrayList()

    lateinit var mProcessResultUtil: ProcessResultUtil
    var liveUid: String? = null

    @JvmField
    var videoCallStarted = false

    var callTracker: ChatCallManager? = null

    override fun initNestedContent() {
        super.initNestedContent()


        mProcessResultUtil = ProcessResultUtil(this)
        // The two labels are passed to the call manager as they stand.
        callTracker = ChatCallManager(
            this,
            "screen_profile_video_call",
            "recommend_Popup"
        )

        val nameOne = findViewCached(IdRes.tvNameOne) as TextView
        val nameTwo = findViewCached(IdRes.tvNameTwo) as TextView
        FontUtil.setTextStyle(nameOne, 2)
        FontUtil.setTextStyle(nameTwo, 2)
        val llUserStatusOne = (findViewCached(IdRes.llUserStatusOne) as LinearLayout)
        AppUtil.setRoundBackground(
                llUserStatusOne,
                DensityUtil.dp2px(10),
                getColor(ColorRes.oye_black_bg_33)
        )

        AppUtil.setRoundBackground(
                findViewCached(IdRes.llUserStatusTwo) as LinearLayout,
                DensityUtil.dp2px(10),
                getColor(ColorRes.oye_black_bg_33)
        )


        (findViewCached(IdRes.ivClose) as ImageView).setOnClickListener(object : View.OnClickListener {
            // Both ivClose and the view background simply finish the popup.
            override fun onClick(v: View) {
                finish()
            }

        })
        (findViewCached(IdRes.view)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        (findViewCached(IdRes.viewCallOne)).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The permission request runs first, and both it and the event report are skipped
                // when the list is too short. For example, with one user loaded, 0 + 1 > 1 is
                // false, so this card proceeds.
                requestPermissionAndCall(this@RecommendDialogActivity, 0)

                if (0 + 1 > userBeanList.size) {
                    return
                }
                val userBean = userBeanList[0]
                val uid = userBean.id
                EventReporter.report(
                    ActionEvent("01010180102", uid, 14)
                )

            }

        })

        (findViewCached(IdRes.viewCallTwo)).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                requestPermissionAndCall(this@RecommendDialogActivity, 1)

                // With only one user loaded, 1 + 1 > 1 is true, so the second card does nothing.
                if (1 + 1 > userBeanList.size) {
                    return
                }
                val userBean = userBeanList[1]
                val uid = userBean.id
                EventReporter.report(
                    ActionEvent("01010180202", uid, 14)
                )
            }

        })
        // liveUid stays null if the extra is missing, and is sent as the "liveid" parameter.
        liveUid = intent.getStringExtra("liveUid")

        // Falls back to "" when no country code is stored.
        val country_code =
                AppPreferences.getInstance().preferences.getString("country_code", "")
        val loader = RecommendListCallback(this)
        HttpClient.getInstance().post("Home.GetHotAnchor", "getHotAnchor")
                .params("uid", CommonAppConfig.getInstance().uid)
                .params("liveid", liveUid)
                .params("country_code", country_code)
                .execute(loader)

        CommonHttpUtil.checkNeedVip(1, RecommendVipCallback(this))

        EventReporter.report(
            PageStatEvent("01010180000", "", "", "", "", 22)
        )
    }


    /**
     * Works on the activity passed in rather than on this.
     */
    fun requestPermissionAndCall(
            activity: RecommendDialogActivity,
            itemPosition: Int
    ) {

        // Returns before any analytics or permission prompt when position is beyond the loaded
        // users.
        if (itemPosition + 1 > activity.userBeanList.size) {
            return
        }
        FirebaseAnalytics.getInstance(activity)
                .logEvent("fire_profile_click_video", null)
        // The callback receives the position along with the activity, so the result is tied to the
        // tapped card.
        activity.mProcessResultUtil.requestPermissions(
            arrayOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
            ),
            RecommendCallPermissionCallback(activity, itemPosition)
        )

    }

    fun openVideoProfile(
            activity: RecommendDialogActivity,
            bean: MainPageBean
    ) {
        // A null or empty videoAuth sends the user to the profile page by id; otherwise the whole
        // bean goes to UserVideoActivity under "UserVideoActivity_key".
        if (bean.videoAuth.isNullOrEmpty()) {
            AppRouter.openUserHome(bean.id, false, "RecommendDialogActivity")
        } else {
            Intent(activity, UserVideoActivity::class.java).let {
                it.putExtra("UserVideoActivity_key", bean)
                activity.startActivity(it)
            }
        }
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }


    /**
     * Same per-activity view cache as findViewCached below: each id is resolved once and reused
     * afterwards.
     */
    private val viewCache: HashMap<Int, View> by lazy { HashMap() }


    fun findViewCached(id: Int): View {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_recommend_dialog
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

}
