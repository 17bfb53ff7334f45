/*
 * Hosts the fast-match entry screen: onCreate puts a FastMatchEnterFragment into the container of
 * an empty layout, passing the intent's "toName", "avatarUrl" and "fastMatchConfig" extras and
 * false. Full-screen photo mode is on and swipe-back is off.
 */
package com.galnovo.main.activity

import android.os.Bundle
import app.AppUtil
import app.feed.FastMatchEnterFragment
import app.res2.IdRes
import app.res2.LayoutRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.FastMatchConfigBean

@Route(path = "/main/FastMatchAudienceActivity")
class FastMatchAudienceActivity : CommonBaseActivity() {


    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing string or parcelable extras are passed on as null.
        AppUtil.replaceFragmentInActivity(this, FastMatchEnterFragment.newInstance(intent.getStringExtra("toName"), intent.getStringExtra("avatarUrl"), intent.getParcelableExtra<FastMatchConfigBean>("fastMatchConfig"), false), IdRes.container)
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_empty
    }

    override fun canSwipeBack():Boolean {
        return false
    }
}
