/*
 * Drives the post-call rating screen for the audience side by filling in the network hooks of
 * ChatEndEvaluationView. loadData fetches the rating options and shows either the score views or a
 * reload button. submit sends the star count, chosen labels and typed text, then either closes the
 * activity or, when the server grants an award, shows the award dialog. onDialogShown claims that
 * award and closes the activity on success, and initViews also fetches the chat length for the
 * duration text. Each response handler first drops the result when the context is not a live
 * Activity.
 */
package app.recharge.option

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import call.CallManager
import app.ToastUtil
import app.res3.ResStrings
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.one.bean.EvaV3OptionsInfo
import java.lang.ref.WeakReference

/**
 * 观众评价频道
 */
class AudienceEvaluationDialog constructor(
    context: Context,
    parentView: ViewGroup,
    audienceID: String,
    sessionId: String,
    userName: String,
    avatar: String,
    chatDurationString: String
) : ChatEndEvaluationView(context, parentView, audienceID, sessionId, userName, avatar, chatDurationString) {

    override fun onDialogShown(awardDialogReference: WeakReference<AppCompatDialog>) {
        // Claims the award for this session. On success the award dialog is dismissed if it still
        // exists and is showing, then the activity closes; on failure the server message is shown
        // only when there is one.
        CallManager.claimAward(sessionId, object : NoArrayDataHttpCallback(
            context
        ) {
            override fun onSuccess(code: Int, msg: String?, data: String?) {
                if (context !is Activity || (context as Activity).isFinishing) {
                    return
                }
                if (code == 0) {
                    val dialog = awardDialogReference.get()
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    closeActivity()
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showMessage(msg)
                }
            }
        })
    }

    override fun submit() {
        // Anything other than true ignores the submit, so the button state alone gates the
        // request.
        if (submitEnabled != true) {
            return
        }
        // isEdited blocks a second submit while one is pending. A non-zero code or a request error
        // resets it so the user can retry.
        if (isEdited) {
            return
        }
        isEdited = true

        // Joins the labels with commas: labels a and b give "a,b," and the trailing comma is cut
        // to "a,b". No selected labels send an empty string.
        var labels = ""
        if (!selectedLabels.isEmpty()) {
            val builder = StringBuilder()
            for (label in selectedLabels) {
                builder.append(label).append(",")
            }
            labels = builder.toString()
            if (labels.endsWith(",")) {
                labels = labels.substring(0, labels.length - 1)
            }
        }
        CallManager.submitEvaluation(userId, sessionId, starCount, labels, editText.text.trim().toString(),
            object : NoArrayDataHttpCallback(context) {
                override fun onError() {
                    super.onError()
                    isEdited = false
                }
                override fun onSuccess(code: Int, msg: String?, data: String?) {
                    // A finishing or non-Activity context ignores the reply, so no toast or view
                    // work happens on a closing screen.
                    if (context !is Activity || (context as Activity).isFinishing) {
                        return
                    }
                    if (code == 0) {
                        ToastUtil.showMessageRes(ResStrings.evaluation_success_tips)
                        if (!TextUtils.isEmpty(data)) {
                            val jsonObject = JSON.parseObject(data)
                            // An award_switch of 1 shows the award dialog with award_coin and
                            // returns before closeActivity, so the screen stays open for it.
                            // Missing data or any other switch value closes the activity right
                            // away.
                            if (1 == jsonObject.getIntValue("award_switch")) {
                                // 显示奖励弹窗
                                showEvaluationDialog(jsonObject.getIntValue("award_coin"))
                                return
                            }
                        }
                        closeActivity()
                    } else {
                        isEdited = false
                        ToastUtil.showMessage(msg)
                    }
                }
            })
    }


    override fun loadData() {
        CallManager.loadEvaluationOptions(object : NoArrayDataHttpCallback() {
            override fun onError() {
                super.onError()
                if (context !is Activity || (context as Activity).isFinishing) {
                    return
                }
                showReloadButton()
            }

            override fun onSuccess(code: Int, msg: String?, data: String?) {
                if (context !is Activity || (context as Activity).isFinishing) {
                    return
                }
                // A zero code with a null or empty items list shows neither the score views nor
                // the reload button. A non-zero code or an empty body offers a reload.
                if (code == 0 && !TextUtils.isEmpty(data)) {
                    val jsonObject = JSON.parseObject(data)
                    scoreOptions = JSON.parseArray(jsonObject.getString("items"), EvaV3OptionsInfo::class.java)
                    if (scoreOptions != null && !scoreOptions!!.isEmpty()) {
                        showScoreViews()
                    }
                } else {
                    showReloadButton()
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // Posting to the handler runs the duration request after super.initViews has returned and
        // the current message has finished.
        handler.post(object : Runnable {
            override fun run() {
                // 开播时长
                CallManager.getChatDuration(
                    userId,
                    sessionId,
                    object : HttpCallback() {
                        @SuppressLint("SetTextI18n")
                        override fun onSuccess(code: Int, msg: String, ss: Array<out String>?) {
                            if (context !is Activity || (context as Activity).isFinishing) {
                                return
                            }
                            if (0 == code) {

                                // The text comes from the length field of the first array element.
                                // A non-zero code or an empty array leaves the text untouched.
                                if (null != ss && ss.isNotEmpty()) {
                                    val jsonObject = JSON.parseObject(ss[0])
                                    this@AudienceEvaluationDialog.durationText?.text = jsonObject.getString("length")
                                }
                            }
                        }
                    }
                )
            }
        })
    }
}
