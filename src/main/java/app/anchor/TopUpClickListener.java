/*
 * Stateless click handler that opens the recharge dialog with fixed source names and a true flag
 * for the video-call top-up entry.
 */
package app.anchor;

import android.view.View;

import app.AppRouter;
import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class TopUpClickListener extends NoDoubleClickListener {

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        AppRouter.openRechargeDialog("screen_video_call_top_up_dialog", "video_chat", "video_chat", true);
    }
}
