package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/** Loads the app's images into views through Glide. */
public class ImageLoader {

    /** Loads url (a web address or a local path) into view. */
    public static void load(Context context, String url, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /** Loads a local file into view. */
    public static void load(Context context, File file, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(file).into(view);
    }

    /** Shows a local file in view. */
    public static void display(Context context, File file, ImageView view) {
        load(context, file, view);
    }

    /** Loads url into view, showing the drawable placeholderRes while loading and when url is empty or fails. */
    public static void load(Context context, String url, int placeholderRes, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes)
                .fallback(placeholderRes)).into(view);
    }

    /** Shows the first frame of the video at videoPath (a local file or a web address) in view. */
    public static void loadVideoCover(Context context, String videoPath, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(videoPath).into(view);
    }

    /** Loads a banner picture into view, cropped to fill it. */
    public static void loadBannerImage(Context context, String url, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(url).centerCrop().into(view);
    }

    /** Loads a content image (story photo, cover) into view. */
    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    /** Loads a user's avatar into view, cropped to a circle. */
    /** Loads url into view, showing placeholderRes while loading and errorRes if it fails. */
    public static void loadImage(Context context, String url, ImageView view, int placeholderRes, int errorRes) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderRes).error(errorRes)
                .fallback(errorRes)).into(view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void display(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    /** A small preview (a story's photo or video cover), centre-cropped to the view. */
    public static void loadThumb(Context context, String url, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(view);
    }

    /** A country's flag image, shown whole. */
    public static void loadFlag(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    /** A picture with a placeholder shown until it loads, as load(context, url, placeholderRes, view). */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView view) {
        load(context, url, placeholderRes, view);
    }

    /** A picture with a placeholder shown until it loads (view before placeholder). */
    public static void loadWithPlaceholder(Context context, String url, ImageView view, int placeholderRes) {
        load(context, url, placeholderRes, view);
    }

    /** A small icon (a country flag beside a name), shown whole. */
    public static void loadIcon(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void display(Context context, String url, int placeholderRes, ImageView view) {
        load(context, url, placeholderRes, view);
    }

    public static void display(Context context, String url, ImageView view, int placeholderRes) {
        load(context, url, placeholderRes, view);
    }

    /**
     * Loads url into view over plain colours: the colour resource loadingColorRes while it loads,
     * emptyColorRes when url is empty or fails.
     */
    public static void displayWithColor(Context context, String url, ImageView view, int loadingColorRes,
                                        int emptyColorRes) {
        if (!usable(context, view)) {
            return;
        }
        ColorDrawable loading = new ColorDrawable(context.getColor(loadingColorRes));
        ColorDrawable empty = new ColorDrawable(context.getColor(emptyColorRes));
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(loading).error(empty).fallback(empty))
                .into(view);
    }

    /** Told when an image loaded by {@link #load(Context, String, BlurCallback)} is ready or failed. */
    public interface BlurCallback {
        void onLoadSuccess(Drawable drawable);

        void onLoadFailed();
    }

    /** Loads url as a drawable and hands it to callback (to blur it, show it …). */
    public static void load(Context context, String url, BlurCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null || (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            return;
        }
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Glide refuses activities that are gone; nothing is loaded then, nor into no view. */
    private static boolean usable(Context context, ImageView view) {
        if (context == null || view == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** Whether activity is gone (finishing or destroyed), so that nothing should load into it. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void displayImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void displayAvatar(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void displayFlag(Context context, String url, ImageView view) {
        loadFlag(context, url, view);
    }
}
