/*
 * Inflates the layout from getLayoutId and hands the view to initView. Data loading is deferred to
 * onResume: needsLoad lets lazyLoad run once, and onDestroyView sets it again so a recreated view
 * loads again.
 */
package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    public boolean needsLoad = true;

    public abstract void lazyLoad();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            lazyLoad();
            needsLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        needsLoad = true;
    }
}
