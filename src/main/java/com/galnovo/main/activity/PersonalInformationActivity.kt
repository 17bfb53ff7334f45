/*
 * Shows the current user's nickname, age and gender, and lets the user open the nickname editor or
 * pick a new birthday. The fields are filled once in initNestedContent from the user returned by
 * UserHelper. A birthday picked in the date dialog updates the age text at once and is sent
 * through FeedApi.updateUserInfo. The activity is registered with EventBus from main until
 * onDestroy, and in that time an OnBaseInfoChangeEvent refreshes the nickname, so a name edited
 * elsewhere shows up here.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import api.FeedApi
import app.callback.BirthdayUpdateCallback
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.OnBaseInfoChangeEvent
import com.galnovo.common.utils.DialogUitl
import app.config.CommonAppConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.call.UserHelper
import app.NoDoubleClickListener
import java.util.HashMap

/**
 * 基本信息.
 */
class PersonalInformationActivity : CommonBaseActivity(){

    /**
     * 页面名字.
     */
    override val titleResId: Int
        get() = StringRes.personal_information_activity_page_name

    override fun getLayoutId(): Int {
        return LayoutRes.activity_personal_information
    }

    /**
     * 能否左滑退出.
     */
    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun initNestedContent() {
        super.initNestedContent()
        // The !! throws if no current user is returned. The click listeners below capture this
        // bean, so the date dialog always opens on the birthday read here. A null birthday is
        // passed to getAge as "". Only sex 2 shows female; any other value, 0 included, shows
        // male.
        val bean = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")!!
        (findCachedView(IdRes.personal_information_activity_name) as TextView).text = bean.userNiceName
        (findCachedView(IdRes.personal_information_activity_age) as TextView).text = CommonAppConfig.getAge(bean.birthday?:"").toString()
        (findCachedView(IdRes.personal_information_activity_gender) as TextView).text = if(2==bean.sex) getString(StringRes.sex_female)  else getString(StringRes.sex_male)

        findCachedView(IdRes.personal_information_activity_name_item).setOnClickListener(object  : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The name editor is started without asking for a result; the new name comes back
                // through onBaseInfoChangeEvent instead.
                startActivity(Intent(this@PersonalInformationActivity,NameEditActivity::class.java))
            }
        })
        findCachedView(IdRes.personal_information_activity_age_item).setOnClickListener(object  : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
               //日历生成
                DialogUitl.showDateDialog(mContext,bean?.birthday,object : DialogUitl.DialogTextCallback {
                    override  fun onText(str: String?) {
                        (findCachedView(IdRes.personal_information_activity_age) as TextView).text = CommonAppConfig.getAge(str?:"").toString()
                        // The age text above is set before this request is sent and does not wait
                        // for BirthdayUpdateCallback. The argument 2 is passed through unchanged.
                        FeedApi.updateUserInfo(2,str, BirthdayUpdateCallback(str))
                    }
                })
            }
        })
    }

    override fun main() {
        super.main()
        // Pairs with the unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    /**
     * 状态栏是否需要白色
     */
    override fun isStatusBarWhite(): Boolean {
        return true
    }


    /**
     * MAIN mode delivers on the UI thread, so the TextView can be set directly. The isFinishing
     * check skips the update once the activity is closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseInfoChangeEvent(e: OnBaseInfoChangeEvent) {
        if (isFinishing) {
            return
        }
        //刷新昵称
        (findCachedView(IdRes.personal_information_activity_name) as TextView).text = CommonAppConfig.getInstance().getUserBean().userNiceName
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Lazily created map from view id to the view found for it; it lives as long as the activity.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * On the first request for an id this calls findViewById and stores the result; later calls
     * return the stored view. A null result is stored too, so the lookup is retried on the next
     * call, and the !! throws when the id is not in the layout.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![id]
        if (cacheView == null) {
                cacheView = findViewById(id)
                viewCache!![id] = cacheView
        }
        return cacheView!!
    }

    companion object {
         const val DEFAULT_VALUE2 = 0
    }

}
