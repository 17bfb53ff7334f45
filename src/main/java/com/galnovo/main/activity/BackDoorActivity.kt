/*
 * A host-switching screen that closes at once when CommonAppConfig.gIsPrd is true. Three
 * checkboxes each store host number 1, 2 or 3 under "back_door_host", pass it to
 * HttpClient.setHost and close the screen. On opening, the stored value pre-checks its box; the
 * default 0, or any other value, checks none.
 */
package com.galnovo.main.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import app.AppPreferences
import app.config.CommonAppConfig
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.http.HttpClient

class BackDoorActivity : CommonBaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return skips all wiring, so in production the layout never gets listeners.
        if (CommonAppConfig.gIsPrd) {
            finish()
            return
        }
        val checkBox1 = findViewById<CheckBox>(IdRes.checkbox_1)
        val checkBox2 = findViewById<CheckBox>(IdRes.checkbox_2)
        val checkBox3 = findViewById<CheckBox>(IdRes.checkbox_3)
        checkBox1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // apply() writes asynchronously, but setHost on the next line changes the live
                // client at once.
                val edit = AppPreferences.getInstance().sharedPreferences.edit()
                edit.putInt("back_door_host", 1)
                edit.apply()
                HttpClient.getInstance().setHost(1)
                finish()
            }
        })
        checkBox2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val edit = AppPreferences.getInstance().sharedPreferences.edit()
                edit.putInt("back_door_host", 2)
                edit.apply()
                HttpClient.getInstance().setHost(2)
                finish()
            }
        })
        checkBox3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val edit = AppPreferences.getInstance().sharedPreferences.edit()
                edit.putInt("back_door_host", 3)
                edit.apply()
                HttpClient.getInstance().setHost(3)
                finish()
            }
        })
        // Only 1 to 3 map to a box; for example, a stored 2 checks checkBox2, while 0 leaves all
        // unchecked.
        val checkHost = AppPreferences.getInstance().sharedPreferences.getInt("back_door_host", 0)
        when (checkHost) {
            1 -> checkBox1.setChecked(true)
            2 -> checkBox2.setChecked(true)
            3 -> checkBox3.setChecked(true)
            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_back_door
    }
}
