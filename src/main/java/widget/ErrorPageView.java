package widget;

import android.view.View;

/**
 * The page a CommonBaseActivity shows in place of its content when loading failed; tapping it asks
 * the page to load again.
 */
public interface ErrorPageView {
    /** The view to put into the error container. */
    View getView();

    void setOnRefreshListener(OnRefreshListener listener);

    /** Shows the error of the given type (the page's own codes, e.g. no network or no data). */
    void onStateChanged(int state);

    interface OnRefreshListener {
        void onRefresh();
    }
}
