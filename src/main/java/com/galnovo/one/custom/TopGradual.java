package com.galnovo.one.custom;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades the top of the in-call chat list, so older messages melt into the video behind them.
 */
public class TopGradual extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int layerId;
    private LinearGradient gradient;
    private int gradientHeight = -1;

    public TopGradual() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        layerId = canvas.saveLayer(0f, 0f, parent.getWidth(), parent.getHeight(), null);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int height = parent.getHeight() / 4;
        if (gradient == null || gradientHeight != height) {
            gradientHeight = height;
            gradient = new LinearGradient(0f, 0f, 0f, Math.max(height, 1), 0x00000000, 0xFF000000, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        canvas.drawRect(0f, 0f, parent.getWidth(), height, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
}
