package com.galnovo.main.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.R;

/**
 * One row of a single-choice list: the entry's text and a check mark shown when it is selected.
 */
public class CheckLanguageIItemView extends LinearLayout {
    private TextView textView;
    private ImageView checkView;

    public CheckLanguageIItemView(Context context) {
        this(context, null);
    }

    public CheckLanguageIItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_check_language_item, this, true);
        textView = findViewById(R.id.check_language_text);
        checkView = findViewById(R.id.check_language_mark);
    }

    /** Shows the entry's text and whether it is the selected one. */
    public void fillView(String text, boolean selected) {
        textView.setText(text);
        textView.setSelected(selected);
        checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        setSelected(selected);
    }
}
