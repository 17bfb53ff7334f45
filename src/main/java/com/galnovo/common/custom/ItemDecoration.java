package com.galnovo.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the cells of a list or grid (widths in dp), filled with a colour unless only the
 * offsets are asked for.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int horizontalPx;
    private final int verticalPx;
    private boolean onlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float horizontalDp, float verticalDp) {
        float density = context.getResources().getDisplayMetrics().density;
        horizontalPx = Math.round(horizontalDp * density);
        verticalPx = Math.round(verticalDp * density);
        paint.setColor(color);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        this.onlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int columns = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        if (position < 0) {
            return;
        }
        int column = position % columns;
        // Each cell gives up an equal share of the gaps between columns.
        outRect.left = column * horizontalPx / columns;
        outRect.right = horizontalPx - (column + 1) * horizontalPx / columns;
        outRect.top = position >= columns ? verticalPx : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (onlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - horizontalPx, child.getTop() - verticalPx, child.getRight() + horizontalPx,
                    child.getTop(), paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalPx, child.getBottom(), paint);
        }
    }
}
