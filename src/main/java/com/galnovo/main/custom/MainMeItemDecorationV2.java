package com.galnovo.main.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of the Me tab's list: a one-pixel line in the given colour under each entry row
 * (not under the header at position 0, nor under the last of the itemCount entries).
 */
public class MainMeItemDecorationV2 extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int itemCount;
    private final Paint paint = new Paint();
    private final int size;

    public MainMeItemDecorationV2(Context context, int orientation, int color, int itemCount) {
        this.orientation = orientation;
        this.itemCount = itemCount;
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
        paint.setColor(color);
    }

    private boolean hasLine(int position) {
        return position > 0 && position < itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasLine(position)) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(parent.getChildAdapterPosition(child))) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
