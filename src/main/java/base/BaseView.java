package base;

import android.content.Context;
import android.view.ViewGroup;

import wb.BannerActivityHolder;

/**
 * A page that shows content of its own (a main-screen tab and the like): a view holder whose host
 * context its helpers (adapters, callbacks, banner listeners) read as {@code context}.
 */
public abstract class BaseView extends BannerActivityHolder {
    public final Context context;

    public BaseView(Context context, ViewGroup parentView) {
        super(context, parentView);
        this.context = context;
    }

    public BaseView(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
        this.context = context;
    }
}
