package status;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Keeps a page and the root layout its state (content, loading, error) is shown in.
 */
public class PageStatusHelper {
    public final Activity activity;
    public final ViewGroup root;

    public PageStatusHelper(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }
}
