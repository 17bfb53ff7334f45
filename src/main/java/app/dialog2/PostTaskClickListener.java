/*
 * On click, asks FeedApi for a free call and hands the response to a FreeCallHttpCallback bound to
 * the held dialog.
 */
package app.dialog2;

import android.view.View;

import api.FeedApi;

import java.util.Objects;

public final class PostTaskClickListener implements View.OnClickListener {

    public PostTaskClickListener(FreeCallDialog dialog, View view) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FreeCallDialog dialog = this.dialog;
        int defaultValue = FreeCallDialog.DEFAULT_VALUE;
        // Throws NullPointerException before any request is made if the dialog is null.
        Objects.requireNonNull(dialog);
        FeedApi.requestFreeCall(new FreeCallHttpCallback(this.dialog));
    }

    public final FreeCallDialog dialog;
}
