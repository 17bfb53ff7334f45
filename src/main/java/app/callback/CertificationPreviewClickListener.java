/*
 * Opens the certification video preview screen for the activity's videoAuth path. Taps arrive
 * through onNoDoubleClick from the NoDoubleClickListener base.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.CertificationVideoActivity;
import com.galnovo.main.activity.CertificationVideoPreviewActivity;

import org.jetbrains.annotations.Nullable;

public final class CertificationPreviewClickListener extends NoDoubleClickListener {

    public final CertificationVideoActivity activity;

    public CertificationPreviewClickListener(CertificationVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        Intent intent = new Intent(activity, CertificationVideoPreviewActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", activity.videoAuth);
        // The state is a fixed string, passed regardless of the review state the activity holds.
        intent.putExtra("EXTRA_VIDEO_STATE", "VIDEO_STATE_UNDER_REVIEW");
        activity.startActivity(intent);
    }
}
