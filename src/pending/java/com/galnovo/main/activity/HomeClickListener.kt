package com.galnovo.main.activity

import android.view.View
import app.config.CommonAppConfig
import app.NoDoubleClickListener
import app.AppRouter

class HomeClickListener : NoDoubleClickListener() {

    /**
     * 内部已经判断了是否快速点击
     */
    override fun onNoDoubleClick(v: View?) {
        // Always opens MyInfoEditActivity for the uid held by CommonAppConfig.
        AppRouter.open(CommonAppConfig.getInstance().getUid(), true, "MyInfoEditActivity")
    }

}
