/*
 * Abstract base for guide steps that adds a loading flag, reported by isLoading and set by
 * setLoading, plus a visible flag that starts true and an empty onPrepare hook that subclasses may
 * override.
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;

import base.BaseView;

public abstract class BaseGuidePage extends BaseView {
    public boolean loading;
    public boolean visible = true;

    public BaseGuidePage(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public BaseGuidePage(Context context, ViewGroup parentView, Object... data) {
        super(context, parentView, data);
    }

    public void onPrepare() {

    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
