/*
 * Handles the server reply when the audience side answers a call in AudiencePlayAndPushFragment.
 * On success (code 0 with an info entry) it marks the fragment shown. If the fragment is not yet
 * publishing, it stores the stream id from the first info JSON and logs into the Zego room. Code
 * 1008 opens a recharge dialog, code 1101 shows a toast and leaves the chat, and any other failure
 * only shows a non-empty message. Nothing runs once the activity is null or finishing.
 */
package app.anchor;

import android.app.Activity;
import android.text.TextUtils;

import app.ToastUtil;
import app.live.LiveParamsCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.utils.DialogUitl;

import org.jetbrains.annotations.Nullable;

public final class AnswerCallback extends LiveParamsCallback {

    public final AudiencePlayAndPushFragment callFragment;

    public AnswerCallback(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        Activity activity = callFragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (code == 0 && info != null && info.length != 0) {
                super.onSuccess(code, msg, info);
                JSONObject data0 = JSON.parseObject(info[0]);
                callFragment.onFragmentShown();
                if (!callFragment.mIsPublisher) {
                    callFragment.mPushStreamId = data0.getString("zego_stream_id");
                    callFragment.loginZegoRoom();
                }
            } else if (1008 != code) {
                if (1101 == code) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showText(msg);
                    }
                    callFragment.exitChat();
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showText(msg);
                }
            } else {
                callFragment.getActivity();
                callFragment.getChildFragmentManager();
                DialogUitl.showRechargeDialog("screen_answer_video_call", "call_Popup");
            }
        }
    }
}
