package app.dialog2;

import android.text.TextUtils;
import android.view.View;

import com.galnovo.common.widget.roundwidget.OhRoundTextView;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;

/** A filler chip of the comment input's quick words: adds its text, if it has any. */
public final class CommentCountClickListener extends NoDoubleClickListener {
    public final CommentInputDialog host;
    public final OhRoundTextView textView;

    public CommentCountClickListener(CommentInputDialog host, OhRoundTextView textView) {
        this.host = host;
        this.textView = textView;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        CharSequence text = textView.getText();
        if (!TextUtils.isEmpty(text)) {
            host.appendQuickWord(text.toString());
        }
    }
}
