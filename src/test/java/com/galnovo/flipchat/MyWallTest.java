package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MyWallActivity;
import com.galnovo.main.activity.MyWallChooseImageActivity;
import com.galnovo.main.activity.MyWallDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * On my photo wall I open an entry, replace it with one of my photos, then open another
 * entry and delete it; the backend's wall follows and the wall shows what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWallTest {

    private static JSONObject entry(String id, String thumb) {
        JSONObject entry = new JSONObject(true);
        entry.put("id", id);
        entry.put("thumb", thumb);
        return entry;
    }

    /** Taps the entry of the shown dialog whose text is text. */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View entry = Screens.find(dialog.getWindow().getDecorView(), text);
        assertNotNull(Screens.visibleTexts(dialog.getWindow().getDecorView()).toString(), entry);
        entry.performClick();
    }

    private static void tapCell(RecyclerView list, int position) {
        Screens.rows(list);
        list.getChildAt(position).performClick();
    }

    @Test
    public void ownerReplacesAndDeletesWallEntries() {
        Backend.freshApp();
        JSONObject me = (JSONObject) (Object) Backend.start().addUser("15550931", 2, "Ivy");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        JSONArray wall = new JSONArray();
        wall.add(entry("w1", "http://127.0.0.1:9/beach.jpg"));
        wall.add(entry("w2", "http://127.0.0.1:9/city.jpg"));
        me.put("wall_photos", wall);
        JSONObject photo = entry("p1", "http://127.0.0.1:9/garden.jpg");
        photo.put("isprivate", 0);
        JSONArray photos = new JSONArray();
        photos.add(photo);
        me.put("my_photos", photos);

        // Nothing in the app starts MyWallActivity first (only its own image chooser returns to it).
        ActivityController<MyWallActivity> wallScreen = Robolectric.buildActivity(MyWallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWallActivity.class)).setup();
        RecyclerView list = wallScreen.get().findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);

        // Replace the first entry with my garden photo.
        tapCell(list, 0);
        MyWallDetailActivity detail = Screens.next(MyWallDetailActivity.class);
        assertEquals("w1", detail.wall.getId());
        detail.findViewById(IdRes.btn_more).performClick();
        choose("Replace with a photo");
        MyWallChooseImageActivity chooser = Screens.next(MyWallChooseImageActivity.class);
        assertEquals("w1", chooser.mPosition);
        RecyclerView mine = chooser.findViewById(IdRes.recyclerView);
        Backend.await(() -> mine.getAdapter().getItemCount() == 1);
        tapCell(mine, 0);
        choose("OK");
        Screens.next(MyWallActivity.class);
        assertEquals("http://127.0.0.1:9/garden.jpg", me.getJSONArray("wall_photos").getJSONObject(0).getString("thumb"));

        // Delete the second entry: the detail closes and the wall, shown again, holds one entry.
        tapCell(list, 1);
        MyWallDetailActivity second = Screens.next(MyWallDetailActivity.class);
        second.findViewById(IdRes.btn_more).performClick();
        choose("Delete");
        assertTrue(Screens.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Remove this from your photo wall?"));
        choose("OK");
        Backend.await(second::isFinishing);
        assertEquals(1, me.getJSONArray("wall_photos").size());
        wallScreen.pause().resume();
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
    }
}
