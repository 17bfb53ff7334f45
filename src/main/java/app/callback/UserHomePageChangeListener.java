/*
 * Keeps UserHomeActivityV3's photo pager and its thumbnail adapter in step. On each page selection
 * it pauses or resumes the video of the first album item and moves the highlighted thumbnail. The
 * scroll callbacks do nothing.
 */
package app.callback;

import androidx.viewpager.widget.ViewPager;

import app.main.WallThumbnailView;

import com.galnovo.main.activity.UserHomeActivityV3;
import com.galnovo.main.adapter.UserHomeTopPhotoPreviewAdapter;

public final class UserHomePageChangeListener implements ViewPager.OnPageChangeListener {

    public final UserHomeActivityV3 activity;

    public final UserHomeTopPhotoPreviewAdapter adapter;

    public UserHomePageChangeListener(UserHomeActivityV3 userHomeActivityV3, UserHomeTopPhotoPreviewAdapter userHomeTopPhotoPreviewAdapter) {
        this.activity = userHomeActivityV3;
        this.adapter = userHomeTopPhotoPreviewAdapter;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // do nothing
    }

    @Override
    public final void onPageSelected(int i) {
        UserHomePageChangeListener listener = this;
        UserHomeActivityV3 activity = listener.activity;
        // z is true for any page but the first, and only the first album item's video is managed
        // here.
        boolean z = i != 0;
        if (activity.albumItems.size() > 0) {
            WallThumbnailView wallThumbnailView = activity.albumItems.get(0);
            // pause the first item's video when leaving page 0, resume it when returning
            if (z) {
                // lifecycleLocked records that the video was paused here, so leaving page 0 again
                // does not pause it twice.
                if (!(wallThumbnailView.videoView == null || wallThumbnailView.videoView.lifecycleLocked)) {
                    if (wallThumbnailView.videoView.player != null) {
                        wallThumbnailView.videoView.player.pause();
                    }
                    wallThumbnailView.videoView.lifecycleLocked = true;
                }
            } else if (wallThumbnailView.videoView != null) {
                // Returning to page 0 restarts playback only if the video was locked; the lock is
                // cleared either way.
                if (wallThumbnailView.videoView.lifecycleLocked && wallThumbnailView.videoView.player != null) {
                    wallThumbnailView.videoView.player.start();
                }
                wallThumbnailView.videoView.lifecycleLocked = false;
            }
        }
        UserHomeTopPhotoPreviewAdapter userHomeTopPhotoPreviewAdapter = listener.adapter;
        // The old index is redrawn to drop its highlight, then the new one is set and redrawn.
        // Moving from page 1 to 3 refreshes 1, sets 3, and refreshes 3.
        userHomeTopPhotoPreviewAdapter.notifyItemChanged(userHomeTopPhotoPreviewAdapter.getSelectedIndex());
        userHomeTopPhotoPreviewAdapter.setSelectedIndex(i);
        userHomeTopPhotoPreviewAdapter.notifyItemChanged(i);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
        // do nothing
    }
}
