package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.FeedPhotoPagersActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.views.MultipleCountImagesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.res2.IdRes;
import app.ui.list.PublishPagerAdapter;
import backend.BackendServer;

/**
 * In a story's detail, a tapped photo of three opens the photos full screen at that photo
 * ("2/3"); swiping moves the counter, each page shows that photo's large picture, back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPhotoPagerTest {

    @Test
    public void photosAreShownFromTheTappedOneAndSwiped() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550731", 1, "Eli");
        Map<String, Object> author = server.addUser("15550732", 2, "Fay");
        Map<String, Object> feed = server.addFeed(String.valueOf(author.get("id")), "image", "Three views", null);
        for (int i = 1; i <= 3; i++) {
            JSONObject photo = new JSONObject();
            photo.put("small", "http://127.0.0.1/s" + i + ".jpg");
            photo.put("large", "http://127.0.0.1/l" + i + ".jpg");
            ((JSONObject) feed).getJSONArray("images").add(photo);
        }

        MainActivity main = Screens.launch(me);
        FeedDetailFromTopicTest.storyRow(main, "Three views").performClick();
        FeedDetailActivity detail = Screens.next(FeedDetailActivity.class);
        MultipleCountImagesView photos = detail.findViewById(IdRes.imagesView);
        assertEquals(3, photos.getChildImageViewList().size());
        photos.getChildImageViewList().get(1).performClick();

        FeedPhotoPagersActivity viewer = Screens.next(FeedPhotoPagersActivity.class);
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
