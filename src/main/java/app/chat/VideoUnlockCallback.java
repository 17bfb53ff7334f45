/*
 * Mirrors PhotoUnlockCallback for videos. Code 0 with cansee 0 shows a coin pay dialog whose
 * confirm charges the video through VideoBuyCallback. Any other cansee value plays the video
 * through the helper. A non-zero code shows msg in a toast.
 */
package app.chat;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;

import app.AppUtil;
import app.ToastUtil;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.config.StringRes;
import app.dialog.PayGuideDialog;

public class VideoUnlockCallback extends HttpCallback {

    public final ChatMediaHelper helper;
    public final VideoBean video;

    public VideoUnlockCallback(ChatMediaHelper helper, VideoBean video) {
        this.helper = helper;
        this.video = video;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0) {
            // info[0] must exist when code is 0, because it is read without a check.
            JSONObject obj = JSON.parseObject(info[0]);
            // A missing cansee key reads as 0, so it also shows the dialog.
            if (obj.getIntValue("cansee") == 0) {//cansee为0的时候弹窗确认
                PayGuideDialog dialog = new PayGuideDialog();
                dialog.confirmListener = new PayGuideDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Unlike the photo flow, the confirm event is logged before the spend
                        // event and the charge request.
                        FirebaseAnalytics.getInstance(helper.context).logEvent("fire_popup_prespend_coins_confirm", null);
                        AppUtil.sendSpendCurrencyEvent("video", video.getCoin());
                        CommonHttpUtil.videoCharge(video.getId(), new VideoBuyCallback(helper, video));
                    }
                };
                // Formatted with the video's coin price followed by the app's coin name.
                dialog.subtitle = String.format(WordUtil.getString(StringRes.video_privte_tip), video.getCoin(), CommonAppConfig.getInstance().getCoinName());
                // Needs a FragmentActivity context for the fragment manager.
                dialog.show(((FragmentActivity) helper.context).getSupportFragmentManager(), "PayGuideDialogFragment");
                FirebaseAnalytics.getInstance(helper.context).logEvent("fire_popup_prespend_coins", null);
            } else {
                // Videos that are already visible play without a charge.
                helper.playVideo(video);
            }
        } else {
            ToastUtil.show(msg);
        }
    }
}
