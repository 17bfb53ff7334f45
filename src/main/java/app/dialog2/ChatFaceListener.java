/*
 * Relays emoji picks and emoji deletions from the emoji pager to the comment dialog's current
 * input fragment.
 */
package app.dialog2;

import app.voice.VideoInputDialogFragment;
import listener.ChatBarCallback;

public class ChatFaceListener implements ChatBarCallback {

    public ChatFaceListener(FeedCommentDialog commentDialog) {
        this.commentDialog = commentDialog;
    }

    @Override
    public void onFaceSelected(String faceName, int faceId) {
        // inputDialog is read at event time, so events go to the most recently shown fragment.
        // Events that arrive before showInputDialog has run are dropped.
        VideoInputDialogFragment fragment = commentDialog.inputDialog;
        if (fragment != null) {
            fragment.onFaceSelected(faceName, faceId);
        }
    }

    @Override
    public void onFaceDelete() {
        VideoInputDialogFragment fragment = commentDialog.inputDialog;
        if (fragment != null) {
            fragment.onFaceDelete();
        }
    }

    public final FeedCommentDialog commentDialog;
}
