package com.galnovo.main.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galnovo.common.arch.AbsActivity;

import java.util.HashMap;
import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * The customer-service (CRM) pages of the app in web views: customer service (type ""), profit
 * ("crm_profit"), agency ("crm_proxy") and agency application ("crm_proxy_apply"). Each page is
 * loaded once and kept, keyed by its type; the page of currentKey is the one shown.
 */
public class CrmPreloadActivity extends AbsActivity {
    public final Map<String, View> viewMap = new HashMap<>();
    public String currentKey = "";
    public FrameLayout container;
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

    /** The address of the page of a key, with the signed-in user's uid and token. */
    public static String pageUrl(String key) {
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
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (View view : viewMap.values()) {
            if (view instanceof WebView) {
                ((WebView) view).destroy();
            }
        }
        viewMap.clear();
        super.onDestroy();
    }
}
