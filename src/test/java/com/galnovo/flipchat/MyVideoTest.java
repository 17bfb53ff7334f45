package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MyVideoActivity;
import com.galnovo.video.activity.LocalVideoChooseActivity;
import com.galnovo.video.activity.VideoPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * From my videos I pick a video on the phone and publish it with a title; the video and its
 * cover are uploaded and stored, and my videos then list it under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideoTest {
    /** The phone's media store, with one video. */
    public static class Videos extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "party.mp4", 9000L, 1700000000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void tapFirst(RecyclerView list) {
        Screens.rows(list);
        list.getChildAt(0).performClick();
    }

    @Test
    public void aPhoneVideoIsPublishedToMyVideos() throws Exception {
        Backend.freshApp();
        JSONObject me = (JSONObject) (Object) Backend.start().addUser("15550933", 1, "Leo");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        File video = File.createTempFile("party", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Videos.path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Nothing in the app starts MyVideoActivity (deprecated): it is opened by its intent.
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class)).setup().get();
        mine.findViewById(IdRes.btn_add).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        Screens.find(sources.getWindow().getDecorView(), "Local videos").performClick();
        LocalVideoChooseActivity chooser = Screens.next(LocalVideoChooseActivity.class);
        RecyclerView phoneVideos = chooser.findViewById(IdRes.recyclerView);
        Backend.await(() -> phoneVideos.getAdapter() != null && phoneVideos.getAdapter().getItemCount() == 1);
        tapFirst(phoneVideos);

        VideoPublishActivity publish = Screens.next(VideoPublishActivity.class);
        assertEquals(video.getAbsolutePath(), publish.videoPath);
        ((EditText) publish.findViewById(IdRes.input)).setText("Birthday party");
        publish.findViewById(IdRes.btn_publish).performClick();
        Backend.await(publish::isFinishing);
        JSONObject stored = me.getJSONArray("my_videos").getJSONObject(0);
        assertEquals("Birthday party", stored.getString("title"));
        assertTrue(stored.getString("href").contains("/files/"));
        assertTrue(stored.getString("thumb").contains("/files/"));

        // My videos, opened again, list it under its title.
        MyVideoActivity again = Robolectric.buildActivity(MyVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class)).setup().get();
        RecyclerView list = again.videoListView.refreshView.mRecyclerView;
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Screens.rows(list);
        assertTrue(Screens.visibleTexts(list).contains("Birthday party"));
    }
}
