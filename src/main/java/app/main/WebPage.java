/*
 * Abstract page that hosts a WebView inside a swipe-to-refresh layout and loads a
 * subclass-supplied address with the user's uid and token appended. initViews builds the WebView
 * and its settings but loads nothing; the first load waits for a call to loadPage. The loaded flag
 * stops later calls from reloading until a pull to refresh clears it. The spinner stops when a
 * page finishes, and onDestroy detaches and destroys the WebView.
 */
package app.main;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.CommonAppConfig;
import app.PriceFormatter;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.resources.CommonColorRes;
import wb.BannerActivityHolder;
import wb.RefreshableWebView;

public abstract class WebPage extends BannerActivityHolder {
    /**
     * Guards loadPage so repeated calls load only once; only the refresh listener resets it.
     */
    public boolean loaded;
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;

    public WebPage(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy, so the view tree no longer
            // holds it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_wallet_detail;
    }

    @Override
    public void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(IdRes.refreshLayout);
        refreshLayout.setColorSchemeResources(CommonColorRes.global);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loaded = false;
                loadPage();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(IdRes.container);
        // The WebView is created in code, given the refresh layout, and added to the container at
        // full size (-1 is match parent).
        webView = new RefreshableWebView(mContext, refreshLayout);
        ViewGroup.LayoutParams webParams = new ViewGroup.LayoutParams(-1, -1);
        webView.setLayoutParams(webParams);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        content.addView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView, and returning true stops the system
                // from handling it elsewhere.
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        int sdk = Build.VERSION.SDK_INT;
        WebSettings settings = webView.getSettings();
        // Compatibility mode lets some insecure content load on secure pages. Safe browsing is
        // turned on only from API 26 (O).
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (sdk >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }

    }

    /**
     * Must be a base address with no query string, because loadPage appends "?uid=...&token=...".
     */
    public abstract String getPagePath();

    public void loadPage() {
        if (!loaded) {
            loaded = true;
            if (webView != null) {
                CommonAppConfig appConfig = CommonAppConfig.getInstance();
                // For example, path P, uid 5 and token t give P?uid=5&token=t.
                String url = PriceFormatter.concat(getPagePath(), "?uid=", appConfig.getUid(), "&token=", appConfig.getToken());
                webView.loadUrl(url);
            }

        }
    }
}
