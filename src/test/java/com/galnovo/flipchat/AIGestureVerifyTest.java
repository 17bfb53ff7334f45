package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.AIBeforeActivity;
import com.galnovo.main.activity.AIGestureActivity;
import com.galnovo.main.activity.HostAuthStatusActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MyInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AppPreferences;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A host opens "Photo verification" in the profile editor (Me tab, edit), takes the gesture
 * photo with the camera; it is uploaded and checked by the backend, and the status screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AIGestureVerifyTest {
    @Test
    public void readableGesturePhotoIsVerified() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        JSONObject host = (JSONObject) (Object) server.addUser("15550915", 2, "Ana");
        Backend.approvedHost(host);

        MyInfoEditActivity edit = Screens.profileEditor(host);
        Screens.rowWith(edit.findViewById(IdRes.my_info_edit_activity_recyclerView), "Photo verification").performClick();
        AIBeforeActivity before = Screens.next(AIBeforeActivity.class);
        before.findViewById(IdRes.btn_check_permission).performClick();

        // The camera hands back its picture (the thumbnail in "data").
        Intent camera = shadowOf(before).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        shadowOf(before).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        AIGestureActivity gesture = Screens.next(AIGestureActivity.class);
        gesture.findViewById(IdRes.btn_ai_sdk).performClick();
        Backend.await(gesture::isFinishing);
        assertEquals(1, host.getIntValue("is_photo_auth"));
        HostAuthStatusActivity status = Screens.next(HostAuthStatusActivity.class);
        assertEquals("0", status.getIntent().getStringExtra("status"));
    }

}
