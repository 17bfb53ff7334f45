package image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.security.MessageDigest;

/** A round crop of a picture (an avatar) with a border of borderWidth px in borderColor (none for 0). */
public class ImageTransform extends CircleCrop {
    public final float borderWidth;
    public final int borderColor;

    public ImageTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap round = super.transform(pool, toTransform, outWidth, outHeight);
        if (borderWidth > 0) {
            Canvas canvas = new Canvas(round);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            float radius = Math.min(round.getWidth(), round.getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(round.getWidth() / 2f, round.getHeight() / 2f, radius, paint);
        }
        return round;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform && ((ImageTransform) o).borderWidth == borderWidth
                && ((ImageTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ImageTransform.class.hashCode() * 31 + Float.floatToIntBits(borderWidth) * 17 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("image.ImageTransform" + borderWidth + "/" + borderColor).getBytes(CHARSET));
    }
}
