package app.callback;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the browse-history page's links inside its own WebView. */
public class HistoryWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
