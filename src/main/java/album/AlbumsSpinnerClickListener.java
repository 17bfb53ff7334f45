/*
 * Handles a tap on the album spinner by sizing its list popup to the number of albums, capped at
 * six rows of the album item height, and then showing it. It reads the spinner's popup window and
 * adapter fields directly, so both must be set before the first click.
 */
package album;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.galnovo.matisse.internal.ui.widget.AlbumsSpinner;

import java.util.Objects;

import app.resources2.DimenRes;

public class AlbumsSpinnerClickListener implements View.OnClickListener {
    public final AlbumsSpinner spinner;

    public AlbumsSpinnerClickListener(AlbumsSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        Resources resources = v.getResources();
        int itemHeight = resources.getDimensionPixelSize(DimenRes.album_item_height);
        ListPopupWindow popup = spinner.mListPopupWindow;

        // the popup shows at most six rows
        int height = spinner.mAdapter.getCount() > 6
                ? itemHeight * 6
                : itemHeight * spinner.mAdapter.getCount();
        Objects.requireNonNull(popup);
        // The height is a row count times a pixel size. For example, four albums at 72 px give 288
        // and ten albums still give 432. The -1 and -2 branches accept the MATCH_PARENT and
        // WRAP_CONTENT constants.
        if (height >= 0 || -2 == height || -1 == height) {
            popup.setHeight(height);
        } else {
            throw new IllegalArgumentException(
                    "Invalid height. Must be a positive value, MATCH_PARENT, or WRAP_CONTENT.");
        }
        spinner.mListPopupWindow.show();
    }
}
