package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.im.activity.ChatChooseImageActivity;
import com.galnovo.main.activity.MyPhotoActivity;
import com.galnovo.main.activity.MyPhotoPubActivity;
import com.galnovo.main.activity.PhotoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * From my photos I publish a picture as a private photo at a chosen price; it is uploaded
 * and stored, my photos then show it marked private, and from its detail I make it public.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoTest {

    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View entry = Screens.find(dialog.getWindow().getDecorView(), text);
        assertNotNull(Screens.visibleTexts(dialog.getWindow().getDecorView()).toString(), entry);
        entry.performClick();
    }

    @Test
    public void aPrivatePhotoIsPublishedAndLaterMadePublic() throws Exception {
        Backend.freshApp();
        JSONObject me = (JSONObject) (Object) Backend.start().addUser("15550932", 2, "Mia");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Nothing in the app starts MyPhotoActivity (deprecated): it is opened by its intent.
        ActivityController<MyPhotoActivity> album = Robolectric.buildActivity(MyPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPhotoActivity.class)).setup();
        album.get().findViewById(IdRes.btn_add).performClick();
        MyPhotoPubActivity pub = Screens.next(MyPhotoPubActivity.class);
        // The backend's price list: its first price is the default.
        Backend.await(() -> "10 coins".equals(pub.priceView.getText().toString()));

        // Pick the picture on the phone.
        pub.findViewById(IdRes.img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pub).getNextStartedActivityForResult();
        assertEquals(ChatChooseImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(pub).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedImagePath", picture.getAbsolutePath()));
        assertEquals(picture, pub.photoItem.file);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Private, at 20 coins.
        pub.privateCheckBox.setChecked(true);
        pub.findViewById(IdRes.btn_price).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("20 coins", pub.priceView.getText().toString());
        pub.findViewById(IdRes.btn_publish).performClick();
        Backend.await(() -> me.getJSONArray("my_photos") != null && me.getJSONArray("my_photos").size() == 1);
        JSONObject stored = me.getJSONArray("my_photos").getJSONObject(0);
        assertEquals(1, stored.getIntValue("isprivate"));
        assertEquals("20", stored.getString("coin"));
        assertTrue(stored.getString("thumb").contains("/files/"));
        Backend.await(() -> pub.photoItem.file == null);

        // My photos, shown again, list it as private at its price.
        album.pause().resume();
        RecyclerView grid = album.get().albumHelper.refreshView.mRecyclerView;
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        Screens.rows(grid);
        assertTrue(Screens.visibleTexts(grid).toString(), Screens.visibleTexts(grid).contains("Private · 20"));

        // Its detail makes it public.
        grid.getChildAt(0).performClick();
        PhotoDetailActivity detail = Screens.next(PhotoDetailActivity.class);
        assertEquals(stored.getString("id"), detail.photoBean.getId());
        detail.findViewById(IdRes.btn_more).performClick();
        choose("Make public");
        choose("OK");
        Backend.await(() -> detail.photoBean.getIsprivate() == 0);
        assertEquals(0, stored.getIntValue("isprivate"));
    }
}
