package app.callback;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.AlbumDetailActivity;

import app.res2.StringRes;
import api.FeedApi;

public final class AlbumItemClickListener implements DialogUitl.ItemClickListener {
    public final AlbumDetailActivity activity;

    public AlbumItemClickListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(String tag, int position) {
        // position is compared with a string resource id, so the dialog must report the item's
        // string id as its position.
        if (position == StringRes.delete) {
            FeedApi.deleteAlbum(activity.photoId, new AlbumDeleteCallback(activity));
        }
    }
}
