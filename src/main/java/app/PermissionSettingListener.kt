package app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.CommonDialogFragment

/**
 * The "settings" button of the permission-refused dialog: closes it and opens this app's page in
 * the system settings, where refused permissions can be granted. owner is the callback that showed it;
 * for the new-user VIP offer (NewUserGiftHttpCallback) the button claims the free VIP instead.
 */
class PermissionSettingListener(val owner: Any?) : (CommonDialogFragment) -> Unit {
    override fun invoke(dialog: CommonDialogFragment) {
        // The new-user VIP offer's "claim" button (owner NewUserGiftHttpCallback): the gift is claimed.
        val main = dialog.activity
        if (owner is app.callback.NewUserGiftHttpCallback && main is com.galnovo.main.activity.MainActivity) {
            dialog.dismiss()
            api.FeedApi.claimRegisterGift(app.callback.ClaimFreeVipCallback(main))
            return
        }
        val context = dialog.context
        dialog.dismiss()
        if (context != null) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
