/*
 * Lets the user edit their nickname. main() fills the field with the current nickname and puts the
 * cursor at its end. Both leaving paths, the on-screen back button and the system back key, go
 * through submitName(). That method rejects blank input with a toast, closes without a request
 * when the name is unchanged, and otherwise sends an update and closes. A clear icon is shown only
 * while the trimmed text is non-empty.
 */
package com.galnovo.main.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.callback.NickNameUpdateCallback
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.UserBean
import app.config.CommonAppConfig
import api.FeedApi
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.NoDoubleClickListener
import app.ToastUtil

class NameEditActivity : CommonBaseActivity() {

    /**
     * Compares the trimmed text, so input such as "Ann " closes without a request when the current
     * nickname is "Ann". Input made only of spaces counts as empty and keeps the screen open.
     */
    private fun submitName() {
        val nameEditText = findViewById<EditText>(IdRes.name_edit_activity_name_editText)
        val nameString = nameEditText.text.toString().trim()
        if (TextUtils.isEmpty(nameString)) {
            ToastUtil.showRes(StringRes.edit_profile_name_empty)
            return
        }
        // If userInfo is null, the unchanged check is skipped and every non-blank name is sent.
        if (userInfo!= null && nameString == userInfo!!.userNiceName) {
            finish()
            return
        }
        // The screen finishes right after this call. Any outcome of the update is handled by
        // NickNameUpdateCallback, which is given the submitted name.
        FeedApi.updateUserInfo(1, nameString,
            NickNameUpdateCallback(nameString))
        finish()
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_name_edit
    }

    override fun initNestedContent() {
        super.initNestedContent()
        // The back arrow submits instead of just closing, so a blank name keeps the user on this
        // screen.
        findViewById<ImageView>(IdRes.name_edit_activity_back_button)
            .setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    submitName()
                }
            })
        findViewById<EditText>(IdRes.name_edit_activity_name_editText).requestFocus()
        findViewById<EditText>(IdRes.name_edit_activity_name_editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                val text = p0.toString().trim()
                // Uses the trimmed text, so a field holding only spaces hides the clear icon even
                // though the text is still there.
                findViewById<ImageView>(IdRes.ivClean).visibility = if (text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })

        findViewById<ImageView>(IdRes.ivClean).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                findViewById<EditText>(IdRes.name_edit_activity_name_editText).setText("")
                findViewById<ImageView>(IdRes.ivClean).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Read once when the activity is constructed. main() dereferences it with !!, so a missing
     * user bean throws there.
     */
    private var userInfo: UserBean? = CommonAppConfig.getInstance().userBean

    override fun main() {
        super.main()
        findViewById<EditText>(IdRes.name_edit_activity_name_editText).setText(userInfo!!.userNiceName)
        // Puts the cursor after the last character of the nickname.
        findViewById<EditText>(IdRes.name_edit_activity_name_editText)
            .setSelection(userInfo!!.userNiceName.length)
    }

    /**
     * System back is routed through the same validation, so it cannot leave with a blank name.
     */
    override fun onBackPressed() {
        submitName()
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

}
