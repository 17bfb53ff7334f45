package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.main.activity.AlbumDetailActivity;
import com.galnovo.main.activity.ChooseMediaActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.PrivateAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/** My private album from the Me tab lists what I put up; a photo opens in detail and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumTest {

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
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
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550311", 1, "Lia");
        String uid = String.valueOf(me.get("id"));
        server.addPrivateMedia("video", uid, "http://127.0.0.1/v1.mp4", 60);
        Map<String, Object> photo = server.addPrivateMedia("photo", uid, "http://127.0.0.1/p1.jpg", 30);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // Launcher, Me tab, the "Private album" entry.
        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView me_ = main.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(me_).contains("Private album"));
        for (int i = 0; i < me_.getChildCount(); i++) {
            if (Screens.visibleTexts(me_.getChildAt(i)).contains("Private album")) {
                me_.getChildAt(i).performClick();
            }
        }
        PrivateAlbumActivity album = Screens.next(PrivateAlbumActivity.class);
        TextView title = album.findViewById(IdRes.tv_private_title);
        Backend.await(() -> title.getText().toString().endsWith("(2)"));
        assertEquals(album.getString(StringRes.private_album) + " (2)", title.getText().toString());

        // The add button opens the picker of the device's photos and videos.
        album.findViewById(IdRes.iv_add_album).performClick();
        Screens.next(ChooseMediaActivity.class);

        // The photo's tile opens its detail page.
        RecyclerView grid = ((CommonRefreshView) album.findViewById(IdRes.refreshMedia)).mRecyclerView;
        Screens.rows(grid);
        int photoAt = -1;
        for (int i = 0; i < album.getAlbumAdapter().mList.size(); i++) {
            if (photo.get("id").equals(album.getAlbumAdapter().mList.get(i).getId())) {
                photoAt = i;
            }
        }
        grid.findViewHolderForAdapterPosition(photoAt).itemView.performClick();
        AlbumDetailActivity page = Screens.next(AlbumDetailActivity.class);
        page.findViewById(IdRes.iv_edit).performClick();
        assertTrue(page.getDeleteDialog().isShowing());
        assertTrue(clickText(page.getDeleteDialog().getWindow().getDecorView(), page.getString(StringRes.delete)));

        // Deleted: the album opens again with only the video.
        PrivateAlbumActivity again = Screens.next(PrivateAlbumActivity.class);
        Backend.await(() -> again.getAlbumAdapter() != null && again.getAlbumAdapter().mList.size() == 1);
        assertFalse(again.getAlbumAdapter().mList.get(0).getId().equals(photo.get("id")));
    }
}
