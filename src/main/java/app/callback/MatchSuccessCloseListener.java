/*
 * Click handler that closes MatchV2SuccessActivity by finishing it; the clicked view is not used,
 * and nothing is sent or saved.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.MatchV2SuccessActivity;

public class MatchSuccessCloseListener implements View.OnClickListener {

    public final MatchV2SuccessActivity activity;

    public MatchSuccessCloseListener(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
