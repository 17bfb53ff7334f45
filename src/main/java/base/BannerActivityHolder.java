package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of screen content held by an activity: it inflates its layout into a parent view and
 * binds it. The constructor hands its extra arguments to setData; setup() inflates, binds
 * (initView) and adds the view to the parent.
 */
public abstract class BannerActivityHolder {
    public final Context context;
    public final ViewGroup parentView;
    public View contentView;
    /** Whether the report options were already asked for (once per holder). */
    public boolean reportOptionsLoaded;

    public BannerActivityHolder(Context context, ViewGroup parentView, Object... args) {
        this.context = context;
        this.parentView = parentView;
        setData(args);
    }

    public abstract int getLayoutId();

    /** Receives the constructor's extra arguments. */
    public void setData(Object... args) {
    }

    public abstract void initView();

    /** Inflates the layout (once) and binds it. */
    public void init() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
            initView();
        }
    }

    /** Adds the content view to the parent (once). */
    public void show() {
        if (contentView != null && parentView != null && contentView.getParent() == null) {
            parentView.addView(contentView);
        }
    }

    /** init() then show(). */
    public void setup() {
        init();
        show();
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /** Shows or hides the layout's loading view (id "loading"), if it has one. */
    public void showLoading(boolean show) {
        int id = context.getResources().getIdentifier("loading", "id", context.getPackageName());
        View loading = id == 0 ? null : findViewById(id);
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
