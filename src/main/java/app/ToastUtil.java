package app;

import android.text.TextUtils;
import android.widget.Toast;

import com.galnovo.common.CommonAppContext;

/**
 * Shows short toasts with a text or a string resource.
 */
public class ToastUtil {
    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(CommonAppContext.instance, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        show(CommonAppContext.instance.getString(resId));
    }

    public static void showSuccess(int resId) {
        show(resId);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResText(int resId) {
        show(resId);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showMessageRes(int resId) {
        show(resId);
    }
}
