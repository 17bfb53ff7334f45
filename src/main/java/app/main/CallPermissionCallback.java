/*
 * Handles the result of the permission request made before a video call from a feed item. On a
 * grant it reads the post's author from the owner FeedVideoItem and picks one outcome: a toast if
 * the author is the current user, the VIP dialog if the owner requires VIP and the user lacks it,
 * or a live check on the callee. For that check it marks the item's shared ChatCallManager busy
 * and calls AnalyticsTracker.checkLive with a ChatAudienceCheckCallback. On a denial with missing
 * permissions it shows a dialog that offers the settings screen.
 */
package app.main;

import android.text.TextUtils;

import com.galnovo.common.bean.UserBean;
import com.galnovo.dynamic.activity.AbsDynamicActivity;
import com.galnovo.dynamic.bean.DynamicBean;

import java.util.List;

import analytics.Analytics;
import app.config.CommonAppConfig;
import app.dialog.ConfirmDialog;
import app.chat.commonwords.VipStatusHelper;
import permission.PermissionCallback;
import app.live.AnalyticsTracker;
import app.chat.ChatAudienceCheckCallback;
import app.chat.ChatCallManager;
import app.AppRouter;
import app.DialogConstants;
import app.PermissionMessage;
import app.PermissionSettingListener;
import app.ToastUtil;
import app.WordUtil;

public class CallPermissionCallback extends PermissionCallback {

    @Override
    public void onPermissionGranted(Object data) {
        // data is unboxed from Boolean, so a null or non-Boolean payload throws here.
        boolean granted= (Boolean) data;
        if(granted) {
            DynamicBean dynamicBean = owner.dynamicBean;
            if (dynamicBean != null) {
                UserBean user = dynamicBean.getUserinfo();
                if (user != null) {
                    // Calling your own post ends in a toast; getUid() must not be null or this
                    // comparison throws.
                    if (CommonAppConfig.getInstance().getUid().equals(user.getId())) {
                        ToastUtil.show(WordUtil.getString(app.res2.StringRes.feed_call_video));
                    } else {
                        // One manager is kept on the feed item (a new callback is made per tap),
                        // so its busy flag guards every grant.
                        if (owner.callManager == null) {
                            owner.callManager = new ChatCallManager(owner.context, "screen_feeds_video_call", "");
                        }
                        ChatCallManager callManager = owner.callManager;
                        // owner.needVip is the flag VipRequirementCallback fills from the server
                        // reply; until that reply arrives it keeps its default.
                        if (!VipStatusHelper.isCurrentUserVip() && owner.needVip) {
                            AppRouter.openVipDialog(owner.context, 6, "screen_feeds_video_call", "feed_Call");
                        } else {
                            String id = user.getId();
                            // An empty author id does nothing and leaves the busy flag untouched.
                            if (!TextUtils.isEmpty(id)) {
                                // The flag is set before the asynchronous check, so a second tap
                                // while it runs gets the repeat warning. Nothing here clears it;
                                // the manager is handed to ChatAudienceCheckCallback.
                                if (callManager.busy) {
                                    ToastUtil.show(WordUtil.getString(app.call.StringRes.please_dont_repeat_your_action));
                                } else {
                                    callManager.busy = true;
                                    Analytics.getInstance().logEvent("fire_popup_vip_for_call");
                                    AnalyticsTracker.checkLive(id, callType, new ChatAudienceCheckCallback(callManager, user, id));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(Object data, List lackedPermissions) {
        boolean granted=(Boolean) data;
        if(!granted){
            // The first element of lackedPermissions is itself a list, and its size decides
            // whether the dialog appears; an empty outer list throws IndexOutOfBoundsException.
            final int count = ((List) lackedPermissions.get(0)).size();
            if (count > 0) {

                ConfirmDialog dialog = ConfirmDialog.newInstance(owner.context.getString(app.call.StringRes.permission_setting_tip),
                        PermissionMessage.buildPermissionText(lackedPermissions), owner.context.getString(app.call.StringRes.cancel),
                        owner.context.getString(app.call.StringRes.main_me_v2_item_title_setting),
                        DialogConstants.DEFAULT_LISTENER,
                        new PermissionSettingListener(this));
                // owner.context must be an AbsDynamicActivity, or the cast throws before the
                // dialog is shown.
                dialog.show(((AbsDynamicActivity) owner.context).getSupportFragmentManager(), "ShowPhoto");
            }
        }
    }

    /**
     * Feed item that supplies context, post, VIP flag and call manager.
     */
    public final FeedVideoItem owner;
    /**
     * Call type passed unchanged to AnalyticsTracker.checkLive.
     */
    public final int callType;

    public CallPermissionCallback(FeedVideoItem owner, int callType) {
        this.owner = owner;
        this.callType = callType;
    }
}
