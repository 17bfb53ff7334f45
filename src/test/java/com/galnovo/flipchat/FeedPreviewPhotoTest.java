package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galnovo.common.event.FeedPublishDeleteItemEvent;
import com.galnovo.main.activity.FeedPreviewPhotoActivity;
import com.galnovo.main.bean.FeedPublishItemData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.res2.IdRes;

/**
 * Job 21 (part): the pictures picked for a new story are previewed full screen from the tapped one,
 * and deleting tells the publish screen which picture to drop (FeedPublishDeleteItemEvent).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPreviewPhotoTest {
    private final List<Integer> deleted = new ArrayList<>();

    @Subscribe
    public void onDelete(FeedPublishDeleteItemEvent e) {
        deleted.add(e.position);
    }

    @Before
    public void app() {
        Backend.freshApp();
        EventBus.getDefault().register(this);
    }

    @After
    public void done() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void previewStartsAtTheTappedPictureAndDeleteDropsIt() {
        ArrayList<FeedPublishItemData> picked = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            picked.add(new FeedPublishItemData(Uri.parse("file:///sdcard/DCIM/p" + i + ".jpg"), "/sdcard/DCIM/p" + i + ".jpg"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPreviewPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_PATHS", picked);
        bundle.putInt("BUNDLE_CURRENT_POSITION", 2);
        intent.putExtras(bundle);
        FeedPreviewPhotoActivity preview = Robolectric.buildActivity(FeedPreviewPhotoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.visibleTexts(preview).contains("3/3"));

        preview.findViewById(IdRes.delete_button).performClick();
        assertEquals(List.of(2), deleted);
        assertTrue(preview.isFinishing());
    }
}
