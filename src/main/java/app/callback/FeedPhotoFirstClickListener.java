/*
 * Opens FeedPhotoPagersActivity from FeedDetailActivity to show all of the feed's images, starting
 * at the first one. The images are copied into a new ArrayList and stored in a Bundle under
 * BUNDLE_PHOTO_URLS, and BUNDLE_CURRENT_POSITION is fixed at 0. FeedPhotoIndexClickListener does
 * the same for a chosen index.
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

import org.jetbrains.annotations.Nullable;

public final class FeedPhotoFirstClickListener extends NoDoubleClickListener {

    public final FeedDetailActivity activity;

    public FeedPhotoFirstClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        FeedInfo feedInfo = this.activity.mFeedInfo;
        if (feedInfo != null) { // if null, fall to nothing
            FeedDetailActivity feedDetailActivity = this.activity;
            Intent intent = new Intent(feedDetailActivity, FeedPhotoPagersActivity.class);
            Bundle bundle = new Bundle();
            // putParcelableArrayList takes an ArrayList, so whatever list type getImages returns
            // is copied into one.
            ArrayList arrayList = new ArrayList<>();
            arrayList.addAll(feedInfo.getImages());
            bundle.putParcelableArrayList("BUNDLE_PHOTO_URLS", arrayList);
            // Position 0 makes the pager open on the first image.
            bundle.putInt("BUNDLE_CURRENT_POSITION", 0);
            intent.putExtras(bundle);
            feedDetailActivity.startActivity(intent);
        }
    }
}
