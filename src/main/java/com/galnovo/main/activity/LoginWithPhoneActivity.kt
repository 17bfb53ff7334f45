/*
 * Phone-number entry step of login: picks a country from the SIM, the locale or a picker result,
 * limits the number's length from app config, and enables the next button only for numbers that
 * PhoneValidator accepts. main wires the views, reads a bundled country.json into countryList,
 * preselects a default country and then requests a remote list through CountryListCallback.
 * countdown and isReseted come from CountdownEvent and are reset to 60 and false whenever the
 * number or country changes. startVerifyPhone passes phoneNum, countryCode, countdown, isReseted
 * and phonePrefix to LoginVerifyPhoneActivity, and a LoginSuccessEvent finishes this screen.
 */
package com.galnovo.main.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.galnovo.common.CommonAppContext
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.bean.ConfigBean
import com.galnovo.common.event.CountdownEvent
import com.galnovo.common.event.LoginSuccessEvent
import com.galnovo.main.bean.CountryBean

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import json.JsonParser
import api.FeedApi
import token.CountryListType
import image.ImageLoader
import app.FontUtil
import utils.PhoneValidator
import app.config.CommonAppConfig

import app.res2.LayoutRes
import app.res2.IdRes
import app.res2.StringRes

import app.callback.CountryListCallback
import app.callback.LoginPhoneClickListener


open class LoginWithPhoneActivity : AbsActivity()  {
    @JvmField var phoneNumEdit: EditText? = null
    @JvmField var nextButton: Button? = null
    /**
     * Latest text of phoneNumEdit, updated on every edit and passed on by startVerifyPhone.
     */
    @JvmField var phoneNum: String? = null
    @JvmField var countryFlagView: ImageView? = null
    @JvmField var areaCodeView: TextView? = null
    @JvmField var tipTextView: TextView? = null
    @JvmField var countryList: MutableList<CountryBean>? = null
    /**
     * Read from the "isVideo" extra; 1 or 2 switches the title and hides the tip text.
     */
    @JvmField var videoType: Int = ZERO_VALUE
    @JvmField var progressDialog: Dialog? = null
    /**
     * Stays "IN" with prefix "+91" until a country is selected.
     */
    @JvmField var countryCode: String = "IN"
    /**
     * Countdown in seconds handed to the verification screen; -1 until the first edit or country
     * selection, then 60 or the value from a CountdownEvent.
     */
    @JvmField var countdown: Int = -1
    @JvmField var isReseted: Boolean = false
    @JvmField var isPending: Boolean = false
    @JvmField var phonePrefix: String = "+91"

    /**
     * Selects the first entry whose countryCode equals the SIM's country ISO, or the default
     * locale's country when the SIM gives none. Example: SIM "in" becomes "IN" and matches the
     * entry with code "IN". It does nothing when countryList is null or no entry matches.
     */
    fun loadDefaultCountry() {
        if (countryList == null) {
            return
        }

        val telephonyManager =
            CommonAppContext.sInstance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        var countryIso = telephonyManager?.simCountryIso
        // Uppercased because entries are matched by exact string equality.
        countryIso = countryIso?.uppercase(Locale.getDefault()) ?: ""
        if (countryIso!!.isEmpty()) {

            val locale = Locale.getDefault()
            countryIso = locale.country
        }
        for (country in countryList!!) {
            if (country.countryCode == countryIso) {
                selectCountry(country)
                break
            }
        }
    }

    override fun main(savedInstanceState: Bundle?) {
        // Needed for the countdown and login-success events; undone in onDestroy.
        EventBus.getDefault().register(this)
        phoneNumEdit = findViewById(IdRes.et_phone_num)
        nextButton = findViewById(IdRes.btn_next)
        areaCodeView = findViewById(IdRes.tv_phone_area_code)
        FontUtil.applyFont(phoneNumEdit)
        FontUtil.applyFont(areaCodeView)
        countryFlagView = findViewById(IdRes.iv_country_flag)
        tipTextView = findViewById(IdRes.tv_text_log)
        videoType = intent.getIntExtra("isVideo", ZERO_VALUE)
        if(videoType == 1 || videoType == 2){
            setTitle(resources.getString(StringRes.host_title))
            tipTextView!!.visibility = View.GONE
        }
        //限制phone位数
        val mobileLengthRange: ConfigBean.MobileLengthRange? =
            CommonAppConfig.getInstance().getConfig().mobileLengthRange
        if (mobileLengthRange != null) {

            val minValue: Int = mobileLengthRange.getMin()
            val maxValue: Int = mobileLengthRange.getMax()

            // A range is used only when min is positive and max is at least min. Example: min 10
            // and max 12 give a 12-character limit and the pattern \d{10,12}$. Otherwise the limit
            // is 12 and the pattern is left as it was.
            if (minValue > 0 && maxValue >= minValue) {
                //手机号的最大长度限制
                phoneNumEdit!!.filters = arrayOf(InputFilter.LengthFilter(maxValue))

                //设置手机号的正则表达式限制
                PhoneValidator.pattern = "\\d{" + minValue + "," + maxValue + "}$"
            } else {
                //无具体要求 最大12数字
                phoneNumEdit!!.filters = arrayOf(InputFilter.LengthFilter(12))
            }
        } else {
            //无具体要求 最大12数字
            phoneNumEdit!!.filters = arrayOf(InputFilter.LengthFilter(12))
        }


        phoneNumEdit!!.requestFocus()
        phoneNumEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // The button is enabled only for non-empty text accepted by PhoneValidator, and every
            // edit restarts the countdown at 60 with isReseted cleared.
            override fun afterTextChanged(s: Editable) {
                phoneNum = s.toString()
                if (TextUtils.isEmpty(phoneNum) || !PhoneValidator.isValid(phoneNum!!)) {
                    nextButton!!.isEnabled = false
                } else {
                    nextButton!!.isEnabled = true
                }
                countdown = 60
                isReseted = false
            }
        })
        // The same listener class serves both controls: 0 for the next button, 1 for the country
        // selector.
        nextButton!!.setOnClickListener(LoginPhoneClickListener(this, 0))
        val countrySelector = findViewById<View>(IdRes.ll_select_country)
        countrySelector!!.setOnClickListener(LoginPhoneClickListener(this, 1))
        // An IOException leaves countryList null, so loadDefaultCountry below selects nothing.
        countryList = try {
            CommonAppContext.sInstance.assets.open("country.json").use { input ->
                BufferedReader(InputStreamReader(input)).use { reader ->
                    reader.readLines().joinToString("")
                }
            }?.toString()?.let { JsonParser().fromJson(it, CountryListType().type) }
        } catch (e: IOException) {
            e.toString()
            null
        }

        // Has to follow the asset read, because it returns early while countryList is null.
        loadDefaultCountry()
        FeedApi.getCountryList(1, CountryListCallback(this))
    }

    /**
     * Applies the country's code, flag and prefix; countryCode, icon and phonePrefix must be
     * non-null or the !! operators throw. It also restarts the countdown at 60.
     */
    fun selectCountry(countryBean: CountryBean) {
        countryCode = countryBean.countryCode!!
        ImageLoader.display(
            this,
            countryBean.icon!!,
            countryFlagView
        )
        phonePrefix = countryBean.phonePrefix!!
        val prefix = phonePrefix!!
        areaCodeView?.let {
            it.text = prefix
        }
        countdown = 60
        isReseted = false
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_login_with_phone
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 273 carries a serialized CountryBean under
        // "country", which is selected.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            val countryBean = data!!.getSerializableExtra("country") as CountryBean
            selectCountry(countryBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountdownEvent(e: CountdownEvent) {
        // Stored so that startVerifyPhone passes the latest countdown state on.
        countdown = e.count
        isReseted = e.isReseted
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending "getLoginCode" request, then releases the dialog and the country
        // list.
        FeedApi.cancel("getLoginCode")
        EventBus.getDefault().unregister(this)
        if (progressDialog != null) {
            progressDialog!!.cancel()
            progressDialog = null
        }
        if (countryList != null) {
            countryList!!.clear()
            countryList = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(e: LoginSuccessEvent) {
        finish()
    }



    companion object {

        private const val ZERO_VALUE: Int = 0

        @JvmStatic
        fun startVerifyPhone(activity: LoginWithPhoneActivity, isVideo: Int) {
            val intent: Intent = Intent(activity, LoginVerifyPhoneActivity::class.java)
            intent.putExtra("phone_num", activity.phoneNum)
            intent.putExtra("countryCode", activity.countryCode)
            intent.putExtra("countdown", activity.countdown)
            intent.putExtra("isReseted", activity.isReseted)
            intent.putExtra("mPhonePrefix", activity.phonePrefix)
            intent.putExtra("isVideo", isVideo)
            activity.startActivity(intent)
        }
    }
}
