package anim;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.galnovo.common.custom.FloatingLightView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pool of floating lights (hearts) of one screen: the views made so far (added to container
 * as they are needed, idle ones reused) and the interpolator their flights use.
 */
public class FloatingLightAnimator {
    public final Context context;
    public final ViewGroup container;
    public final List<FloatingLightView> lightViews = new ArrayList<>();
    public Interpolator interpolator = new SmoothInterpolator();

    public FloatingLightAnimator(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }
}
