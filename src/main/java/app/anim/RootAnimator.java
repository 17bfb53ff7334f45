package app.anim;

import android.content.Context;
import android.view.ViewGroup;

import anim.FloatingLightAnimator;

/** The floating lights of a screen, flying over its root view. */
public class RootAnimator extends FloatingLightAnimator {
    public RootAnimator(Context context, ViewGroup rootView) {
        super(context, rootView);
    }
}
