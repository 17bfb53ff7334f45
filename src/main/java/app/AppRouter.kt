/*
 * Navigation helpers and a few unrelated utilities. The navigation methods build an ARouter route
 * to a screen path, put their arguments into extras under fixed keys, and navigate, so callers
 * never reference the target activity classes. route, openChargePage and startRecharge only
 * forward to another method here. The two chat openers check the shared current activity from
 * CommonAppContext to decide how to navigate. The remaining methods check a permission, build a
 * storage path, delete files recursively, divide with rounding, and open the support conversation
 * with VIP metadata.
 */
package app

import aihelp.AiHelpSupport
import aihelp.ShowConversationTask
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import app.config.AnimRes
import app.config.CommonAppConfig
import chat.ChatSettings
import com.alibaba.android.arouter.launcher.ARouter
import com.galnovo.common.CommonAppContext
import com.galnovo.common.bean.ChatV2AnchorParam
import com.galnovo.common.bean.ChatV2AudienceParam
import com.galnovo.common.bean.FastMatchConfigBean
import compat.ResourceHolder
import java.io.File
import java.math.BigDecimal
import org.json.JSONObject
import session.SessionState

object AppRouter {

    @JvmStatic
    fun openUserHome(toUid: String?, isPreview: Boolean, prePage: String?) {
        // The path and the extra keys must match what the screen registered at this path expects,
        // because the keys are the only link between caller and screen.
        ARouter.getInstance()
                .build("/main/UserHomeActivityV3")
                .withString("toUid", toUid)
                .withBoolean("isPreview", isPreview)
                .withString("prePage", prePage)
                .navigation()
    }

    @JvmStatic
    fun openAudienceChat(chatParam: ChatV2AudienceParam?) {
        // When a current activity is known, navigation starts from it with SINGLE_TOP|CLEAR_TOP.
        // If the chat screen is already in the task, the screens above it are closed and that
        // existing instance receives the new parameters, instead of a second chat screen opening.
        if (CommonAppContext.sInstance.currentActivity != null) {
            ARouter.getInstance().build("/oneonone/ChatV2AudienceActivity")
                    .withParcelable("chatParamAud", chatParam)
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(CommonAppContext.sInstance.currentActivity)
        } else {
            // With no current activity, navigation is plain and has no reuse flags, so an existing
            // chat screen is not brought forward and cleared to.
            ARouter.getInstance().build("/oneonone/ChatV2AudienceActivity")
                    .withParcelable("chatParamAud", chatParam)
                    .navigation()
        }
    }
    @JvmStatic
    fun openAnchorChat(chatParam: ChatV2AnchorParam?) {
        // Same two paths as openAudienceChat, but with the anchor route and its own extra key,
        // chatParamAnc.
        if (CommonAppContext.sInstance.currentActivity != null) {
            ARouter.getInstance().build("/oneonone/ChatV2AnchorActivity")
                    .withParcelable("chatParamAnc", chatParam)
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(CommonAppContext.sInstance.currentActivity)
        } else {
            ARouter.getInstance().build("/oneonone/ChatV2AnchorActivity")
                    .withParcelable("chatParamAnc", chatParam)
                    .navigation()
        }

    }

    @JvmStatic
    fun openPayWeb(url: String?, payMethod: String?, orderId: String?) {
            ARouter.getInstance()
                .build("/main/PayWebActivity")
                .withString("url", url)
                .withString("pay_method", payMethod)
                .withString("order_id", orderId)
                .navigation()
    }

    @JvmStatic
    /** Opens the coin store for page (e.g. "match_Gift": out of coins in a match's gift panel). */
    fun route(pageName: String?) {
        openCoinCharge(pageName)
    }

    /**
     * Opens the coin store when a call can't be paid (e.g. fast match, code 1008); pageName and
     * source name the place it was opened from.
     */
    @JvmStatic
    fun openChargePage(context: android.content.Context?, pageName: String?, source: String?, fromDialog: Boolean) {
        openCoinCharge(pageName)
    }

    @JvmStatic
    fun openCoinCharge(pageName: String?) {
            ARouter.getInstance()
                .build("/main/CoinChargeActivity")
                .withString("pageName", pageName)
                .navigation()
    }


    @JvmStatic
    fun openThirdPayment() {
        ARouter.getInstance()
            .build("/main/ThirdPaymentActivity")
            .navigation()
    }

    /** Opens the recharge dialog (from: where it was asked for, e.g. a free-trial call). */
    @JvmStatic
    fun startRecharge(from: String?, firebaseType: String?, prePageType: String?, autoCloseWhenSuccess: Boolean) {
        // Watch the argument order. from comes first here but second in openRechargeDialog, so
        // this call swaps them to keep each value under its own key.
        openRechargeDialog(firebaseType, from, prePageType, autoCloseWhenSuccess)
    }

    @JvmStatic
    fun openRechargeDialog(firebaseType: String?, from: String?, prePageType: String?, autoCloseWhenSuccess: Boolean) {
        ARouter.getInstance()
            .build("/main/RechargeDialogActivity")
            .withString("firebase_type", firebaseType)
            .withString("from", from)
            .withString("pre_page_type", prePageType)
            .withBoolean("auto_close_when_success", autoCloseWhenSuccess)
            .navigation()
    }

    @JvmStatic
    fun openBurnPhoto(isContentCanSee: Boolean, photoId: String?, photoUrl: String?, contentPrice: String?, toUid: String?, contentDuration: Int, from: String?) {
        // The photo and video screens take the same extras except for the media fields.
        // contentDuration is the only Int extra.
        ARouter.getInstance()
            .build("/common/WelsaRioPhotoActivity")
            .withBoolean("isContentCanSee", isContentCanSee)
            .withString("photoId", photoId)
            .withString("photoUrl", photoUrl)
            .withString("contentPrice", contentPrice)
            .withString("toUid", toUid)
            .withInt("contentDuration", contentDuration)
            .withString("from", from)
            .navigation()
    }

    @JvmStatic
    fun openBurnVideo(isContentCanSee: Boolean, videoId: String?, thumbUrl: String?, videoUrl: String?, contentPrice: String?, toUid: String?, contentDuration: Int, from: String?) {
        ARouter.getInstance()
            .build("/common/WelsaRioVideoActivity")
            .withBoolean("isContentCanSee", isContentCanSee)
            .withString("videoId", videoId)
            .withString("thumbUrl", thumbUrl)
            .withString("videoUrl", videoUrl)
            .withString("contentPrice", contentPrice)
            .withString("toUid", toUid)
            .withInt("contentDuration", contentDuration)
            .withString("from", from)
            .navigation()
    }
    @JvmStatic
    fun openVipDialog(context: Context?, vipDialogUi: Int, firebaseType: String?, prePageType: String?) {
        // Navigates from the passed context with the bottom enter and exit animations, unlike the
        // other routes, which use the default navigation.
        ARouter.getInstance()
            .build("/main/VipDialogActivityV2")
            .withInt("vip_dialog_ui", vipDialogUi)
            .withString("firebase_type", firebaseType)
            .withString("pre_page_type", prePageType)
            .withTransition(
                AnimRes.bottomview_anim_enter,
                AnimRes.bottomview_anim_exit
            )
            .navigation(context)
    }
    @JvmStatic
    fun openVip(prePageType: String?) {
        ARouter.getInstance()
            .build("/main/VipActivity")
            .withString("prePageType", prePageType)
            .navigation()
    }
    @JvmStatic
    fun openFastMatch(toName: String?, avatarUrl: String?, fastMatchConfig: FastMatchConfigBean?) {
        // The match config travels as a Parcelable, so the screen receives its own copy rather
        // than the caller's object.
        ARouter.getInstance()
            .build("/main/FastMatchAudienceActivity")
            .withString("toName", toName)
            .withString("avatarUrl", avatarUrl)
            .withParcelable("fastMatchConfig", fastMatchConfig)
            .navigation()
    }

    @JvmStatic
    fun openLoginInvalid(tip: String?) {
        ARouter.getInstance()
            .build("/main/LoginInvalidActivity")
            .withString("tip", tip)
            .navigation()
    }

    @JvmStatic
    fun hasPermission(context: Context?, permission: String?): Boolean {
        // Compares the result from ResourceHolder with PERMISSION_GRANTED, so any other result,
        // including denied, gives false.
        return ResourceHolder.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 构建储存的路径
     *
     * @param folder folder name with you want to storage
     * @return 存储路径
     */
    @JvmStatic
    fun buildStoragePath(context: Context, folder: String, fileName: String?): String {
        val file: File
        // When external storage is mounted, the directory is folder under the external storage
        // root. Otherwise it is the app's cache dir and folder is ignored.
        file = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(Environment.getExternalStorageDirectory(), folder)
        } else {
            context.applicationContext.cacheDir
        }
        // Missing directories are created before the path is built.
        if (!file.exists() || !file.isDirectory) {
            file.mkdirs()
        }
        val builder = StringBuilder(file.absolutePath)
        // absolutePath has no trailing slash, so one is added before the file name. Example:
        // folder "logs" and fileName "a.txt" with storage mounted give <external root>/logs/a.txt.
        // A null fileName returns the directory path ending in "/".
        if (!builder.toString().endsWith("/")) {
            builder.append("/")
        }
        if (fileName != null) {
            builder.append(fileName)
        }
        return builder.toString()
    }

    @JvmStatic
    fun deleteRecursively(context: Context?, fileOrDirectory: File) {

        // A target that does not exist is a no-op.
        if (!fileOrDirectory.exists()) {
            return
        }
        if (fileOrDirectory.isFile) {
            fileOrDirectory.delete()
        } else if (fileOrDirectory.isDirectory) {
            // Children are deleted first because a directory can only be removed once it is empty.
            // The results of the delete calls are not checked.
            val files = fileOrDirectory.listFiles()
            for (i in files.indices) {
                deleteRecursively(context, files[i])
            }
            fileOrDirectory.delete()
        }
    }

    @JvmStatic
    @Throws(IllegalAccessException::class)
    fun divideDecimal(v1: Double, v2: Double, scale: Int): Double {
        // A negative scale throws IllegalAccessException, which @Throws declares for Java callers.
        if (scale < 0) {
            throw  IllegalAccessException("精确度不能小于0")
        }
        // valueOf goes through the double's shortest string form, so 0.1 becomes exactly 0.1
        // rather than its binary expansion.
        val b1 = BigDecimal.valueOf(v1)
        val b2 = BigDecimal.valueOf(v2)
        // Rounds half up at scale decimal places: divideDecimal(1.0, 8.0, 2) gives 0.125, which
        // rounds to 0.13, and (2.0, 3.0, 2) gives 0.67. A zero v2 makes BigDecimal.divide throw
        // ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }
    @JvmStatic
    fun notifyAiHelp(isVip: Boolean) {
        // The tag map is always built but only attached for VIP users, so non-VIP calls leave
        // extras empty.
        val customTags = HashMap<String, Any>()
        val tag = ArrayList<String>()
        tag.add("vip")
        customTags["elva-tags"] = tag


        val extras = HashMap<String, Any>()
        if (isVip) {
            extras["elva-custom-metadata"] = customTags
        }

        // The user's nice name and uid are passed to the conversation task in that order.
        val uid = CommonAppConfig.getInstance().getUserBean().userNiceName
        val userTag = CommonAppConfig.getInstance().getUid()
        // Opens the conversation only when the session has not started or the chat settings are
        // already initialized. In any other state the call does nothing.
        if (!SessionState.isStarted() || ChatSettings.getInstance().isInitialized) {
            var jsonStr = "{\"serverId\":\"app-mark\"}"
            // Extras exist only for VIP users. They are handed to AiHelpSupport, and the JSON sent
            // becomes the settings' extras map. Without extras the fixed server-id JSON is sent.
            if (extras.size > 0) {
                AiHelpSupport.putExtrasMap(extras)
                val extrasMap =
                    ChatSettings.getInstance().getExtrasMap(extras)
                jsonStr = JSONObject(extrasMap).toString()
            }
            // The task runs on that activity's UI thread. With no activity, nothing is shown.
            val activity = AiHelpSupport.activity
            if (activity != null) {
                activity.runOnUiThread(
                    ShowConversationTask(
                        "AIHelp",
                        uid, userTag,  "app-mark", "1", "", jsonStr
                    )
                )
            }
        }
    }

}
