/*
 * Collects an invitation code and posts it with uid and token to "Family.SetFamily";
 * HostVerifyBindCallback handles the reply. The next button is enabled only while the field is
 * non-empty. The hardware back key and onBackPressed are swallowed, so backClick on the title-bar
 * back button is the only way out of this screen.
 */
package com.galnovo.main.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.AuthGuideEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.main.guide.GuideUploadData
import app.config.CommonAppConfig
import common.CommonIds
import org.greenrobot.eventbus.EventBus
import app.callback.HostVerifyBindCallback
import res.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.NoDoubleClickListener

//邀请码绑定页面
class HostVerifyBindActivity : CommonBaseActivity() {
    var fromSource: String? = null

    companion object{
        //参数
        const val NONE_CODE = 0           //没有
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_host_verify_bind
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun initNestedContent() {
        super.initNestedContent()
        setTitle(resources.getString(StringRes.host_bind_title))

        val mIntent = intent
        // The extra's key and its expected value are both the string "isFromRegisterAuth".
        fromSource = mIntent.getStringExtra("isFromRegisterAuth")

        findViewById<EditText>(IdRes.etInvitationCode).apply {
            requestFocus()
            addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val code = s.toString()
                    // Whitespace counts as text, so a field holding only spaces still enables the
                    // button.
                    this@HostVerifyBindActivity.findViewById<Button>(IdRes.btnNext).isEnabled = code.isNotEmpty()
                }
            })
        }
        //下一步
        findViewById<Button>(IdRes.btnNext).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // The code is sent exactly as typed, with no trimming or validation.
                val code = findViewById<EditText>(IdRes.etInvitationCode).text.toString()
                //上传code
                HttpClient.getInstance()
                    .post("Family.SetFamily", "uploadInvitationCode")
                    .params("uid", CommonAppConfig.getInstance().uid)
                    .params("token", CommonAppConfig.getInstance().token)
                    .params("code",code)
                    .execute(HostVerifyBindCallback(this@HostVerifyBindActivity))
            }
        })

    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun backClick(v: View) {
        when(v.id) {
            CommonIds.btn_back -> {
                if(!TextUtils.isEmpty(fromSource)){
                    // Only for this exact value: posts AuthGuideEvent, clears GuideUploadData and
                    // opens the login screen before finishing. For any other value, or none, the
                    // screen simply finishes.
                    if(fromSource == "isFromRegisterAuth"){
                        EventBus.getDefault().post(AuthGuideEvent())
                        GuideUploadData.getInstance().clean()
                        LoginActivityV2.launch()
                    }
                }
                finish()
            }
        }
    }

    /**
     * Returning true consumes KEYCODE_BACK so the activity is not closed; all other keys go to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when(keyCode){
            KeyEvent.KEYCODE_BACK -> return true // 禁用返回键
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * super is not called, so back navigation never finishes this activity.
     */
    override fun onBackPressed() {
        //  不响应返回操作
    }
}
