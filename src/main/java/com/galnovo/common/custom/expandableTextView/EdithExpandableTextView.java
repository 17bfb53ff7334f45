package com.galnovo.common.custom.expandableTextView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galnovo.main.bean.FeedInfo;

/**
 * A story's text in a list row: collapsed to a few lines, a tap on a collapsed text opens it in
 * full (the row's own click listener still runs).
 */
public class EdithExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private FeedInfo feedInfo;

    public EdithExpandableTextView(Context context) {
        this(context, null);
    }

    public EdithExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
    }

    /** The story whose text this view shows. */
    public void bind(FeedInfo info) {
        feedInfo = info;
    }

    public FeedInfo getFeedInfo() {
        return feedInfo;
    }

    public CharSequence getContent() {
        return getText();
    }

    /** Shows the text collapsed again (rows are recycled). */
    public void setContent(CharSequence content) {
        setMaxLines(COLLAPSED_LINES);
        setText(content);
    }

    @Override
    public boolean performClick() {
        if (getMaxLines() != Integer.MAX_VALUE && getLayout() != null
                && getLayout().getLineCount() > COLLAPSED_LINES) {
            setMaxLines(Integer.MAX_VALUE);
        }
        return super.performClick();
    }
}
