/*
 * Forwards the emoji panel's send button to the comment dialog's current input fragment. It does
 * nothing if no input fragment has been shown yet.
 */
package app.dialog2;

import android.view.View;

import app.voice.VideoInputDialogFragment;

public class SendClickListener implements View.OnClickListener {

    public SendClickListener(FeedCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        VideoInputDialogFragment fragment = dialog.inputDialog;
        if (fragment != null) {
            fragment.send();
        }
    }

    public final FeedCommentDialog dialog;
}
