package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.UserHomeActivityV3;
import com.galnovo.one.activity.ChatV2AudienceActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.anchor.AudiencePlayAndPushFragment;
import app.feed.HotListFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import app.res3.ChatV2Ids;

/**
 * A user opens a host's profile from the Home list and taps "video call" (live check,
 * Live.Checklive); the call screen rings the host over IM, the host answers, the call runs, the
 * user hangs up and the rating opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCallsHostTest {
    private static Class<?> hub() throws Exception {
        return Class.forName("com.tencent.imsdk.TIMStandInHub");
    }

    /** A call command from the host's app to the user. */
    static void fromHost(String hostId, String userId, JSONObject command) throws Exception {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(command.toJSONString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        Method receive = hub().getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
        receive.setAccessible(true);
        receive.invoke(null, hostId, userId, msg);
    }

    /** The call commands the user's app sent to the host. */
    static List<JSONObject> sentTo(String hostId) throws Exception {
        Method all = hub().getDeclaredMethod("all", TIMConversation.class);
        all.setAccessible(true);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, hostId))) {
            TIMMessage m = (TIMMessage) o;
            if (m.isSelf() && m.getElement(0) instanceof TIMCustomElem) {
                JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                if ("call".equals(json.getString("method"))) {
                    out.add(json);
                }
            }
        }
        return out;
    }

    private static boolean sentAction(String hostId, int action) {
        try {
            for (JSONObject json : sentTo(hostId)) {
                if (json.getIntValue("action") == action) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the launcher: the Home list, the host's profile, "video call"; the host answers on her
     * phone (Live.AnchorAnswer, IM action 4). Returns the connected call screen.
     */
    static ChatV2AudienceActivity callFromHomeList(Map<String, Object> user, Map<String, Object> host) throws Exception {
        String uid = (String) user.get("id");
        String hid = (String) host.get("id");
        // Camera, microphone and storage were allowed before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.launch(user);
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) main.getPage(MainActivity.TAB_HOME);
        Backend.await(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() > 0);
        HotListFragment list = (HotListFragment) home.pagerAdapter.getItem(0);
        Backend.await(() -> list.getView() != null && Screens.visibleTexts(list.getView()).contains(host.get("user_nicename")));
        RecyclerView rows = list.refreshView.mRecyclerView;
        View card = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(IdRes.name_tv);
            if (name != null && String.valueOf(host.get("user_nicename")).contentEquals(name.getText())) {
                card = rows.getChildAt(i);
            }
        }
        assertNotNull(card);
        // The profile's call button pulses endlessly: from here frames run only as time moves on.
        ShadowChoreographer.setPaused(true);
        card.performClick();
        UserHomeActivityV3 profile = Screens.next(UserHomeActivityV3.class);
        View callButton = profile.findViewById(IdRes.user_home_v3_activity_video_call_button);
        tick(() -> callButton.isShown() && callButton.hasOnClickListeners() && profile.userBean != null);
        callButton.performClick();
        tick(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChatV2AudienceActivity screen = Screens.next(ChatV2AudienceActivity.class);

        // The call screen rings the host (IM action 0 with the room of the live check).
        AudiencePlayAndPushFragment callScreen = (AudiencePlayAndPushFragment) screen.getChatDialog();
        assertNotNull(callScreen);
        tick(() -> sentAction(hid, 0));
        String room = callScreen.getMRoomId();
        assertEquals(room, sentTo(hid).get(0).getString("showid"));

        // The host answers on her phone: the backend starts the call and her app tells the user (action 4).
        JSONObject answer = Backend.call("Live.AnchorAnswer", host, "&touid=" + uid + "&roomid=" + room);
        assertEquals(0, answer.getIntValue("code"));
        JSONObject answered = new JSONObject();
        answered.put("method", "call");
        answered.put("action", 4);
        answered.put("pull", answer.getJSONArray("info").getJSONObject(0).getString("zego_stream_id"));
        answered.put("platform", "Android");
        fromHost(hid, uid, answered);
        tick(() -> callScreen.getMChargeMode() == 1);
        assertTrue(sentAction(hid, 10));
        return screen;
    }

    /**
     * Waits for the app while animation frames run only as time moves on (16 ms a step): the
     * profile's call button pulses endlessly, which would keep a plain wait running frames forever.
     */
    static void tick(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 12000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user hangs up and confirms the "end this call?" dialog. */
    static void hangUp(ChatV2AudienceActivity screen) {
        screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_hang_up_button).performClick();
        tick(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        tick(() -> screen.getEvaluationDialog() != null);
    }

    @Test
    public void userCallsHostTalksHangsUpAndRates() throws Exception {
        Backend.freshApp();
        backend.BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5554001", 1, "Ann");
        Map<String, Object> host = s.addUser("5554002", 2, "Bea");
        host.put("isauth", 1);
        user.put("coin", "500");
        user.put("vip_type", 1);

        ChatV2AudienceActivity screen = callFromHomeList(user, host);
        TextView name = screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_name);
        assertEquals("Bea", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_timer_group).getVisibility());

        // She types two lines, the second before the IM has answered the first: both show as sent.
        AudiencePlayAndPushFragment callScreen = (AudiencePlayAndPushFragment) screen.getChatDialog();
        for (String line : new String[] {"Hi", "Can you hear me?"}) {
            callScreen.getMEditText().setText(line);
            callScreen.getMEditText().onEditorAction(EditorInfo.IME_ACTION_SEND);
        }
        RecyclerView chat = callScreen.getMRecyclerView();
        assertTrue(Screens.rows(chat).toString(), Screens.rows(chat).contains("Ann: Can you hear me?"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Screens.rows(chat);
        for (int position = 1; position <= 2; position++) {
            View row = chat.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(View.GONE, row.findViewById(IdRes.loading).getVisibility());
        }

        // The user hangs up and confirms: the backend ends the call and the rating opens.
        hangUp(screen);
        tick(() -> !s.inCall((String) user.get("id")));
        ViewGroup frame = screen.findViewById(ChatV2Ids.chat_v2_activity_content_frame);
        assertTrue(Screens.visibleTexts(frame).toString(), Screens.visibleTexts(frame).contains("Rate this call"));
    }

    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
