package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnovo.main.activity.FeedPhotoPagersActivity;
import com.galnovo.main.bean.FeedInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.res2.IdRes;
import app.ui.list.PublishPagerAdapter;

/**
 * Job 20: a story's photos open full screen at the tapped photo ("2/3"), swiping moves the
 * counter, each page shows that photo's large picture, and back closes the viewer.
 * Opened with the extras FeedDetailActivity's photo listeners put (BUNDLE_PHOTO_URLS,
 * BUNDLE_CURRENT_POSITION).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPhotoPagerTest {
    @Before
    public void app() {
        Backend.freshApp();
    }

    @Test
    public void photosAreShownFromTheTappedOneAndSwiped() {
        ArrayList<FeedInfo.FeedPhotoInfo> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            FeedInfo.FeedPhotoInfo photo = new FeedInfo.FeedPhotoInfo();
            photo.setSmall("http://127.0.0.1/s" + i + ".jpg");
            photo.setLarge("http://127.0.0.1/l" + i + ".jpg");
            photos.add(photo);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeedPhotoPagersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_PHOTO_URLS", photos);
        bundle.putInt("BUNDLE_CURRENT_POSITION", 1);
        intent.putExtras(bundle);
        FeedPhotoPagersActivity viewer = Robolectric.buildActivity(FeedPhotoPagersActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(Screens.visibleTexts(viewer).contains("2/3"));
        ViewPager pager = viewer.findViewById(IdRes.pager);
        assertEquals(1, pager.getCurrentItem());
        PublishPagerAdapter adapter = (PublishPagerAdapter) pager.getAdapter();
        Fragment shown = (Fragment) adapter.instantiateItem(pager, 1);
        assertEquals("http://127.0.0.1/l2.jpg", shown.getArguments().getString("ARGS_PATH"));

        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.visibleTexts(viewer).contains("3/3"));

        viewer.findViewById(IdRes.btn_back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
