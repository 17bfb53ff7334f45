package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.RechargeActivity;
import com.galnovo.main.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

/**
 * A new push token that Firebase hands the app is registered for the signed-in user; a tap
 * on a notification starts the launcher with the push's extras, and after the main screen the app
 * opens the chat with the sender (a message push) or the coin store (a recharge push).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private BackendServer server;
    private Map<String, Object> ann;

    @Before
    public void setUp() {
        Backend.freshApp();
        server = Backend.start();
        ann = server.addUser("5556301", 1, "Ann");
    }

    @Test
    public void newTokenIsRegisteredForTheUser() {
        MainActivity main = Screens.launch(ann);
        // The main screen registers the device's current token first.
        Backend.await(() -> ann.get("pushid") != null);

        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClass(main, MyFirebaseMessagingService.class)
                .putExtra("token", "fcm-token-ann-2");
        Robolectric.buildService(MyFirebaseMessagingService.class, newToken).create().startCommand(0, 1);
        Backend.await(() -> "fcm-token-ann-2".equals(ann.get("pushid")));
    }

    /** The launcher as a notification tap starts it, with the push's extras. */
    private static void tap(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        Screens.next(MainActivity.class);
    }

    @Test
    public void messagePushTapOpensTheChatWithTheSender() {
        Map<String, Object> bea = server.addUser("5556302", 2, "Bea");
        Backend.signIn(ann);
        tap("type", "text", "uid", String.valueOf(bea.get("id")));
        ChatRoomActivity chat = Screens.next(ChatRoomActivity.class);
        assertEquals(String.valueOf(bea.get("id")), chat.toUid);
        Backend.await(() -> chat.panel != null);
        assertEquals(true, Screens.visibleTexts(chat).contains("Bea"));
    }

    @Test
    public void rechargePushTapOpensTheCoinStore() {
        Backend.signIn(ann);
        tap("type", "coins_recharge");
        Screens.next(RechargeActivity.class);
    }
}
