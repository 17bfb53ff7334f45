package app.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen with its own layout, shown inside a parent view: init() inflates the layout
 * and lets the subclass set up its views, show() puts it into the parent.
 */
public abstract class BannerActivityHolder {
    public final Context context;
    public final Context mContext;
    public final ViewGroup parentView;
    public View contentView;

    public BannerActivityHolder(Context context, ViewGroup parentView) {
        this.context = context;
        this.mContext = context;
        this.parentView = parentView;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void init() {
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        initViews();
    }

    public void show() {
        if (contentView != null && parentView != null && contentView.getParent() == null) {
            parentView.addView(contentView);
        }
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }
}
