package app.callback;

import android.view.View;

import com.galnovo.common.widget.roundwidget.OhRoundTextView;
import com.galnovo.main.activity.FeedDetailActivity;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class FeedTagClickListener extends NoDoubleClickListener {
    public final EmojiChipAdder outer;
    public final OhRoundTextView view;

    public FeedTagClickListener(EmojiChipAdder outer, OhRoundTextView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onNoDoubleClick(@Nullable View clickedView) {
        // The tag's text is read at click time and appended to the comment of outer.activity.
        FeedDetailActivity.appendQuickWord(outer.activity, view.getText().toString());
    }
}
