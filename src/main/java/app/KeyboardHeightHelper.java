package app;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the content view
 * shrinks by more than a sixth of its height, the keyboard is taken to be open and the listener
 * gets its height; when the content is whole again, it is closed.
 */
public class KeyboardHeightHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardListener {
        default void onKeyboardShown(int height) {
            onKeyboardOpen(height);
        }

        default void onKeyboardHidden(int height) {
            onKeyboardClose(height);
        }

        default void onKeyboardOpen(int keyboardHeightPx) {
        }

        default void onKeyboardClose(int keyboardHeightPx) {
        }

        default void onKeyboardHeightChanged(int height) {
        }
    }

    private final View root;
    private final Rect visible = new Rect();
    private KeyboardListener listener;
    private int keyboardHeight;

    public KeyboardHeightHelper(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (listener != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyboardListener(KeyboardListener listener) {
        setListener(listener);
    }

    @Override
    public void onGlobalLayout() {
        KeyboardListener l = listener;
        if (l == null) {
            return;
        }
        root.getWindowVisibleDisplayFrame(visible);
        int full = root.getRootView().getHeight();
        int height = full - visible.bottom;
        if (height < full / 6) {
            height = 0;
        }
        if (height == keyboardHeight) {
            return;
        }
        int old = keyboardHeight;
        keyboardHeight = height;
        l.onKeyboardHeightChanged(height);
        if (height > 0 && old == 0) {
            l.onKeyboardShown(height);
        } else if (height == 0) {
            l.onKeyboardHidden(old);
        }
    }
}
