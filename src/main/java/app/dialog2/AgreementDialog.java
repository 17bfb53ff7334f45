/*
 * Shows a centered agreement prompt whose body text turns two phrases into links to the privacy
 * and service documents, and reports the agree and disagree buttons to an AgreementListener.
 * BaseDialog drives it through the overridden hooks for layout, style, cancelability and window
 * attributes. Views are wired in onActivityCreated. The listener is cleared in onDestroy so the
 * dialog drops its reference to the caller.
 */
package app.dialog2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.DensityUtil;
import app.WordUtil;
import app.dialog.BaseDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.StyleRes;

import com.galnovo.common.webview.WebViewActivity;

/**
 * 协议提示弹窗
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    public AgreementListener listener;

    public AgreementDialog(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialog_main_agreement;
    }

    @Override
    public int getDialogStyle() {
        return StyleRes.dialog;
    }

    @Override
    public boolean canCancel() {
        // Tells BaseDialog the prompt is not cancelable, which leaves closing it to the buttons.
        return false;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(StyleRes.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed 280dp width; the height follows the content.
        params.width = DensityUtil.dp2px(280);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(IdRes.tv_disagree).setOnClickListener(this);
        findViewById(IdRes.tv_agree).setOnClickListener(this);
        TextView tvTip = (TextView) findViewById(IdRes.tv_content);
        String testTip= WordUtil.getString(StringRes.main_tip_content);
        String privacy = WordUtil.getString(StringRes.main_tip_privacy);
        // Each link phrase is found inside the full tip with indexOf, so the privacy and service
        // strings must occur in the tip text, and only their first occurrence is styled. If
        // privacy starts at index 10 and is 6 characters long, its spans cover indexes 10 to 16.
        int privacyIndex = testTip.indexOf(privacy);
        String service = WordUtil.getString(StringRes.main_tip_service);
        int serviceIndex = testTip.indexOf(service);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6A9FFD"));
        // Two span objects are needed because attaching the same span object a second time moves
        // it to the new range instead of adding one.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#6A9FFD"));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(testTip);
        ClickableSpan privacyClickableSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(mContext, "https://legal.example/agreement/agreement1.html", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Uses the paint's link color and removes the default underline for the tappable
                // phrase.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(privacyClickableSpan, privacyIndex, privacyIndex+privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, privacyIndex, privacyIndex+privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannableStringBuilder);
        ClickableSpan serviceSpan=new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(mContext, "https://legal.example/agreement/server1.html", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(serviceSpan, serviceIndex, serviceIndex+service.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan2, serviceIndex, serviceIndex+service.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // phrases would be colored but not clickable.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View v) {
        // Disagree only notifies and leaves the prompt open. Agree notifies and then dismisses
        // while allowing state loss, so it can close after the host saved its state. Neither
        // button acts once the listener has been cleared.
        int i = v.getId();
        if (i == IdRes.tv_disagree) {
            if (listener != null) {
                listener.onDisagree();
            }
        } else if (i == IdRes.tv_agree) {
            if (listener != null) {
                listener.onAgree();
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super so the destroyed dialog holds no reference to its caller.
        listener = null;
        super.onDestroy();
    }

    public interface AgreementListener {
        /**
         * 点击了不同意
         */
        void onDisagree();

        /**
         * 点击了已阅读并同意
         */
        void onAgree();

    }
}
