/*
 * Acts on the VIP status fetched after a permission grant, reaching the match success screen
 * through the owning PermissionCallback. A VIP user is switched to offline matching and a request
 * is sent for the matched anchor. A pending purchase shows a notice. Anyone else gets a pay guide
 * dialog whose confirm button opens the VIP page.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.utils.DialogUitl;

import app.AppRouter;
import app.WordUtil;
import app.dialog.PayGuideDialog;
import app.live.AnalyticsTracker;
import res.StringRes;

public class VipStatusCallback extends HttpCallback {
    public final PermissionCallback owner;

    public VipStatusCallback(PermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0 && info != null && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            // isvip is checked before ispending, and missing keys read as 0, so both absent leads
            // to the pay guide.
            if (obj.getIntValue("isvip") == 1) {
                owner.activity.isOfflineMatch = true;
                AnalyticsTracker.request(owner.activity.matchInfo.getAnchorId(), 1, new VipCallback(owner.activity));
            } else if (obj.getIntValue("ispending") == 1) {
                DialogUitl.showSimpleDialog(owner.activity.mContext, WordUtil.getString(StringRes.open_vip_ispending));
            } else {
                PayGuideDialog payGuideDialog = new PayGuideDialog();
                payGuideDialog.confirmListener = new PayGuideDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // This event is logged only on confirm, apart from the display event
                        // logged when the dialog is shown.
                        FirebaseAnalytics.getInstance(owner.activity).logEvent("fire_popup_vipneeded_try2pay", null);
                        AppRouter.openVip("match_PGender");
                    }
                };
                payGuideDialog.subtitle =
                        WordUtil.getString(StringRes.need_open_vip);
                payGuideDialog.show(owner.activity.getSupportFragmentManager(), "PayGuideDialogFragment");
                FirebaseAnalytics.getInstance(owner.activity).logEvent("fire_popup_vipneeded", null);
            }
        }
    }
}
