package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.galnovo.main.activity.FeedPublishActivity;
import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.feed.MainStoryFragment;
import app.main.StoryTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * The Moments tab lists everyone's stories from the backend under "All", shows the
 * page's banner, files each story's report against that story, and its "+" button opens the
 * publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTabTest {

    /** The page laid out full screen, as the phone does (the pager adds its pages in a layout pass). */
    private static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return Screens.visibleTexts(root);
    }

    @Test
    public void listsStoriesAndPublishOpensThePublishScreen() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ann = server.addUser("5551201", 1, "Ann");
        Map<String, Object> bella = server.addUser("5551202", 2, "Bella");
        server.addFeed(String.valueOf(bella.get("id")), "text", "Sunny day at the beach", null);
        server.addFeed(String.valueOf(bella.get("id")), "text", "Rainy evening", null);
        server.addBanner("tweet", "Weekend party", "http://127.0.0.1/banner.png", "http://127.0.0.1/party");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = Screens.launch(ann);
        main.findViewById(IdRes.main_tab_story).performClick();
        assertEquals(MainActivity.TAB_STORY, main.currentTab);
        Backend.await(() -> main.getPage(MainActivity.TAB_STORY) instanceof StoryTabsFragment);
        StoryTabsFragment moments = (StoryTabsFragment) main.getPage(MainActivity.TAB_STORY);

        MainStoryFragment all = (MainStoryFragment) moments.pagerAdapter.getFragments().get(0);
        Backend.await(() -> texts(moments.mContentView).contains("Sunny day at the beach"));
        assertTrue(texts(all.getView()).contains("Bella"));
        Backend.await(() -> moments.banner.getVisibility() == View.VISIBLE);
        // Each story reported from the list is the one the report is filed against.
        Screens.reportEachStory(all.recyclerView, all.getParentFragmentManager(), server,
                List.of(all.adapter.getFeeds().get(0).getId(), all.adapter.getFeeds().get(1).getId()));

        moments.mContentView.findViewById(IdRes.main_story_add_icon).performClick();
        FeedPublishActivity publish = Screens.next(FeedPublishActivity.class);
        assertTrue(publish.findViewById(IdRes.publish_button).isShown());
    }
}
