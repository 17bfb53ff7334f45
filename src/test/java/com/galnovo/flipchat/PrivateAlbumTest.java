package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.main.activity.AlbumDetailActivity;
import com.galnovo.main.activity.PrivateAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/** Job 33: my private album lists what I put up; a photo opens in detail and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumTest {
    private JSONObject me;
    private BackendServer server;

    @Before
    public void signIn() {
        Backend.freshApp();
        server = Backend.start();
        me = (JSONObject) (Object) server.addUser("15550311", 2, "Lia");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
    }

    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void albumListsMyMediaAndAPhotoCanBeDeleted() {
        Map<String, Object> photo = server.addPrivateMedia("photo", me.getString("id"), "http://127.0.0.1/p1.jpg", 30);
        server.addPrivateMedia("video", me.getString("id"), "http://127.0.0.1/v1.mp4", 60);

        PrivateAlbumActivity album = Robolectric.buildActivity(PrivateAlbumActivity.class).setup().get();
        TextView title = album.findViewById(IdRes.tv_private_title);
        Backend.await(() -> title.getText().toString().endsWith("(2)"));
        assertEquals(album.getString(StringRes.private_album) + " (2)", title.getText().toString());
        assertEquals(2, album.getAlbumAdapter().mList.size());

        // The add button opens the picker of the device's photos and videos.
        album.findViewById(IdRes.iv_add_album).performClick();
        assertEquals(com.galnovo.main.activity.ChooseMediaActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The photo row opens the photo's detail page.
        album.onItemClick(album.getAlbumAdapter().mList.get(1), 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(photo.get("id"), detail.getStringExtra("id"));

        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class, detail).setup().get();
        page.findViewById(IdRes.iv_edit).performClick();
        assertTrue(page.getDeleteDialog().isShowing());
        assertTrue(clickText(page.getDeleteDialog().getWindow().getDecorView(), page.getString(StringRes.delete)));
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent back = started[0];
        assertEquals(PrivateAlbumActivity.class.getName(), back.getComponent().getClassName());

        PrivateAlbumActivity again = Robolectric.buildActivity(PrivateAlbumActivity.class, back).setup().get();
        CommonRefreshView list = again.findViewById(IdRes.refreshMedia);
        Backend.await(() -> again.getAlbumAdapter() != null && again.getAlbumAdapter().mList.size() == 1);
        assertFalse(again.getAlbumAdapter().mList.get(0).getId().equals(photo.get("id")));
    }
}
