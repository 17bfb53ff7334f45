package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.CertificationVideoActivity;
import com.galnovo.main.activity.CertificationVideoPreviewActivity;
import com.galnovo.main.activity.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

import app.AppPreferences;
import app.res2.IdRes;

/**
 * An approved host starts the app, opens "Certification video" from the Me tab, has none
 * yet, picks a video on the phone, confirms it in the preview; the video and its cover are uploaded
 * and submitted, and the certification screen then shows the video under review (as the backend
 * stored it).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationVideoTest {
    /** The phone's media store, with a recorded video and one too short. */
    public static class Media extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, path, "video/mp4", 12L, 12000L});
            cursor.addRow(new Object[]{8L, path + ".short", "video/mp4", 12L, 4000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static Intent nextStarted(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void hostAddsACertificationVideoWhichGoesToReview() throws Exception {
        Backend.freshApp();
        JSONObject host = (JSONObject) (Object) Backend.start().addUser("15550761", 2, "Ivy");
        Backend.approvedHost(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        File video = File.createTempFile("cert", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Media.path = video.getAbsolutePath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0,
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));

        // Me tab: the host's "Certification video" entry.
        MainActivity main = Screens.launch(host);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView list = main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView);
        View[] entry = new View[1];
        Backend.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.visibleTexts(list.getChildAt(i)).contains("Certification video")) {
                    entry[0] = list.getChildAt(i);
                }
            }
            return entry[0] != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        entry[0].performClick();

        ActivityController<CertificationVideoActivity> certScreen = Robolectric.buildActivity(
                CertificationVideoActivity.class, nextStarted(CertificationVideoActivity.class)).setup();
        CertificationVideoActivity cert = certScreen.get();
        // No video yet: only the "add" area shows.
        Backend.await(() -> cert.findViewById(IdRes.add_video_area).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cert.findViewById(IdRes.video_thumb).getVisibility());

        // The picker lists the phone's video; the host picks it.
        cert.findViewById(IdRes.add_video_area).performClick();
        Intent pick = shadowOf(cert).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        ListView videos = findList(picker);
        // The 4-second video is shorter than the 10 seconds asked, so it is not offered.
        assertEquals(1, videos.getCount());
        videos.setItemChecked(0, true);
        ((android.view.ViewGroup) videos.getParent()).getChildAt(1).performClick();
        certScreen.pause();
        shadowOf(cert).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The preview: "Done" makes the cover, uploads both and submits them.
        Intent previewIntent = nextStarted(CertificationVideoPreviewActivity.class);
        assertEquals(video.getAbsolutePath(), previewIntent.getStringExtra("EXTRA_VIDEO_PATH"));
        CertificationVideoPreviewActivity preview = Robolectric.buildActivity(CertificationVideoPreviewActivity.class,
                previewIntent).setup().get();
        TextView done = preview.findViewById(IdRes.top_right_button);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        Backend.await(() -> "draft".equals(host.getString("cert_video_status")));
        // The preview closes a second after the submit's answer arrives.
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return preview.isFinishing();
        });
        assertTrue(host.getString("cert_video").contains("/files/"));
        assertTrue(host.getString("cert_video_cover").contains("/files/"));

        // Back on the certification screen: the video is shown, under review.
        certScreen.pause().resume();
        Backend.await(() -> cert.findViewById(IdRes.video_review_status).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cert.findViewById(IdRes.video_thumb).getVisibility());
        assertEquals(View.GONE, cert.findViewById(IdRes.update_button).getVisibility());
        assertTrue(Screens.visibleTexts(cert).contains("Your video is under review"));
    }

    private static ListView findList(Activity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(0);
    }
}
