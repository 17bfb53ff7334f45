package wb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the view-holder "pages" (main-screen tabs, sub pages shown inside an activity): the page
 * inflates {@link #getLayoutId()} into its parent view, wires its views in one of the init hooks and
 * then follows its host's life cycle (onResume / onPause / onDestroy) and visibility (onShow / onHide).
 */
public abstract class BannerActivityHolder {
    public final Context mContext;
    public final ViewGroup mParentView;
    /** The page's root view, inflated from getLayoutId(); null until create(). */
    public View mContentView;
    /** The extra constructor arguments, as given. */
    public Object[] mArgs;
    private boolean created;
    private boolean shown;

    public BannerActivityHolder(Context context, ViewGroup parentView) {
        this.mContext = context;
        this.mParentView = parentView;
    }

    public BannerActivityHolder(Context context, ViewGroup parentView, Object... args) {
        this(context, parentView);
        this.mArgs = args;
        bindArguments(args);
    }

    /** Receives the extra constructor arguments before the views exist. */
    public void bindArguments(Object... args) {
    }

    public abstract int getLayoutId();

    public Context getContext() {
        return mContext;
    }

    /** Inflates the layout, adds it to the parent view and runs the init hooks once. */
    public void create() {
        if (created) {
            return;
        }
        created = true;
        prepareView();
        attachViews();
        init();
        initView();
        initViews();
    }

    /** Inflates the page's layout (without adding it to the parent yet). */
    public void prepareView() {
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        }
    }

    /** Adds the page's view to its parent view. */
    public void attachViews() {
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public boolean isCreated() {
        return created;
    }

    /** Creates the page if needed and makes it visible. */
    public void show() {
        create();
        if (!shown) {
            shown = true;
            mContentView.setVisibility(View.VISIBLE);
            onShow();
            onVisible();
        }
    }

    /** Hides the page's view. */
    public void hide() {
        if (shown) {
            shown = false;
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            onHide();
        }
    }

    public boolean isShown() {
        return shown;
    }

    /** Creates the page and starts loading its data (the first time it becomes the current page). */
    public void load() {
        show();
    }

    /** Whether the page is the active one; pages that track it override this. */
    public boolean isLoading() {
        return shown;
    }

    /** Removes the page's view from its parent. */
    public void removeFromParent() {
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    // ---- hooks; subclasses override the ones they need ----

    public void init() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void onShow() {
    }

    /** Pages that close themselves call onHide() directly: a shown page is then hidden as by hide(). */
    public void onHide() {
        if (shown) {
            hide();
        }
    }

    public void onVisible() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void releasePlayer() {
    }

    /** Lets go of what the page holds (listeners, pending loads) when its host goes away. */
    public void release() {
    }

    public void unregisterBus() {
    }
}
