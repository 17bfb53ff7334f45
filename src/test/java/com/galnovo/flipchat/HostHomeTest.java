package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.one.activity.ChatV2AnchorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.feed.MainHomeAnchorFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A verified host's Home tab has the contacts / online / new-users lists (Home.GetMalelist);
 * the contacts list shows the users who follow her, and its call button starts her call screen
 * with that user (Live.AnchorLaunch), where her answer starts the charged call, or shows
 * the "too many calls" notice the backend answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HostHomeTest {

    /** An approved host who has seen her approval: the launcher opens the main screen for her. */
    private BackendServer server;
    private Map<String, Object> hana;
    private Map<String, Object> ann;

    @Before
    public void setUp() throws Exception {
        Backend.freshApp();
        server = Backend.start();
        hana = server.addUser("15551201", 2, "Hana");
        Backend.approvedHost(hana);
        ann = server.addUser("15551202", 1, "Ann");
        server.addUser("15551203", 1, "Olly");
        // Ann follows Hana, so she is one of Hana's contacts; Olly is not.
        Backend.call("User.SetAttent", ann, "&touid=" + hana.get("id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lays a view out full screen, as the phone does (a pager adds its pages in a layout pass). */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Hana's Home tab, its contacts list once Ann's card is in it, and that card. */
    private View annsCard(MainActivity main) {
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) main.getPage(MainActivity.TAB_HOME);
        assertTrue(home.isAuthorized);
        List<String> tabs = Screens.visibleTexts(home.mContentView);
        assertTrue(tabs.toString(), tabs.contains(main.getString(app.res2.StringRes.main_my_contact)));
        assertTrue(tabs.toString(), tabs.contains(main.getString(app.res2.StringRes.main_online)));
        MainHomeAnchorFragment contacts = (MainHomeAnchorFragment) home.pagerAdapter.getItem(0);
        Backend.await(() -> {
            layOut(home.mContentView);
            return contacts.getView() != null;
        });
        RecyclerView list = ((CommonRefreshView) contacts.requireView().findViewById(IdRes.refreshView)).mRecyclerView;
        Backend.await(() -> Screens.rows(list).contains("Ann"));
        assertFalse(Screens.rows(list).contains("Olly"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains("Ann")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card for Ann");
    }

    @Test
    public void callsAContactFromTheHomeTab() throws Exception {
        ann.put("coin", "500");
        MainActivity main = Screens.launch(hana);
        View card = annsCard(main);

        card.findViewById(IdRes.iv_home_call).performClick();
        ChatV2AnchorActivity call = Screens.next(ChatV2AnchorActivity.class);
        ChatV2AnchorParam param = call.getIntent().getParcelableExtra("chatParamAnc");
        assertEquals(String.valueOf(ann.get("id")), param.getAudienceId());
        assertEquals("Ann", param.getAudienceName());
        // Ann answers on her phone (action 10 with her stream): Hana's app charges the first minute and the call goes on.
        JSONObject answered = new JSONObject();
        answered.put("method", "call");
        answered.put("action", 10);
        answered.put("pull", param.getRoomId() + "_" + ann.get("id"));
        HostAnswersCallTest.fromUser(String.valueOf(ann.get("id")), String.valueOf(hana.get("id")), answered);
        Backend.await(() -> Integer.parseInt(String.valueOf(ann.get("coin"))) < 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.getEvaluationDialog() == null);
    }

    @Test
    public void tooManyCallsShowTheBackendsNotice() throws Exception {
        // Hana has already started five calls this minute.
        for (int i = 0; i < 5; i++) {
            Map<String, Object> other = server.addUser("1555121" + i, 1, "U" + i);
            Backend.call("Live.AnchorLaunch", hana, "&touid=" + other.get("id"));
        }
        MainActivity main = Screens.launch(hana);
        View card = annsCard(main);

        card.findViewById(IdRes.iv_home_call).performClick();
        Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag("AnchorCallTooMuchDialog") != null);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AnchorCallTooMuchDialog")).getDialog();
        assertNotNull(dialog);
        assertTrue(Screens.visibleTexts(dialog.getWindow().getDecorView())
                .contains("You have started too many calls, please wait a minute"));

        // The message button opens the chat with Ann instead.
        card.findViewById(IdRes.iv_home_message).performClick();
        ChatRoomActivity chat = Screens.next(ChatRoomActivity.class);
        assertEquals(String.valueOf(ann.get("id")), chat.getIntent().getStringExtra(ChatRoomActivity.EXTRA_TO_UID));
    }
}
