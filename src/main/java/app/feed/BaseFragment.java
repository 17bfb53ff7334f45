/*
 * Base fragment that calls the onViewDestroyed hook right after the framework's onDestroyView. The
 * hook does nothing unless a subclass overrides it.
 */
package app.feed;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment {

    public abstract void initContent();

    public void onViewDestroyed() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    public interface OnResultListener {
        public void onResult(@NotNull String result);
    }
}
