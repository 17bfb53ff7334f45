package com.galnovo.common.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * Shows a web page (the user agreement, the terms of service, h5 pages of the app) with its title
 * and a back button. With addArgs the signed-in uid and token are appended to the address so that
 * the page knows the user.
 */
public class WebViewActivity extends AbsActivity {
    public static final String EXTRA_URL = "url";

    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;

    public static void forward(Context context, String url, boolean addArgs) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (addArgs) {
            CommonAppConfig config = CommonAppConfig.getInstance();
            url = url + (url.contains("?") ? "&" : "?") + "uid=" + config.getUid() + "&token=" + config.getToken();
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean addArgs) {
        forward(context, url, addArgs);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_webview;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        titleView = findViewById(IdRes.webview_title);
        progressBar = findViewById(IdRes.webview_progress);
        findViewById(IdRes.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(IdRes.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
