package com.galnovo.main.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovo.common.CommonAppContext;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.PreloadBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.DensityUtils;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.LayoutRes;
import zendalin.PreloadWebViews;

/**
 * The customer-service (CRM) pages of the app in web views: customer service (type ""), profit
 * ("crm_profit"), agency ("crm_proxy") and agency application ("crm_proxy_apply"). A page
 * preloaded for its type (PreloadWebViews, as Settings preloads the agency application) is shown
 * as it is; any other is loaded once and kept, keyed by its type. The page of currentKey is the
 * one shown, under that page's own title.
 */
public class CrmPreloadActivity extends AbsActivity {
    public final Map<String, View> viewMap = new HashMap<>();
    public String currentKey = "";
    public FrameLayout container;
    public TextView titleView;
    public PreloadHandler handler;

    /** Where the pages are in their loading: 0 none, 1 loading, 2 loaded. */
    public static class PreloadState {
        public static int current;
    }

    /** Shows the page of a key (Message.obj) once asked to with MSG_WHAT. */
    public static class PreloadHandler extends Handler {
        public static final int MSG_WHAT = 1;
        public final CrmPreloadActivity activity;

        public PreloadHandler(CrmPreloadActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT && !activity.isFinishing()) {
                activity.show((String) msg.obj);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_crm_preload;
    }

    @Override
    public void main() {
        container = findViewById(IdRes.crm_container);
        titleView = findViewById(IdRes.crm_title);
        findViewById(IdRes.crm_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler = new PreloadHandler(this);
        String type = getIntent().getStringExtra("type");
        handler.obtainMessage(PreloadHandler.MSG_WHAT, type == null ? "" : type).sendToTarget();
    }

    /** The WebView that PreloadWebViews keeps for a key's first page, or null. */
    public static WebView preloaded(String key) {
        List<PreloadBean> pages = PreloadWebViews.preloadBeans == null ? null : PreloadWebViews.preloadBeans.get(key);
        if (pages == null || pages.isEmpty() || PreloadWebViews.webViews == null) {
            return null;
        }
        return PreloadWebViews.webViews.get(pages.get(0).getPageName());
    }

    /**
     * The address of the page of a key: the agency application at the address Settings preloads
     * it from, the others with the signed-in user's uid and token.
     */
    public static String pageUrl(String key) {
        if ("crm_proxy_apply".equals(key)) {
            return "http://h5.chatapp.example/app-host/agent-center/apply_agent.html?is_dark_mode="
                    + DensityUtils.isDarkMode(CommonAppContext.instance);
        }
        CommonAppConfig config = CommonAppConfig.getInstance();
        return CommonAppConfig.HOST + "/crm/" + (TextUtils.isEmpty(key) ? "service" : key)
                + "?uid=" + config.getUid() + "&token=" + config.getToken();
    }

    /** Shows the page of key, loading it the first time, and hides the one shown before. */
    public void show(String key) {
        View old = viewMap.get(currentKey);
        if (old != null && !key.equals(currentKey)) {
            old.setVisibility(View.GONE);
        }
        View page = viewMap.get(key);
        WebView preloaded = preloaded(key);
        if (page == null && preloaded != null) {
            if (preloaded.getParent() instanceof ViewGroup) {
                ((ViewGroup) preloaded.getParent()).removeView(preloaded);
            }
            container.addView(preloaded, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewMap.put(key, preloaded);
            page = preloaded;
        }
        if (page == null) {
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    PreloadState.current = 2;
                }
            });
            PreloadState.current = 1;
            webView.loadUrl(pageUrl(key));
            container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewMap.put(key, webView);
            page = webView;
        }
        page.setVisibility(View.VISIBLE);
        currentKey = key;
        ((WebView) page).setWebChromeClient(titleClient);
        titleView.setText(((WebView) page).getTitle());
    }

    /** Shows the title of the page shown once that page has it. */
    public final WebChromeClient titleClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (view == viewMap.get(currentKey)) {
                titleView.setText(title);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (Map.Entry<String, View> entry : viewMap.entrySet()) {
            if (entry.getValue() == preloaded(entry.getKey())) {
                // A preloaded page stays with its owner (Settings returns it to the pool).
                ((WebView) entry.getValue()).setWebChromeClient(null);
                container.removeView(entry.getValue());
            } else if (entry.getValue() instanceof WebView) {
                ((WebView) entry.getValue()).destroy();
            }
        }
        viewMap.clear();
        super.onDestroy();
    }
}
