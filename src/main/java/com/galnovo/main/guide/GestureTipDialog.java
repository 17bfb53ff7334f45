package com.galnovo.main.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galnovo.main.R;

import app.dialog.BaseDialog;

/**
 * Says why the gesture photo was not accepted and offers to retake it, and, when skipping is
 * allowed, to skip the photo verification.
 */
public class GestureTipDialog extends BaseDialog {
    public interface OnGestureListener {
        void clickRetakePhoto();

        void onSkipClick();
    }

    private static final String KEY_CONTENT = "content";
    private static final String KEY_CAN_SKIP = "canSkip";

    private OnGestureListener gestureListener;

    public GestureTipDialog() {
    }

    public GestureTipDialog(String content, boolean canSkip) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putBoolean(KEY_CAN_SKIP, canSkip);
        setArguments(args);
    }

    public void setGestureListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gesture_tip;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        String content = args == null ? null : args.getString(KEY_CONTENT);
        boolean canSkip = args != null && args.getBoolean(KEY_CAN_SKIP);
        TextView text = (TextView) findViewById(R.id.gesture_tip_content);
        if (!TextUtils.isEmpty(content)) {
            text.setText(content);
        }
        findViewById(R.id.gesture_tip_retake).setOnClickListener(v -> {
            dismiss();
            if (gestureListener != null) {
                gestureListener.clickRetakePhoto();
            }
        });
        View skip = findViewById(R.id.gesture_tip_skip);
        skip.setVisibility(canSkip ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(v -> {
            dismiss();
            if (gestureListener != null) {
                gestureListener.onSkipClick();
            }
        });
    }
}
