/*
 * Opens FeedPhotoPagersActivity from FeedDetailActivity with all of the feed's images, starting at
 * the photo that was tapped. The start position comes from the IndexedValue given when the
 * listener was built. The images are copied into an ArrayList and passed in a Bundle under
 * BUNDLE_PHOTO_URLS, with the index under BUNDLE_CURRENT_POSITION.
 */
package app.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.NoDoubleClickListener;

import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.FeedPhotoPagersActivity;
import com.galnovo.main.bean.FeedInfo;

import java.util.ArrayList;

import kotlin.collections.IndexedValue;

import org.jetbrains.annotations.Nullable;

public final class FeedPhotoIndexClickListener extends NoDoubleClickListener {

    public final FeedDetailActivity activity;
    /**
     * Pairs a photo with its position in the feed's image list; only its index is read here.
     */
    public final IndexedValue indexedValue;

    public FeedPhotoIndexClickListener(FeedDetailActivity feedDetailActivity, IndexedValue indexedValue) {
        this.activity = feedDetailActivity;
        this.indexedValue = indexedValue;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        FeedInfo feedInfo = this.activity.mFeedInfo;
        if (feedInfo != null) { // if null, fall to nothing
            FeedDetailActivity feedDetailActivity = this.activity;
            IndexedValue indexedValue = this.indexedValue;
            Intent intent = new Intent(feedDetailActivity, FeedPhotoPagersActivity.class);
            Bundle bundle = new Bundle();
            // The bundle needs an ArrayList of parcelables, so the images are copied into a new
            // one.
            ArrayList arrayList = new ArrayList<>();
            arrayList.addAll(feedInfo.getImages());
            bundle.putParcelableArrayList("BUNDLE_PHOTO_URLS", arrayList);
            // The pager opens on the tapped photo: for the third image getIndex gives 2, so
            // BUNDLE_CURRENT_POSITION is 2.
            bundle.putInt("BUNDLE_CURRENT_POSITION", indexedValue.getIndex());
            intent.putExtras(bundle);
            feedDetailActivity.startActivity(intent);
        }
    }
}
