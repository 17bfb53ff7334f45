/*
 * Runnable that reads the vertical translation of the match screen's bottom chat view when run.
 */
package app.callback;

import com.galnovo.main.activity.MatchBaseActivity;

public final class TranslationRunnable implements Runnable {
    public final MatchBaseActivity activity;

    public TranslationRunnable(MatchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getBottomChat().getTranslationY();
    }
}
