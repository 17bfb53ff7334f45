package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.PrivateAlbumActivity;
import com.galnovo.main.activity.RechargeActivity;
import com.galnovo.main.activity.VipDialogActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import app.main.MainMePage;
import app.res2.IdRes;
import backend.BackendServer;

/** The Me tab shows the profile and its entries; a VIP changes the avatar from it (it then waits for review). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** An approved host who has seen her approval: the launcher opens the main screen for her. */
    private static MainActivity openMeTab(Map<String, Object> user) {
        MainActivity main = Screens.launch(user);
        main.findViewById(IdRes.main_tab_me).performClick();
        assertEquals(MainActivity.TAB_ME, main.currentTab);
        return main;
    }

    @Test
    public void vipChangesAvatarWhichWaitsForReview() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> max = server.addUser("5553101", 1, "Max");
        max.put("vip_type", 1);

        MainActivity main = openMeTab(max);
        RecyclerView list = main.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Max"));
        List<String> texts = Screens.rows(list);
        assertTrue(texts.toString(), texts.contains("Coins"));
        assertTrue(texts.toString(), texts.contains("Private album"));
        assertTrue(texts.toString(), texts.contains(String.valueOf(max.get("id"))));

        // A VIP taps the avatar: camera or album.
        list.findViewById(IdRes.main_me_v3_top_avatar_item_avatar).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        List<String> choices = Screens.visibleTexts(picker.getWindow().getDecorView());
        assertTrue(choices.toString(), choices.contains("Camera") && choices.contains("Album"));
        picker.dismiss();

        // The picker hands back the cropped photo: it is uploaded and the new avatar waits for review.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        MainMePage page = (MainMePage) main.getPage(MainActivity.TAB_ME);
        page.getAvatarPicker().callback.onSuccess(photo);
        View tips = list.findViewById(IdRes.avatar_under_review_tips);
        Backend.await(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(1, max.get("avatar_review_status"));
        assertTrue(String.valueOf(max.get("under_review_avatar")).contains("/files/"));
    }

    @Test
    public void nonVipTappingAvatarIsOfferedVip() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ned = server.addUser("5553102", 1, "Ned");

        MainActivity main = openMeTab(ned);
        RecyclerView list = main.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Ned"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewById(IdRes.main_me_v3_top_avatar_item_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VipDialogActivityV2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void entriesOpenRechargeAndPrivateAlbum() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> eve = server.addUser("5553103", 2, "Eve");
        Backend.approvedHost(eve);

        MainActivity main = openMeTab(eve);
        RecyclerView list = main.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Coins"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // "Coins" opens the top-up screen.
        View coins = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.visibleTexts(row).contains("Coins")) {
                coins = row;
            }
        }
        coins.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RechargeActivity.class.getName(), started.getComponent().getClassName());

        // The "add" tile of the private-album row opens the private album.
        RecyclerView albums = list.findViewById(IdRes.main_me_v3_album_item_album_recyclerView);
        albums.measure(0, 0);
        albums.layout(0, 0, 1080, 300);
        albums.getChildAt(0).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertNotNull(album);
        assertEquals(PrivateAlbumActivity.class.getName(), album.getComponent().getClassName());
    }
}
