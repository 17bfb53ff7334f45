package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galnovo.main.activity.UserVideoActivity;
import com.galnovo.main.bean.MainPageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

/** Job 85: a host's intro video plays, with what the backend says about the host. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoTest {
    @Test
    public void playsTheIntroVideoOfAVerifiedHost() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550621", 1, "Ann");
        Map<String, Object> host = server.addUser("15550622", 2, "Nia");
        host.put("isauth", 1);
        Backend.signIn(me);
        Backend.loadProfileAndConfig();

        // As the home list opens it for a card with an intro video.
        MainPageBean card = new MainPageBean();
        card.setId(String.valueOf(host.get("id")));
        card.setUser_nickname("Nia");
        card.setVideoAuth("https://cdn.example/nia-intro.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVideoActivity.class)
                .putExtra("UserVideoActivity_key", card);
        UserVideoActivity screen = Robolectric.buildActivity(UserVideoActivity.class, intent).setup().get();

        assertTrue(Screens.visibleTexts(screen).contains("Nia"));
        Backend.await(() -> screen.playState == 2);
        assertEquals(View.GONE, screen.coverView.getVisibility());
        Backend.await(() -> screen.userInfo != null);
        assertEquals(View.VISIBLE, screen.authHintView.getVisibility());
        assertEquals(View.VISIBLE, screen.videoCallView.getVisibility());
    }
}
