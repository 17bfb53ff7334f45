/*
 * Handles the reply to a photo visibility check. When the reply's cansee is 0, it shows a pay
 * dialog priced in coins, and confirming sends a purchase that PhotoBuyCallback handles. Any other
 * cansee value opens the photo at once. A non-zero code only shows msg in a toast.
 */
package app.chat;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;

import app.AppUtil;
import app.ToastUtil;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.config.StringRes;
import app.dialog.PayGuideDialog;

public class PhotoUnlockCallback extends HttpCallback {

    public final PhotoBean photo;
    public final ChatMediaHelper helper;

    public PhotoUnlockCallback(ChatMediaHelper helper, PhotoBean photo) {
        this.helper = helper;
        this.photo = photo;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0) {
            // Assumes that a code of 0 comes with a non-empty info array whose first entry is a
            // JSON object.
            JSONObject obj = JSON.parseObject(info[0]);
            // getIntValue returns 0 for a missing key, so a reply without cansee is treated as
            // locked.
            if (obj.getIntValue("cansee") == 0) {
                PayGuideDialog dialog = new PayGuideDialog();
                dialog.confirmListener = new PayGuideDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The spend event and the purchase request are sent only when the dialog
                        // is confirmed.
                        AppUtil.sendSpendCurrencyEvent("photo", photo.getCoin());
                        CommonHttpUtil.buyPhoto(photo.getId(), new PhotoBuyCallback(helper, photo));
                        FirebaseAnalytics.getInstance(helper.context).logEvent("fire_popup_prespend_coins_confirm", null);
                    }
                };
                // The template takes the photo's coin price first, then the app's coin name.
                dialog.subtitle = String.format(WordUtil.getString(StringRes.photo_privte_tip), photo.getCoin(), CommonAppConfig.getInstance().getCoinName());
                // The context must be a FragmentActivity, or this cast fails.
                dialog.show(((FragmentActivity) helper.context).getSupportFragmentManager(), "PayGuideDialogFragment");

                // Logged when the dialog is shown; the confirm event is logged separately in
                // onConfirm.
                FirebaseAnalytics.getInstance(helper.context).logEvent("fire_popup_prespend_coins", null);
            } else {
                helper.viewPhoto(photo);
            }
        } else {
            ToastUtil.show(msg);
        }
    }
}
