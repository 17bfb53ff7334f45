package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.UserVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.feed.HotListFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/** On Home, the card of a host with an intro video opens the video, with what the backend says about the host. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoTest {
    @Test
    public void playsTheIntroVideoOfAVerifiedHost() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550621", 1, "Ann");
        Map<String, Object> host = server.addUser("15550622", 2, "Nia");
        host.put("isauth", 1);
        host.put("video_auth", "https://cdn.example/nia-intro.mp4");

        MainActivity main = Screens.launch(me);
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        HotListFragment all = (HotListFragment) ((HomeFragment) main.getPage(MainActivity.TAB_HOME)).pagerAdapter.getItem(0);
        Backend.await(() -> all.refreshView != null && Screens.rows(all.refreshView.mRecyclerView).contains("Nia"));
        RecyclerView list = all.refreshView.mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(IdRes.name_tv);
            if (name != null && "Nia".contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
            }
        }

        UserVideoActivity screen = Screens.next(UserVideoActivity.class);
        assertTrue(Screens.visibleTexts(screen).contains("Nia"));
        Backend.await(() -> screen.playState == 2);
        assertEquals(View.GONE, screen.coverView.getVisibility());
        Backend.await(() -> screen.userInfo != null);
        assertEquals(View.VISIBLE, screen.authHintView.getVisibility());
        assertEquals(View.VISIBLE, screen.videoCallView.getVisibility());
    }
}
