/*
 * On a click, reads the current text of the given round text view and hands it to the comment
 * input dialog's appendQuickWord.
 */
package app.dialog2;

import android.view.View;

import com.galnovo.common.widget.roundwidget.OhRoundTextView;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class CopyTextClickListener extends NoDoubleClickListener {

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        // The text is read at click time, not at construction, so later changes to the view are
        // picked up.
        host.appendQuickWord(this.copyTextView.getText().toString());
    }

    public CopyTextClickListener(CommentInputDialog host, OhRoundTextView copyTextView) {
        this.host = host;
        this.copyTextView = copyTextView;
    }

    public final CommentInputDialog host;
    public final OhRoundTextView copyTextView;
}
