/*
 * Finishes EditAlbumActivity whenever onNoDoubleClick fires; the clicked view is ignored and no
 * result is set.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;

import com.galnovo.main.activity.EditAlbumActivity;

import org.jetbrains.annotations.Nullable;

public final class EditAlbumCloseListener extends NoDoubleClickListener {

    public final EditAlbumActivity activity;

    public EditAlbumCloseListener(EditAlbumActivity editAlbumActivity) {
        this.activity = editAlbumActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        this.activity.finish();
    }

}
