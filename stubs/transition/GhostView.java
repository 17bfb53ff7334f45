// Stand-in for AndroidX Transition's GhostView (androidx.transition, package-private there so it
// can't be implemented from the app): the view drawn in place of a view moved by a transition.
package transition;

import android.view.View;
import android.view.ViewGroup;

public interface GhostView {
    void setVisibility(int visibility);

    void reserveEndViewTransition(ViewGroup viewGroup, View view);
}
