package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.StoryFullPictureAndVideoActivity;
import com.galnovo.main.adapter.MainStoryItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import app.feed.MainStoryFragment;
import app.main.StoryTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A story photo tapped in the Moments tab opens the full-screen viewer at that story, which
 * shows its author and text; a like there is counted by the backend and shown back in the list, and
 * the comments sheet lists the story's comments and sends a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryFullViewerTest {

    @Test
    public void aTappedPhotoOpensTheViewerWhereTheStoryIsLiked() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550601", 1, "Ian");
        Map<String, Object> author = server.addUser("15550602", 2, "Jo");
        Map<String, Object> feed = server.addFeed(String.valueOf(author.get("id")), "image", "Golden hour", "5");
        JSONObject photo = new JSONObject();
        photo.put("small", "http://127.0.0.1/s1.jpg");
        photo.put("large", "http://127.0.0.1/l1.jpg");
        ((JSONObject) feed).getJSONArray("images").add(photo);
        assertEquals(0, Backend.call("Tweet.SetComment", author, "&tweet_id=" + feed.get("id") + "&content=Nice+light").getIntValue("code"));

        MainActivity main = Screens.launch(me);
        View row = FeedDetailFromTopicTest.storyRow(main, "Golden hour");
        MainStoryItemAdapter adapter = ((MainStoryFragment) ((StoryTabsFragment) main.getPage(MainActivity.TAB_STORY))
                .pagerAdapter.getFragments().get(0)).adapter;
        row.findViewById(IdRes.imageView).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryFullPictureAndVideoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<StoryFullPictureAndVideoActivity> controller =
                Robolectric.buildActivity(StoryFullPictureAndVideoActivity.class, started).setup();
        StoryFullPictureAndVideoActivity viewer = controller.get();
        View root = viewer.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        List<String> texts = Screens.visibleTexts(viewer);
        assertTrue(texts.toString(), texts.contains("Golden hour"));
        assertTrue(texts.toString(), texts.contains("Jo"));

        viewer.findViewById(IdRes.like_button).performClick();
        // The like is counted by the backend and reported back to the list the viewer came from.
        Backend.await(() -> adapter.getFeeds().get(0).getLike_num() == 1);
        assertEquals(1, adapter.getFeeds().get(0).getIs_like());

        // The comment count opens the comments sheet with the story's comments from the backend.
        viewer.findViewById(IdRes.comment_number).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView comments = sheet.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(comments).contains("Nice light"));
        assertTrue(Screens.rows(comments).contains("Jo"));

        // A comment written there is sent and shows in the sheet's list.
        // (The bar's text field; the rows have views of that id too.)
        android.view.ViewGroup bar = (android.view.ViewGroup) sheet.findViewById(IdRes.send_comment_button).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == IdRes.comment_content) bar.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(IdRes.editText)).setText("So warm");
        input.findViewById(IdRes.send_button).performClick();
        Backend.await(() -> Screens.rows(comments).contains("So warm"));

        // Turning the phone recreates the viewer, which still shows the story.
        controller.recreate();
        StoryFullPictureAndVideoActivity turned = controller.get();
        assertEquals(1, turned.adapter.getItemCount());
        View turnedRoot = turned.getWindow().getDecorView();
        turnedRoot.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        turnedRoot.layout(0, 0, 1920, 1080);
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.visibleTexts(turned).toString(), Screens.visibleTexts(turned).contains("Golden hour"));
    }
}
