package com.galnovo.common.arch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Drawn beneath a page being swiped away: paints the windows of the page below it, dimmed by the
 * scrim, so the swipe reveals that page.
 */
public class SwipeBackgroundView extends View {

    /** One window of the page below: its view, its window params, and whether it is the page's own. */
    public static class WindowInfo {
        public final View view;
        public final WindowManager.LayoutParams params;
        public final boolean isSameActivity;

        public WindowInfo(View view, WindowManager.LayoutParams params, boolean isSameActivity) {
            this.view = view;
            this.params = params;
            this.isSameActivity = isSameActivity;
        }
    }

    /** The windows to paint, top-most first. */
    public ArrayList<WindowInfo> windowInfos;
    /** The page below has another orientation: its content is scaled over the whole view. */
    public boolean isViewCover;

    private int scrimColor = Color.BLACK;
    private int scrimAlpha;

    public SwipeBackgroundView(Context context) {
        super(context);
    }

    void setScrim(int color, int alpha) {
        scrimColor = color;
        scrimAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (windowInfos != null) {
            for (int i = windowInfos.size() - 1; i >= 0; i--) {
                WindowInfo info = windowInfos.get(i);
                if (info.view == null || info.view.getWidth() == 0 || info.view.getHeight() == 0) {
                    continue;
                }
                int save = canvas.save();
                if (isViewCover) {
                    canvas.scale((float) getWidth() / info.view.getWidth(), (float) getHeight() / info.view.getHeight());
                } else if (!info.isSameActivity && info.params != null) {
                    canvas.translate(info.params.x, info.params.y);
                }
                info.view.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        if (scrimAlpha > 0) {
            canvas.drawColor(Color.argb(scrimAlpha, Color.red(scrimColor), Color.green(scrimColor), Color.blue(scrimColor)));
        }
    }
}
