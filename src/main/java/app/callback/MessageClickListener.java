/*
 * Debounced handler on a user home screen that records a click event. When both userInfo and
 * userBean are loaded, it logs a Firebase event and opens a chat with that user, passing follow,
 * block and verified flags.
 */
package app.callback;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;
import analytics.Analytics;

public final class MessageClickListener extends NoDoubleClickListener {
    public final UserHomeActivityV3 activity;

    public MessageClickListener(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        // This tracking call runs even when the data is not loaded and no chat opens.
        Analytics.track("01010070501", 19);
        if (activity.userInfo != null && activity.userBean != null) {
            FirebaseAnalytics.getInstance(activity).logEvent("fire_profile_click_message", null);
            // Verified is true only when isauth equals 1; a missing key reads as 0.
            ChatRoomActivity.forward(activity.mContext,
                    activity.userBean,
                    activity.userBean != null && activity.userBean.isFollowing(),
                    activity.userBean != null && activity.userBean.isBlacking(),
                    activity.userInfo != null && 1 == activity.userInfo.getIntValue("isauth"),
                    true);
        }
    }
}
