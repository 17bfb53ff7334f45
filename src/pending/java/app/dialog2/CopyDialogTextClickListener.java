/*
 * On a click, takes the current text of the given round text view and appends it as a quick word.
 * It uses CommentInputDialog's static appendQuickWord with the comment input dialog that the
 * PlainQuickWordAdder host supplies at click time.
 */
package app.dialog2;

import android.view.View;

import com.galnovo.common.widget.roundwidget.OhRoundTextView;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class CopyDialogTextClickListener extends NoDoubleClickListener {

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        CommentInputDialog.appendQuickWord(host.getCommentInputDialog(), this.copyTextView.getText().toString());
    }

    public CopyDialogTextClickListener(PlainQuickWordAdder host, OhRoundTextView copyTextView) {
        this.host = host;
        this.copyTextView = copyTextView;
    }

    public final PlainQuickWordAdder host;
    public final OhRoundTextView copyTextView;
}
