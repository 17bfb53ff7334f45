package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MatchAudienceActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import im.zego.zegoexpress.ZegoCloud;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;

/**
 * A match goes on as a paid deep chat: a user with coins is matched with a host from the
 * Match tab; when the free time is over the user's app takes the deep chat (Live.AcceptDeepChat)
 * and tells the host (matchV3 action 39 with the new room); the host's app answers
 * (Live.AnchorAnswer, action 42) and the user's app charges the first minute (Live.TimeCharge).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepChatTest {

    @Test
    public void freeTimeOverTurnsTheMatchIntoAPaidChat() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550421", 1, "Ann");
        Map<String, Object> bea = server.addUser("15550422", 2, "Bea");
        bea.put("isauth", 1);
        me.put("coin", "500");
        String uid = String.valueOf(me.get("id"));
        String hid = String.valueOf(bea.get("id"));
        assertEquals(1009, Backend.call("Match.AnchorMatch", bea, "").getIntValue("code"));

        RandomMatchTest.startMatchingFromTab(me);
        MatchAudienceActivity match = Screens.next(MatchAudienceActivity.class);
        Backend.await(() -> match.matchInfo != null);
        String matchRoom = match.matchInfo.getRoomId();

        // Bea's phone joins the match room and sends her video.
        ZegoCloud.Endpoint beaPhone = new ZegoCloud.Endpoint() {
            final ZegoUser user = new ZegoUser(hid, "Bea");

            @Override
            public ZegoUser user() {
                return user;
            }

            @Override
            public void onUsersChanged(String roomId, boolean added, List<ZegoUser> users) {
            }

            @Override
            public void onStreamsChanged(String roomId, boolean added, List<ZegoStream> streams) {
            }

            @Override
            public void onCommand(String roomId, ZegoUser from, String command) {
            }
        };
        ZegoCloud.join(matchRoom, beaPhone);
        assertTrue(ZegoCloud.publish(matchRoom, beaPhone, match.matchInfo.getPlayStreamId(), 15, 800));

        // The free 30 seconds pass (animation frames run only as time moves on).
        ShadowChoreographer.setPaused(true);
        JSONObject[] accepted = new JSONObject[1];
        for (int i = 0; i < 60 && (accepted[0] = sent(hid, 39)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        UserCallsHostTest.tick(() -> (accepted[0] = sent(hid, 39)) != null);
        assertEquals(matchRoom, accepted[0].getString("zego_room_id"));
        String deepRoom = accepted[0].getString("match_real_zego_room_id");
        assertTrue(deepRoom, deepRoom.startsWith("deep"));

        // Bea's app answers the deep chat and tells Ann's (action 42): the first minute is charged.
        assertEquals(0, Backend.call("Live.AnchorAnswer", bea, "&touid=" + uid + "&roomid=" + deepRoom).getIntValue("code"));
        JSONObject answered = new JSONObject();
        answered.put("method", "matchV3");
        answered.put("action", 42);
        answered.put("zego_room_id", matchRoom);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(answered.toJSONString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        Method receive = hub().getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
        receive.setAccessible(true);
        receive.invoke(null, hid, uid, msg);
        UserCallsHostTest.tick(() -> "440".equals(String.valueOf(me.get("coin"))));
    }

    private static Class<?> hub() throws ClassNotFoundException {
        return Class.forName("com.tencent.imsdk.TIMStandInHub");
    }

    /** The matchV3 command with this action that the user's app sent to peer, or null. */
    private static JSONObject sent(String peer, int action) {
        try {
            Method all = hub().getDeclaredMethod("all", TIMConversation.class);
            all.setAccessible(true);
            for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer))) {
                TIMMessage m = (TIMMessage) o;
                if (m.isSelf() && m.getElement(0) instanceof TIMCustomElem) {
                    JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                    if ("matchV3".equals(json.getString("method")) && json.getIntValue("action") == action) {
                        return json;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
