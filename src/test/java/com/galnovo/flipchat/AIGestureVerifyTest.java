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
 * Job 75: a host opens "Photo verification" in the profile editor (Me tab, edit), takes the gesture
 * photo with the camera; it is uploaded and checked by the backend, and the status screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AIGestureVerifyTest {
    @Test
    public void readableGesturePhotoIsVerified() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        JSONObject host = (JSONObject) (Object) server.addUser("15550915", 2, "Ana");
        host.put("isauth", 1);
        host.put("contain_auth_info", "1");
        host.put("auth_status", "1");
        AppPreferences.getInstance().putString(host.getString("id") + "isClick", "clickAuthButton");

        MyInfoEditActivity edit = openProfileEditor(host);
        row(edit.findViewById(IdRes.my_info_edit_activity_recyclerView), "Photo verification").performClick();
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

    /** The app started signed in as the host; Me tab, the edit button. */
    private static MyInfoEditActivity openProfileEditor(JSONObject host) {
        MainActivity main = Screens.launch(host);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView me = main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView);
        View[] edit = {null};
        Backend.await(() -> Screens.rows(me).contains(host.getString("user_nicename"))
                && (edit[0] = me.findViewById(IdRes.main_me_v3_top_avatar_item_info_edit_button)) != null);
        edit[0].performClick();
        return Screens.next(MyInfoEditActivity.class);
    }

    /** The row of the list showing this title, once loaded (laid out tall, so that the last rows are bound). */
    private static View row(RecyclerView list, String title) {
        View[] row = {null};
        Backend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.visibleTexts(list.getChildAt(i)).contains(title)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }
}
