/*
 * Pool of WebViews whose context can be swapped on reuse. obtain returns a pooled view or a new
 * one, and getInstance returns one shared pool.
 */
package zendalin;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class WebViewPool {
    public static final AtomicReference<WebViewPool> instanceRef = new AtomicReference<>();
    public static WebViewPool instance = null;
    public final Queue<WebView> pool = new LinkedBlockingQueue<>();

    public WebView obtain(Context context) {
        WebView webView = pool.poll();
        // Activity contexts are refused with a RuntimeException, so only non-activity contexts
        // such as the application context are accepted.
        if (context instanceof Activity) {
            throw new RuntimeException("activity leaked: cannot use activity context!");
        }
        if (webView == null) {
            // New views wrap the context in a MutableContextWrapper. The cast below relies on that
            // wrapper when a view is reused with another base context.
            return new WebView(new MutableContextWrapper(context));
        }

        MutableContextWrapper contextWrapper = (MutableContextWrapper) webView.getContext();
        contextWrapper.setBaseContext(context);
        return webView;
    }

    public static WebViewPool getInstance() {
        WebViewPool instance = WebViewPool.instance;
        if (instance != null) {
            return instance;
        }
        // compareAndSet lets only one new pool win when threads race. Every caller then reads that
        // winner from instanceRef.
        instanceRef.compareAndSet(null, new WebViewPool());
        WebViewPool.instance = instanceRef.get();
        return WebViewPool.instance;
    }
}
