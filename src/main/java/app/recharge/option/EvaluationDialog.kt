/*
 * Drives the post-call rating screen for the anchor side through the hooks of
 * ChatEndEvaluationView. It uses the same request flow as AudienceEvaluationDialog but does not
 * fetch the chat length in initViews. loadData pulls the rating options, submit sends the rating
 * and then either closes the activity or shows the award dialog, and onDialogShown claims the
 * award before closing. Each response handler bails out when the context is not an Activity or is
 * finishing.
 */
package app.recharge.option

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import call.CallManager
import app.ToastUtil
import app.res3.ResStrings
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.one.bean.EvaV3OptionsInfo
import java.lang.ref.WeakReference

/**
 * 主播评价频道
 */
class EvaluationDialog constructor(context: Context,
                   parentView: ViewGroup,
                   userID: String,
                   sessionId: String,
                   userName: String,
                   avatar: String,
                   chatDurationString: String
) : ChatEndEvaluationView(context, parentView, userID, sessionId, userName, avatar, chatDurationString) {

    override fun onDialogShown(awardDialogReference: WeakReference<AppCompatDialog>) {
        // The dialog is held weakly, so it may already be gone. On a zero code it is dismissed if
        // still showing, and the activity closes either way.
        CallManager.claimAward(sessionId, object : NoArrayDataHttpCallback(context) {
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
        // Only a true submitEnabled lets the rating go out.
        if (submitEnabled != true) {
            return
        }
        // isEdited stops repeated submits. A non-zero result code or a request error clears it again.
        if (isEdited) {
            return
        }
        isEdited = true

        // Comma-joins the labels and trims the last comma, so c and d become "c,d". An empty
        // selection sends "".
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
        // The comment text is trimmed of surrounding whitespace before it is sent with the star
        // count and labels.
        CallManager.submitEvaluation(userId, sessionId, starCount, labels, editText.text.trim().toString(),
            object : NoArrayDataHttpCallback(context) {
                override fun onError() {
                    super.onError()
                    isEdited = false
                }
                override fun onSuccess(code: Int, msg: String?, data: String?) {
                    if (context !is Activity || (context as Activity).isFinishing) {
                        return
                    }
                    if (code == 0) {
                        ToastUtil.showMessageRes(ResStrings.evaluation_success_tips)
                        if (!TextUtils.isEmpty(data)) {
                            val jsonObject = JSON.parseObject(data)
                            // An award_switch of 1 passes award_coin to the award dialog and
                            // returns without closing. Otherwise the activity closes after the
                            // success toast.
                            if (1 == jsonObject.getIntValue("award_switch")) {
                                // 显示奖励弹窗
                                showEvaluationDialog(jsonObject.getIntValue("award_coin"))
                                return
                            }
                        }
                        closeActivity()
                    } else {
                        // Clearing the flag on a failure code lets the user submit again after
                        // reading the message.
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
                // A request error offers a reload instead of the options.
                showReloadButton()
            }

            override fun onSuccess(code: Int, msg: String?, data: String?) {
                if (context !is Activity || (context as Activity).isFinishing) {
                    return
                }
                if (code == 0 && !TextUtils.isEmpty(data)) {
                    val jsonObject = JSON.parseObject(data)
                    scoreOptions = JSON.parseArray(jsonObject.getString("items"), EvaV3OptionsInfo::class.java)
                    // A null or empty items list leaves the view as it was.
                    if (scoreOptions != null && !scoreOptions!!.isEmpty()) {
                        showScoreViews()
                    }
                } else {
                    showReloadButton()
                }
            }
        })
    }
}
