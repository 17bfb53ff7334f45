package app.main;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.upload.UploadItem;
import image.ImageLoader;

/**
 * The photo slot of the publish screen: shows the file picked for an upload item, or the slot's
 * "add" picture while the item has none.
 */
public class PhotoPickView {
    public final ImageView imageView;
    private final Drawable placeholder;

    public PhotoPickView(ImageView imageView) {
        this.imageView = imageView;
        this.placeholder = imageView.getDrawable();
    }

    public void showImageData(UploadItem item) {
        if (item != null && item.file != null) {
            ImageLoader.load(imageView.getContext(), item.file, imageView);
            imageView.setTag(item.file.getAbsolutePath());
        } else {
            imageView.setImageDrawable(placeholder);
            imageView.setTag(null);
        }
    }
}
