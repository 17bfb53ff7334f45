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
        // Always opens the preview of the user home for the uid held by CommonAppConfig, coming
        // from MyInfoEditActivity.
        AppRouter.openUserHome(CommonAppConfig.getInstance().getUid(), true, "MyInfoEditActivity")
    }

}
