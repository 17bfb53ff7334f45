package app.callback

import app.AppRouter
import app.config.CommonAppConfig
import com.galnovo.main.activity.UserHomeActivityV3
import permission.PermissionCallback

/**
 * The profile's call button once storage, camera and microphone were asked for: with them granted,
 * a viewer who must be VIP to call (Vip.CheckNeedVip) gets the VIP offer; a host calls the profile
 * owner as a host, a user calls the host as an audience, with callType (1 = video).
 */
class ProfileCheckCallback(val activity: UserHomeActivityV3, val callType: Int) : PermissionCallback() {
    override fun onResult(granted: Any?) {
        val user = activity.userBean
        if (granted != true || activity.isFinishing || user == null) {
            return
        }
        if (activity.needVip) {
            AppRouter.openVipDialog(activity, 1, "fire_popup_vip_for_call", "screen_profile_video_call")
            return
        }
        if (CommonAppConfig.getInstance().userBean.hasAuth()) {
            activity.vipHelper?.startAnchorLaunch(System.currentTimeMillis().toString(), callType, user)
        } else {
            activity.vipHelper?.startAudienceCall(user.id, callType, user)
        }
    }
}
