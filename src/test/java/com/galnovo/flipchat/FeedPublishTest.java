package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.galnovo.main.activity.ChoiceTopicActivity;
import com.galnovo.main.activity.FeedPreviewPhotoActivity;
import com.galnovo.main.activity.FeedPublishActivity;
import com.galnovo.main.activity.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import app.main.StoryTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * From the Moments tab's "+", a story with text, photos picked in the picker, and a topic
 * chosen from the backend's topics is posted: a previewed photo is dropped, the other one is
 * uploaded, then Tweet.Publish stores the story with it and the topic, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPublishTest {

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aStoryWithAPhotoAndATopicIsPosted() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550311", 1, "Ben");
        String myId = String.valueOf(me.get("id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_story).performClick();
        Backend.await(() -> main.getPage(MainActivity.TAB_STORY) instanceof StoryTabsFragment);
        main.getPage(MainActivity.TAB_STORY).mContentView.findViewById(IdRes.main_story_add_icon).performClick();
        FeedPublishActivity page = Screens.next(FeedPublishActivity.class);
        ShadowActivity shadow = shadowOf(page);

        // The add tile asks photos or video; photos open the picker, which hands back two pictures.
        RecyclerView media = page.findViewById(IdRes.recyclerView);
        Screens.rows(media);
        media.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        Screens.find(choice.getWindow().getDecorView(), "Photos").performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        File beach = photo("beach.png");
        File blurry = photo("blurry.png");
        Intent picked = new Intent();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(beach));
        uris.add(Uri.fromFile(blurry));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(beach.getAbsolutePath());
        paths.add(blurry.getAbsolutePath());
        picked.putParcelableArrayListExtra("extra_result_selection", uris);
        picked.putStringArrayListExtra("extra_result_selection_path", paths);
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        // The second picture, previewed full screen, is deleted.
        Screens.rows(media);
        media.findViewHolderForAdapterPosition(1).itemView.performClick();
        FeedPreviewPhotoActivity preview = Screens.next(FeedPreviewPhotoActivity.class);
        assertTrue(Screens.visibleTexts(preview).contains("2/2"));
        preview.findViewById(IdRes.delete_button).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(1, page.getAdapter().getPhotos().size());

        ((EditText) page.findViewById(IdRes.editText)).setText("Beach day");

        // The topic is chosen from the backend's topics.
        page.findViewById(IdRes.cl_tap_to_chose_topic).performClick();
        ChoiceTopicActivity topics = Screens.next(ChoiceTopicActivity.class);
        Backend.await(() -> !topics.getTopics().isEmpty());
        RecyclerView topicList = topics.findViewById(IdRes.rv_topic);
        assertTrue(Screens.rows(topicList).contains("Travel"));
        View travel = Screens.find(topicList, "Travel");
        while (travel.getParent() != topicList) {
            travel = (View) travel.getParent();
        }
        travel.performClick();
        assertTrue(topics.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        shadow.receiveResult(topics.getIntent(), shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertTrue(Screens.visibleTexts(page).contains("Travel"));

        page.findViewById(IdRes.publish_button).performClick();
        Backend.await(() -> !server.feedsOf(myId).isEmpty());
        Map<String, Object> feed = server.feedsOf(myId).get(0);
        assertEquals("Beach day", feed.get("content"));
        assertEquals("2", feed.get("topic"));
        assertEquals("image", feed.get("type"));
        assertEquals(1, ((JSONArray) feed.get("images")).size());
        // The success state shows for a second, then the screen closes.
        Backend.await(() -> "Posted".equals(((TextView) page.loadingDialog.findViewById(IdRes.tips)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        assertNotNull(feed.get("id"));
    }
}
