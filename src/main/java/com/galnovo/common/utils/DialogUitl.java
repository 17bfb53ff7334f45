package com.galnovo.common.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The app's small stock dialogs, built in code: a loading spinner, a bottom list of string
 * resources, a confirm dialog and a date picker.
 */
public class DialogUitl {

    /** A tap on an entry of a string list: its text and its string resource id. */
    public interface ItemClickListener {
        void onItemClick(String text, int tag);
    }

    /** The confirm button of a simple dialog was tapped. */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /** A button of a tips or confirm dialog was tapped. */
    public interface DialogListener {
        void onClick(Dialog dialog, String content);
    }

    /** A text (a picked date, as yyyy-MM-dd) was chosen. */
    public interface DialogTextCallback {
        void onText(String text);
    }

    private static final int TEXT_DARK = 0xFF222222;
    private static final int LINE = 0xFFE5E5E5;
    private static final int ACCENT = 0xFFFE3052;

    // ---- loading ----

    /** A spinner that back and outside taps don't close; the caller shows and dismisses it. */
    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, null);
    }

    /** A spinner with text under it; the caller shows and dismisses it. */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        box.setPadding(pad, pad, pad, pad);
        box.setBackground(rounded(0xCC000000, dp(context, 10)));
        box.setMinimumWidth(dp(context, 100));
        box.setMinimumHeight(dp(context, 100));
        ProgressBar bar = new ProgressBar(context);
        box.addView(bar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        if (!TextUtils.isEmpty(text)) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(0, dp(context, 10), 0, 0);
            box.addView(label);
        }
        dialog.setContentView(box);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        return loadingDialog(context, null);
    }

    public static Dialog createLoadingDialog(Context context, String text) {
        return loadingDialog(context, text);
    }

    // ---- string list ----

    /**
     * A list at the bottom of the screen with one entry per string resource and a cancel entry.
     * A tap on an entry closes the list and hands the entry's text and resource id to listener.
     */
    public static Dialog getStringArrayDialog(Context context, Integer[] array, boolean cancelable,
                                              ItemClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(context, 10);
        root.setPadding(margin, 0, margin, margin);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(rounded(Color.WHITE, dp(context, 12)));
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                continue;
            }
            final int resId = array[i];
            final String text = context.getString(resId);
            if (items.getChildCount() > 0) {
                View line = new View(context);
                line.setBackgroundColor(LINE);
                items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView entry = entry(context, text, TEXT_DARK);
            entry.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(text, resId);
                }
            });
            items.addView(entry);
        }
        root.addView(items);

        TextView cancel = entry(context, context.getString(android.R.string.cancel), ACCENT);
        cancel.setBackground(rounded(Color.WHITE, dp(context, 12)));
        cancel.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    public static void showStringArrayDialog(Context context, Integer[] array, boolean cancelable,
                                             ItemClickListener listener) {
        getStringArrayDialog(context, array, cancelable, listener).show();
    }

    /** Shows the list of string resources at the bottom of the screen (as showStringArrayDialog). */
    public static Dialog showItemsDialog(Context context, Integer[] array, boolean cancelable,
                                         ItemClickListener listener) {
        Dialog dialog = getStringArrayDialog(context, array, cancelable, listener);
        dialog.show();
        return dialog;
    }

    /** Not enough coins (e.g. to answer a call): the same top-up card as showPayDialog. */
    public static void showRechargeDialog(String firebaseType, String prePageType) {
        showPayDialog(firebaseType, prePageType);
    }

    /** Not enough coins to pay: opens the top-up card (closing itself once paid). */
    public static void showPayDialog(String firebaseType, String prePageType) {
        app.AppRouter.openRechargeDialog(firebaseType, "recharge", prePageType, true);
    }

    // ---- simple confirm ----

    /** A message with one OK button. */
    public static Dialog showSimpleDialog(Context context, String content) {
        return showSimpleDialog(context, content, null, false);
    }

    /** A message with cancel and confirm; confirm closes it and calls callback. */
    public static Dialog showSimpleDialog(Context context, String content, SimpleCallback callback) {
        return showSimpleDialog(context, content, callback, true);
    }

    /**
     * A message with cancel and confirm buttons labelled confirmText and cancelText (the default
     * labels when these are empty); confirm closes it and calls callback.
     */
    public static Dialog showSimpleDialog(Context context, String content, String confirmText,
                                          String cancelText, SimpleCallback callback) {
        Dialog dialog = buildSimpleDialog(context, content, callback, true, confirmText, cancelText);
        dialog.show();
        return dialog;
    }

    private static Dialog showSimpleDialog(Context context, String content, SimpleCallback callback,
                                           boolean withCancel) {
        Dialog dialog = buildSimpleDialog(context, content, callback, withCancel);
        dialog.show();
        return dialog;
    }

    private static Dialog buildSimpleDialog(Context context, String content, SimpleCallback callback,
                                            boolean withCancel) {
        return buildSimpleDialog(context, content, callback, withCancel, null, null);
    }

    private static Dialog buildSimpleDialog(Context context, String content, SimpleCallback callback,
                                            boolean withCancel, String confirmText, String cancelText) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(rounded(Color.WHITE, dp(context, 12)));
        TextView message = new TextView(context);
        message.setText(content);
        message.setTextColor(TEXT_DARK);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setGravity(Gravity.CENTER);
        int pad = dp(context, 24);
        message.setPadding(pad, pad, pad, pad);
        root.addView(message);
        View line = new View(context);
        line.setBackgroundColor(LINE);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (withCancel) {
            TextView cancel = entry(context, android.text.TextUtils.isEmpty(cancelText)
                    ? context.getString(android.R.string.cancel) : cancelText, 0xFF999999);
            cancel.setOnClickListener(v -> dialog.dismiss());
            buttons.addView(cancel, half);
            View divider = new View(context);
            divider.setBackgroundColor(LINE);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView confirm = entry(context, android.text.TextUtils.isEmpty(confirmText)
                ? context.getString(android.R.string.ok) : confirmText, ACCENT);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirmClick(dialog, content);
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dp(context, 280);
            window.setAttributes(params);
        }
        return dialog;
    }

    /** A confirm callback named onConfirm. */
    public interface ConfirmCallback extends SimpleCallback {
        void onConfirm(Dialog dialog, String content);

        @Override
        default void onConfirmClick(Dialog dialog, String content) {
            onConfirm(dialog, content);
        }
    }

    /**
     * Builds (without showing) a message with cancel and confirm: title over content; confirm
     * closes it and calls clickCallback; cancelable / cancelableOutside (or backgroundDismiss)
     * say whether back and outside taps close it.
     */
    public static class Builder {
        private final Context context;
        public String title;
        public String content;
        public boolean cancelable;
        public boolean cancelableOutside;
        public boolean backgroundDismiss;
        public SimpleCallback clickCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Dialog build() {
            String text = title == null || title.isEmpty() ? content : title + "\n\n" + (content == null ? "" : content);
            Dialog dialog = buildSimpleDialog(context, text, clickCallback, true);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOutside || backgroundDismiss);
            return dialog;
        }
    }

    /** A question with cancel and confirm; confirm closes it and calls listener. */
    public static Dialog showConfirmDialog(Context context, String content, SimpleCallback listener) {
        return showSimpleDialog(context, content, listener, true);
    }

    /**
     * A notice: title over content, with one OK button that closes it and calls listener;
     * cancelable says whether back and outside taps close it too.
     */
    public static Dialog showTipsDialog(Context context, String title, String content, boolean cancelable,
                                        DialogListener listener) {
        String text = title == null || title.isEmpty() ? content : title + "\n\n" + (content == null ? "" : content);
        Dialog dialog = showSimpleDialog(context, text, listener == null ? null : listener::onClick, false);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    // ---- option list ----

    /**
     * A bottom list of options; a tap closes it and hands the option's position and text to
     * callback.
     */
    public static void showStringListDialog(android.app.Activity activity, String[] options,
                                            app.picker.OptionPicker.AuthCallback callback) {
        app.picker.OptionPicker picker = new app.picker.OptionPicker(activity, options);
        picker.setOnOptionPickListener(callback);
        picker.show();
    }

    // ---- date ----

    /**
     * A date picker opened on date (yyyy-MM-dd; 18 years ago when it is empty or unreadable) that
     * allows no day after today; the picked day goes to callback as yyyy-MM-dd.
     */
    public static Dialog showDateDialog(Context context, String date, DialogTextCallback callback) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -18);
        int[] ymd = parseDate(date);
        if (ymd != null) {
            start.set(ymd[0], ymd[1] - 1, ymd[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            if (callback != null) {
                callback.onText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        return dialog;
    }

    /** Year, month (1-12) and day of a yyyy-MM-dd text, or null. */
    static int[] parseDate(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            int y = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int d = Integer.parseInt(parts[2]);
            if (y < 1900 || m < 1 || m > 12 || d < 1 || d > 31) {
                return null;
            }
            return new int[]{y, m, d};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- helpers ----

    private static TextView entry(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(context, 50));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static GradientDrawable rounded(int color, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ---- charge ----

    /**
     * The user's coins are not enough: opens the top-up dialog, which closes itself once the user
     * has paid. firebaseType and prePageType say where it was opened from.
     */
    public static void showChargeDialog(String firebaseType, String prePageType) {
        app.AppRouter.openRechargeDialog(firebaseType, "recharge", prePageType, true);
    }
}
