package widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The title bar a CommonBaseActivity puts into its header: inflated into the header container,
 * then asked for its title text, its back button and its root view.
 */
public interface TitleView {
    /** Inflates the bar's layout into parent. */
    void inflateView(ViewGroup parent);

    /** The text view showing the page title, or null when the bar has none. */
    TextView getTitleTextView();

    /** The view that closes the page, or null when the bar has none. */
    View getBackButton();

    /** The inflated bar. */
    View getView();

    /** The text view that shows the page's progress; the title text unless a bar has its own. */
    default TextView getProgressTextView() {
        return getTitleTextView();
    }
}
