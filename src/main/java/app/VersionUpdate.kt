/*
 * Shows the version update dialog, decides how its action opens the download link, and caches the
 * app's version name. The dialog receives its description and cancelable flag as arguments. Its
 * action opens Play links in the Play Store app when Google Play services are available, opens
 * other links with ACTION_VIEW, and toasts an error when the URL is empty or opening it fails.
 */
package app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.config.StringRes
import app.dialog.VersionUpdateDialog
import com.galnovo.common.CommonAppContext
import com.galnovo.common.arch.AbsActivity

object VersionUpdate {
    @JvmField
    var versionName: String? = null

    @JvmStatic
    fun showVersionUpdateDialog(context: Context, cancelable: Boolean, desc: String?, url: String?) {
        val dialog = VersionUpdateDialog()
        val bundle = Bundle()
        bundle.putString("DESC", desc)
        bundle.putBoolean("CANCELABLE", cancelable)
        dialog.arguments = bundle


        dialog.dismissAction = onUpdate@{
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // A Play link goes to the Play Store package only if Play services report
                        // 0, which means success. Otherwise it falls through to the generic view
                        // intent below.
                        if (url!!.contains("play.google.com")) {
                            val packageName = "com.android.vending"
                            // open the Play Store app only when Google Play services are available
                            if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                intent.setPackage(packageName)
                                context.startActivity(intent)
                                return@onUpdate
                            }

                        }
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        var content_url = Uri.parse(url);
                        intent.data = content_url
                        context.startActivity(intent)
                        // Returning skips the toast. Any exception, such as no app handling the
                        // intent, goes to the empty catch and then shows the toast.
                        return@onUpdate
                    } catch (e: Exception) {
                    }
                }
                ToastUtil.show(StringRes.version_download_url_error)
            
        }

        // context must be an AbsActivity, or the cast throws.
        dialog.show((context as AbsActivity).supportFragmentManager, "VersionUpdateDialogV2")
    }

    @JvmStatic
    fun getVersionName(): String? {
        // The version name is read once and cached in versionName. On failure it stays null and
        // the lookup is tried again on the next call.
        if (TextUtils.isEmpty(versionName)) {
            try {
                val packageInfo = CommonAppContext.sInstance.packageManager
                    .getPackageInfo(CommonAppContext.sInstance.packageName, 0)
                versionName = packageInfo.versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return versionName
    }

    @JvmStatic
    fun isAndroid(platType: String?): Boolean {
        // Exact, case-sensitive match; null gives false.
        return "Android" == platType
    }
}
