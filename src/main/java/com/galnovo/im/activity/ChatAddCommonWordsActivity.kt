/*
 * Screen for adding a new common phrase or editing an existing one. Edit mode is chosen when the
 * intent carries a "commonWordsBean", which prefills the text and changes the title. The commit
 * button sends the text to addCommonWords or editCommonWords, passing a callback bound to this
 * activity, and it is enabled only after the user edits the text to something non-empty. Back and
 * the back icon both hide the keyboard and close the screen without sending anything.
 */
package com.galnovo.im.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.NoDoubleClickListener
import app.call.IdRes
import app.call.LayoutRes
import app.call.StringRes
import app.chat.commonwords.AddCommonWordsCallback
import app.chat.commonwords.EditCommonWordsCallback
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.CommonWordsBean
import com.galnovo.common.http.CommonHttpUtil

class ChatAddCommonWordsActivity : CommonBaseActivity() {
    /**
     * Assigned in initNestedContent, so hideKeyboard must not run before that method.
     */
    private lateinit var imm: InputMethodManager
    /**
     * Null selects add mode, and a non-null value selects edit mode for its id.
     */
    var commonWords: CommonWordsBean? = null
    private companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_chat_add_common_words
    }

    override fun initNestedContent() {
        super.initNestedContent()
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        commonWords = intent.getParcelableExtra("commonWordsBean")
        if (commonWords != null) {
            findViewById<TextView>(IdRes.tvTitle).setText(StringRes.message_edit_common_words_title)
            findViewById<EditText>(IdRes.etCommonWords).setText(commonWords?.content)
            if (commonWords?.content != null) {
                // Moves the cursor to the end of the prefilled text.
                findViewById<EditText>(IdRes.etCommonWords).setSelection(
                    commonWords?.content!!.length
                )
            }
        } else {
            findViewById<TextView>(IdRes.tvTitle).setText(StringRes.message_add_common_words_title)
        }
        // The prefilled text is set before the watcher below is added, so in edit mode the button
        // stays disabled until the user changes the text.
        findViewById<ImageView>(IdRes.ivCommit).isEnabled = false
        // NoDoubleClickListener guards against the same request being sent twice by repeated taps.
        findViewById<ImageView>(IdRes.ivCommit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                hideKeyboard()
                if (commonWords == null) {
                    CommonHttpUtil.addCommonWords(
                        findViewById<EditText>(IdRes.etCommonWords).text.toString(),
                        AddCommonWordsCallback(this@ChatAddCommonWordsActivity)
                    )
                } else {
                    val content =
                        findViewById<EditText>(IdRes.etCommonWords).text.toString()
                    // The new content is also passed to the callback, along with the existing id.
                    CommonHttpUtil.editCommonWords(
                        commonWords?.id,
                        content,
                        EditCommonWordsCallback(this@ChatAddCommonWordsActivity, content)
                    )
                }
            }
        })
        findViewById<EditText>(IdRes.etCommonWords).requestFocus()
        findViewById<EditText>(IdRes.etCommonWords).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // Typing "hi" enables the button and shows 2, while clearing the field disables it
                // again.
                findViewById<ImageView>(IdRes.ivCommit).isEnabled = content.isNotEmpty()
                findViewById<TextView>(IdRes.tvCurrentCount).text = content.length.toString()
            }
        })
        findViewById<ImageView>(IdRes.ivBack).setOnClickListener { finishEditing() }
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    /**
     * Back goes through the same path as the back icon, so the keyboard is hidden before the
     * screen closes.
     */
    override fun onBackPressed() {
        finishEditing()
    }

    private fun hideKeyboard() {
        imm.hideSoftInputFromWindow(
            findViewById<EditText>(IdRes.etCommonWords).windowToken,
            DEFAULT_INDEX
        )
    }

    /**
     * Both branches close the screen after hiding the keyboard, and nothing is saved or sent on
     * this path.
     */
    private fun finishEditing() {
        hideKeyboard()
        val content = findViewById<EditText>(IdRes.etCommonWords).text.toString()
        if (commonWords != null && commonWords!!.content == content) {
            finish()
            return
        }
        finish()
    }
}
