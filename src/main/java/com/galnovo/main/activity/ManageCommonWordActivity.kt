/*
 * Activity that only supplies the layout for managing common words.
 */
package com.galnovo.main.activity

import com.galnovo.common.arch.CommonBaseActivity

import app.res2.LayoutRes

class ManageCommonWordActivity : CommonBaseActivity() {

    override fun getLayoutId(): Int {
        return LayoutRes.activity_manage_common_word
    }


}
