package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.EditAlbumActivity;
import com.galnovo.main.activity.PrivateAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A picked photo is put into my private album with the price and visible time I choose,
 * and shows up in the album.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAlbumTest {
    private JSONObject me;

    @Before
    public void signIn() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        me = (JSONObject) (Object) server.addUser("15550411", 2, "Mia");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
    }

    @Test
    public void photoIsAddedWithTheChosenPrice() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Nothing in the first commit starts EditAlbumActivity (its starter, MediaAdapter, is missing):
        // opened by class name, type 2 with the image path, as the picker would.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "com.galnovo.main.activity.EditAlbumActivity"));
        intent.putExtra("EditAlbumType", 2);
        intent.putExtra("MediaImage", photo.getAbsolutePath());
        EditAlbumActivity editor = Robolectric.buildActivity(EditAlbumActivity.class, intent).setup().get();

        LinearLayout prices = editor.findViewById(IdRes.ll_price);
        LinearLayout times = editor.findViewById(IdRes.ll_time);
        Backend.await(() -> "50".equals(((TextView) prices.getChildAt(2)).getText().toString())
                && "10s".equals(((TextView) times.getChildAt(2)).getText().toString()));
        assertEquals(View.VISIBLE, prices.getVisibility());

        prices.getChildAt(2).performClick();
        times.getChildAt(2).performClick();
        assertEquals(false, prices.getChildAt(2).isEnabled());
        editor.findViewById(IdRes.rl_sure).performClick();

        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PrivateAlbumActivity.class.getName(), started[0].getComponent().getClassName());

        PrivateAlbumActivity album = Robolectric.buildActivity(PrivateAlbumActivity.class, started[0]).setup().get();
        Backend.await(() -> album.getAlbumAdapter() != null && album.getAlbumAdapter().mList.size() == 1);
        assertEquals("50", album.getAlbumAdapter().mList.get(0).getCoin());
    }
}
