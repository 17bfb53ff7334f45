package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.UserHomeActivityV3;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.chat.translate.MessageAdapter;
import app.feed.HotListFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Voice messages in chat: a VIP user, in a host's chat opened from her profile on Home,
 * holds the record button for over two seconds and lets go; the voice message passes the server's
 * send check and reaches the host, who opens it from her messages tab and taps it: it plays (its
 * row animated, the list held still) and when the clip ends the row and list are let go.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceMessageTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    private static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return list.getChildAt(i);
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void recordedVoiceIsSentAndPlayedByTheOtherUser() throws Exception {
        Map<String, Object> me = server.addUser("5554001", 1, "Mike");
        me.put("isvip", 1);
        Map<String, Object> her = server.addUser("5554002", 2, "Hanna");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        her.put("contain_auth_info", "1");
        her.put("auth_status", "1");
        app.AppPreferences.getInstance().putString(her.get("id") + "isClick", "clickAuthButton");

        ChatRoomActivity mine = Screens.chatFromHome(me, "Hanna");
        View record = mine.findViewById(IdRes.btn_voice_record_edit);
        touch(record, MotionEvent.ACTION_DOWN);
        assertEquals(mine.getString(R.string.im_unpress_stop), ((TextView) record).getText().toString());
        Backend.await(() -> mine.panel.voiceRecorder != null && mine.panel.voiceRecorder.recording);
        Thread.sleep(2100);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(mine.getString(R.string.im_press_say), ((TextView) record).getText().toString());

        RecyclerView myList = mine.findViewById(IdRes.recyclerView);
        Backend.await(() -> myList.getAdapter() != null && myList.getAdapter().getItemCount() == 1);
        MessageAdapter myAdapter = (MessageAdapter) myList.getAdapter();
        Backend.await(() -> !myAdapter.list.get(0).isLoading());
        assertFalse(myAdapter.list.get(0).isSendFail());
        String path = MessageAdapter.voicePath(myAdapter.list.get(0));
        assertNotNull(path);
        assertTrue(path.endsWith(".m4a"));
        mine.finish();

        // Hanna opens the app and Mike's conversation: his voice message is there; a tap plays it.
        ChatRoomActivity hers = Screens.chatFromMessages(her, "Mike");
        RecyclerView herList = hers.findViewById(IdRes.recyclerView);
        Backend.await(() -> herList.getAdapter() != null && herList.getAdapter().getItemCount() == 1);
        MessageAdapter adapter = (MessageAdapter) herList.getAdapter();
        assertFalse(adapter.list.get(0).isFromSelf());
        View voiceRow = row(herList, 0);
        assertEquals(hers.getString(R.string.chat_room_msg_voice),
                ((TextView) voiceRow.findViewById(IdRes.chat_room_msg_text)).getText().toString());

        String heard = MessageAdapter.voicePath(adapter.list.get(0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(heard), new ShadowMediaPlayer.MediaInfo(3000, 0));
        voiceRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(hers.panel.voicePlayer);
        assertTrue(hers.panel.voicePlayer.playing);
        assertNotNull(adapter.voiceLayout);
        assertTrue(adapter.voiceLayout.isAnimating());
        assertTrue(herList.isLayoutSuppressed());

        // The clip ends: the panel's VoicePlayEndListener lets the row and the list go.
        View playedRow = adapter.voiceLayout.view;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(hers.panel.voicePlayer.playing);
        assertNull(adapter.voiceLayout);
        assertFalse(herList.isLayoutSuppressed());
        assertEquals(1f, playedRow.getAlpha(), 0.001f);
    }
}
