package com.galnovo.main.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.upload.UploadItem;
import image.ImageLoader;

/**
 * One picture slot of an upload form: empty it shows "+" and a tap asks to add a picture; with a
 * picture it shows it and a delete mark in its corner.
 */
public class UploadImageView extends FrameLayout {

    /** Taps on an empty slot (add) and on the delete mark of a filled one. */
    public interface ActionListener {
        void onAddClick(UploadImageView v);

        void onDelClick(UploadImageView v);
    }

    public final ImageView imageView;
    public final TextView addMark;
    public final TextView delView;
    public ActionListener actionListener;
    public boolean hasImage;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2F2F2);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addMark = new TextView(context);
        addMark.setText("+");
        addMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addMark.setTextColor(0xFF999999);
        addMark.setGravity(Gravity.CENTER);
        addView(addMark, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        delView = new TextView(context);
        delView.setText("×");
        delView.setTextColor(Color.WHITE);
        delView.setBackgroundColor(0x99000000);
        delView.setGravity(Gravity.CENTER);
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        addView(delView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        delView.setVisibility(GONE);
        setOnClickListener(v -> {
            if (!hasImage && actionListener != null) {
                actionListener.onAddClick(this);
            }
        });
        delView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onDelClick(this);
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** Shows the item's picked file, else its uploaded url, else the empty slot. */
    public void showImageData(UploadItem item) {
        if (item != null && item.file != null) {
            hasImage = true;
            ImageLoader.display(getContext(), item.file, imageView);
        } else if (item != null && item.url != null && !item.url.isEmpty()) {
            hasImage = true;
            ImageLoader.display(getContext(), item.url, imageView);
        } else {
            hasImage = false;
            imageView.setImageDrawable(null);
        }
        addMark.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        delView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
    }
}
