/*
 * Shows a text field with a live length counter, plus back and confirm image buttons. The confirm
 * button uses a shared listener object.
 */
package com.galnovo.main.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.common.arch.CommonBaseActivity

/**
 * <pre>
 *     desc   : 添加常用词界面
 * </pre>
 */
class AddCommonWordActivity : CommonBaseActivity() {
    override fun getLayoutId(): Int {
        return LayoutRes.activity_add_common_word
    }

    override fun main() {
        super.main()
        findViewById<ImageView>(IdRes.iv_add_word_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // SureClickListener is a single Kotlin object that captures nothing, so it holds no
        // reference to this activity.
        findViewById<ImageView>(IdRes.iv_add_word_sure).setOnClickListener(SureClickListener)
        findViewById<EditText>(IdRes.et_add_word_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null editable makes s null, which the template renders as the text "null".
                // Otherwise this is the char count, so a surrogate-pair emoji adds 2.
                val s = editable?.length
                findViewById<TextView>(IdRes.tv_add_word_length).text = "${s}"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onBackPressed() {
        // The inherited back handling runs before the input text is read below.
        super.onBackPressed()
        val content = findViewById<EditText>(IdRes.et_add_word_input).text.toString()
        if(!TextUtils.isEmpty(content)){

        }
    }

    /**
     * 确认按钮监听事件
     */
    private object SureClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            return
        }
    }
}
