package wb;

import android.content.Context;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A WebView inside a SwipeRefreshLayout: pull-to-refresh is allowed only while the page is
 * scrolled to its top, so scrolling the page up does not start a refresh.
 */
public class RefreshableWebView extends WebView {
    private final SwipeRefreshLayout refreshLayout;

    public RefreshableWebView(Context context, SwipeRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(t == 0);
        }
    }
}
