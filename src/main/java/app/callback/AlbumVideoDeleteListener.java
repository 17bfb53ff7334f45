/*
 * Reacts to a choice in a DialogUitl item list shown from AlbumVideoActivity. When the picked item
 * equals the StringRes.delete id, it asks AlbumVideoRepository to delete the activity's current
 * videoId, and AlbumVideoSuccessCallback receives the outcome.
 */
package app.callback;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.AlbumVideoActivity;

import app.res2.StringRes;

import album.AlbumVideoRepository;

public final class AlbumVideoDeleteListener implements DialogUitl.ItemClickListener {

    public final AlbumVideoActivity activity;

    public AlbumVideoDeleteListener(AlbumVideoActivity albumVideoActivity) {
        this.activity = albumVideoActivity;
    }

    @Override // com.galnovo.common.utils.DialogUitl.ItemClickListener
    public final void onItemClick(String str, int i) {
        AlbumVideoActivity albumVideoActivity = this.activity;
        // Any other item is ignored, so the dialog can list further entries without deleting
        // anything.
        if (i == StringRes.delete) {
            AlbumVideoRepository.deleteVideo(albumVideoActivity.videoId, new AlbumVideoSuccessCallback(albumVideoActivity));
        }
    }
}
