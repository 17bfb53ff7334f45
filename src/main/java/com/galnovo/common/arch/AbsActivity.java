package com.galnovo.common.arch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Base of the app's screens: sets the layout that getLayoutId names, colours the status bar and
 * calls main() once the views are there.
 */
public abstract class AbsActivity extends AppCompatActivity {
    public Context mContext;
    private final SparseArray<View> cachedViews = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setStatusBarColor(isStatusBarWhite() ? Color.WHITE : Color.TRANSPARENT);
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(isStatusBarWhite());
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        main(savedInstanceState);
    }

    public int getLayoutId() {
        return 0;
    }

    public void main(Bundle savedInstanceState) {
        main();
    }

    public void main() {
    }

    public boolean isStatusBarWhite() {
        return false;
    }

    /** findViewById, remembering each view found. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedViewById(int id) {
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return (T) view;
    }

    /**
     * Makes this window translucent, so the page below shows while this one is swiped away when
     * the two have different orientations.
     */
    public void convertToTranslucentCauseOrientationChanged() {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            setTranslucent(true);
        }
    }
}
