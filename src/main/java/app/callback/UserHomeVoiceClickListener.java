/*
 * Toggles playback of the profile's voice introduction. It reads the audio URL and the length in
 * seconds from the activity's userInfo and logs the tap to app analytics and Firebase. If
 * playingView matches the adapter's voiceLengthView, it stops playback and resets the animation
 * and label; otherwise it starts the animation, the countdown and playback.
 */
package app.callback;

import android.view.View;

import analytics.Analytics;
import app.NoDoubleClickListener;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.jetbrains.annotations.Nullable;

/**
 * 功能描述：User home voice click listener.
 */
public final class UserHomeVoiceClickListener extends NoDoubleClickListener {

    public final UserHomeActivityV3 activity;

    public UserHomeVoiceClickListener(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        String voiceUrl = null;
        JSONObject info = activity.userInfo;
        if (info != null) {
            voiceUrl = info.getString("voice_introduction");
        }
        // Boxed so that a missing userInfo can be told apart from a zero length; the countdown
        // later treats null as 0.
        Integer length;
        JSONObject lengthInfo = activity.userInfo;
        if (lengthInfo != null) {
            length = lengthInfo.getIntValue("length");
        } else {
            length = null;
        }

        Analytics.track("01010070301", 19);
        FirebaseAnalytics.getInstance(activity).logEvent("fire_profile_click_personal_audio", null);

        // With a null adapter the right side is null, so a null playingView also matches and takes
        // the stop branch.
        if (activity.playingView == (activity.infoAdapter != null ? activity.infoAdapter.voiceLengthView : null)) {
            activity.stopVoice();
            if (activity.infoAdapter != null && activity.infoAdapter.voiceAnimation != null) {
                // Frame 0 is selected before stopping so the icon rests on its first frame.
                activity.infoAdapter.voiceAnimation.selectDrawable(0);
            }


            if (activity.infoAdapter != null && activity.infoAdapter.voiceAnimation != null) {
                activity.infoAdapter.voiceAnimation.stop();
            }

            if (activity.infoAdapter != null && activity.infoAdapter.voiceLengthView != null) {
                // Restores the full length as the label; for example, a length of 12 shows "12s".
                activity.infoAdapter.voiceLengthView.setText(length + "s");
            }
        } else {
            if (activity.infoAdapter != null && activity.infoAdapter.voiceAnimation != null) {
                activity.infoAdapter.voiceAnimation.start();
            }
            // The countdown starts from the length, or 0 when it is unknown, and targets the same
            // label view that the stop branch resets.
            activity.startVoiceCountdown(length != null ? length : 0, activity.infoAdapter != null ? activity.infoAdapter.voiceLengthView : null);
            activity.playVoice(voiceUrl);
        }
    }

}
