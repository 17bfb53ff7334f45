/*
 * Runnable bound to a LiveBeautyControlView and a kind code: kind 0 calls runPending and every
 * other kind calls runDeferred.
 */
package app.listener;

import com.galnovo.beauty.widget.LiveBeautyControlView;

public final class BeautyRunnable implements Runnable {
    public final int kind;
    public final LiveBeautyControlView view;

    public BeautyRunnable(LiveBeautyControlView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        // Only 0 is special; any other value falls through to runDeferred.
        switch (kind) {
            case 0:
                LiveBeautyControlView.runPending(this.view);
                return;
            default:
                LiveBeautyControlView.runDeferred(this.view);
        }
    }
}
