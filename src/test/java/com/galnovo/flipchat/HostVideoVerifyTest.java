package com.galnovo.flipchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.main.activity.HostAuthStatusActivity;
import com.galnovo.main.activity.HostLocalVideoActivity;
import com.galnovo.main.activity.HostVerifyActivity;
import com.galnovo.main.activity.HostVerifyBeforeActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.LoginWithPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import app.AppPreferences;
import backend.BackendServer;
import res.IdRes;

/**
 * A host whose video was refused signs in, is shown the refusal on the status
 * screen and retakes the video from there: picks a video on the phone, confirms it, the video and
 * its cover are uploaded and submitted, and the status screen then shows the new video in review
 * (as the backend stored it).
 */
@RunWith(RobolectricTestRunner.class)
public class HostVideoVerifyTest {
    /** The phone's media store, with one recorded video. */
    public static class Videos extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, new File(path).getName(), 12000L, 1700000000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void refusedHostRetakesTheVideoAndItGoesToReview() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        JSONObject host = (JSONObject) (Object) server.addUser("2015550914", 2, "Zoe");
        // A host who applied and whose video was refused.
        host.put("contain_auth_info", "1");
        host.put("auth_status", "2");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Recorded as .mov: its cover is written beside it, not over it.
        File video = File.createTempFile("intro", ".mov");
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        Files.write(video.toPath(), bytes);
        Videos.path = video.getAbsolutePath();
        // A camera frame: full size and detailed, so its JPEG cover is well above the 8 KB left uncompressed.
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[720 * 1280];
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        frame.setPixels(pixels, 0, 720, 0, 0, 720, 1280);
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, frame);
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppPreferences.getInstance().preferences.edit().putString("isFirstUploadVideo", "isFirstUploadVideo").commit();

        // Not signed in, the launcher opens sign-in; signed in with the phone, the host is shown the refusal.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Screens.next(LoginActivityV2.class).findViewById(IdRes.login_activity_v2_phone_login_button).performClick();
        LoginWithPhoneActivity phone = Screens.next(LoginWithPhoneActivity.class);
        phone.phoneNumEdit.setText("2015550914");
        phone.nextButton.performClick();
        LoginVerifyPhoneActivity code = Screens.next(LoginVerifyPhoneActivity.class);
        code.verifyCodeView.getEditText().setText(server.lastCode("2015550914"));
        HostAuthStatusActivity status = Screens.next(HostAuthStatusActivity.class);
        assertEquals(View.VISIBLE, status.findViewById(IdRes.ll_host_status_fail).getVisibility());
        status.findViewById(IdRes.btn_auth_retake_video).performClick();

        HostVerifyBeforeActivity before = Screens.next(HostVerifyBeforeActivity.class);
        before.findViewById(IdRes.btn_take_video).performClick();
        HostLocalVideoActivity picker = Screens.next(HostLocalVideoActivity.class);
        RecyclerView list = picker.findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Screens.rows(list);
        list.getChildAt(0).performClick();

        HostVerifyActivity verify = Screens.next(HostVerifyActivity.class);
        assertEquals(video.getAbsolutePath(), verify.hostVideoPath);
        Backend.await(() -> verify.getConfigBean() != null);
        verify.findViewById(IdRes.btn_confirm_video).performClick();
        assertArrayEquals("the video file after its cover was made", bytes, Files.readAllBytes(video.toPath()));
        Backend.await(verify::isFinishing);

        assertEquals(0, host.getIntValue("is_video_auth"));
        assertNotNull(host.getString("host_video"));
        HostAuthStatusActivity review = Screens.next(HostAuthStatusActivity.class);
        Backend.await(() -> review.findViewById(IdRes.ll_host_status_progress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, review.findViewById(IdRes.ll_host_status_fail).getVisibility());
    }
}
