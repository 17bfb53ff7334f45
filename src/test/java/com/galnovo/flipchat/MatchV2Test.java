package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.MatchV2AnchorParam;
import com.galnovo.main.activity.MatchV2AnchorActivity;
import com.galnovo.main.activity.MatchV2LoadingActivity;
import com.galnovo.main.activity.MatchV2SuccessActivity;
import com.galnovo.main.bean.MatchV2InfoBean;
import com.galnovo.one.activity.ChatV2AnchorActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * Legacy match v2. The host's pairing screen (route /main/MatchAnchorActivity) shows the
 * user they were paired with; "like" records the pair on the backend and tells the user over IM
 * (matchV2, action 21); "Start video" opens the host's call screen with the user. The user's
 * waiting screen moves on to the match success screen.
 */
@RunWith(RobolectricTestRunner.class)
// Nothing in the first commit starts the match v2 screens: each test opens one by its route or intent.
public class MatchV2Test {
    private static Class<?> hub() throws ClassNotFoundException {
        return Class.forName("com.tencent.imsdk.TIMStandInHub");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hostLikesThePairedUser() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> host = s.addUser("5557001", 2, "Bea");
        Map<String, Object> user = s.addUser("5557002", 1, "Ann");
        host.put("isauth", 1);
        String hostId = String.valueOf(host.get("id"));
        String userId = String.valueOf(user.get("id"));
        Backend.signIn(host);
        Backend.loadProfileAndConfig();
        TIMManager.getInstance().login(hostId, "sig", null);

        MatchV2AnchorParam paired = new MatchV2AnchorParam();
        paired.setAudienceId(userId);
        paired.setAudienceName("Ann");
        paired.setAudienceAvatar(String.valueOf(user.get("avatar")));
        paired.setAudienceGender(1);
        paired.setAudienceAge(24);
        ARouter.getInstance().build("/main/MatchAnchorActivity").withParcelable("matchV2ParamAnc", paired).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatchV2AnchorActivity.class.getName(), started.getComponent().getClassName());
        MatchV2AnchorActivity screen = Robolectric.buildActivity(MatchV2AnchorActivity.class, started).setup().get();

        assertEquals("Ann", text(screen, IdRes.match_v2_anchor_activity_user_nickname));
        assertEquals("24", text(screen, IdRes.match_v2_anchor_activity_user_age));
        assertTrue(Screens.visibleTexts(screen).contains("You matched with Ann"));

        screen.likeButton.performClick();
        Backend.await(() -> Integer.valueOf(1).equals(s.pairStatus(hostId, userId)));
        // Ann is told over IM that Bea liked her.
        Method all = hub().getDeclaredMethod("all", TIMConversation.class);
        all.setAccessible(true);
        boolean told = false;
        for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId))) {
            TIMMessage m = (TIMMessage) o;
            JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
            told |= m.isSelf() && "matchV2".equals(json.getString("method")) && json.getIntValue("action") == 21
                    && hostId.equals(json.getString("id"));
        }
        assertTrue(told);

        // "Start video" calls Ann (Live.AnchorLaunch) and opens Bea's call screen with her.
        screen.startVideoButton.performClick();
        Backend.await(screen::isFinishing);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatV2AnchorActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(userId, ((ChatV2AnchorParam) call.getParcelableExtra("chatParamAnc")).getAudienceId());
    }

    @Test
    public void waitingUserMovesOnWhenTheHostLikesThem() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5557101", 1, "Ann");
        Map<String, Object> host = s.addUser("5557102", 2, "Bea");
        String hostId = String.valueOf(host.get("id"));
        Backend.signIn(user);
        Backend.loadProfileAndConfig();
        TIMManager.getInstance().login(String.valueOf(user.get("id")), "sig", null);

        MatchV2InfoBean info = new MatchV2InfoBean();
        info.setAnchorId(hostId);
        info.setName("Bea");
        info.setAge(23);
        info.setGender(2);
        info.setIntr("Loves hiking");
        info.getLabels().add("Music");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchV2LoadingActivity.class)
                .putExtra("matchV2ParamAudMatchSuccessInfo", info);
        MatchV2LoadingActivity waiting = Robolectric.buildActivity(MatchV2LoadingActivity.class, intent).setup().get();
        List<String> shown = Screens.visibleTexts(waiting);
        assertTrue(shown.toString(), shown.contains("Bea") && shown.contains("23") && shown.contains("Loves hiking") && shown.contains("Music"));

        // Bea likes Ann on her phone: her app sends matchV2 action 21.
        JSONObject liked = new JSONObject();
        liked.put("method", "matchV2");
        liked.put("action", 21);
        liked.put("id", hostId);
        liked.put("user_nickname", "Bea");
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(liked.toJSONString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        Method receive = hub().getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
        receive.setAccessible(true);
        receive.invoke(null, hostId, String.valueOf(user.get("id")), msg);

        Backend.await(() -> waiting.isFinishing());
        Intent next = shadowOf(waiting).getNextStartedActivity();
        assertEquals(MatchV2SuccessActivity.class.getName(), next.getComponent().getClassName());
        MatchV2SuccessActivity success = Robolectric.buildActivity(MatchV2SuccessActivity.class, next).setup().get();
        assertTrue(Screens.visibleTexts(success).contains("You and Bea like each other!"));
    }
}
