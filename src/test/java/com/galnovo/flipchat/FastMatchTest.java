package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.FastMatchConfigBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.FastMatchAudienceActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.AppRouter;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Fast match, user side. The user starts a fast match, the backend pairs them with an
 * online host whose card (name, followers) shows; "Chat" checks the host's line and sends the call
 * invite to the host over IM.
 */
@RunWith(RobolectricTestRunner.class)
public class FastMatchTest {

    @Test
    public void pairsWithAHostAndInvitesThem() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> user = server.addUser("15550471", 1, "Ann");
        Map<String, Object> host = server.addUser("15550472", 2, "Bea");
        user.put("coin", "500");
        String uid = String.valueOf(user.get("id"));
        String hid = String.valueOf(host.get("id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        CommonAppConfig config = CommonAppConfig.getInstance();
        config.setLoginInfo(uid, String.valueOf(user.get("token")), false);
        config.userBean = JSON.parseObject(JSON.toJSONString(user), UserBean.class);
        TIMManager.getInstance().login(uid, "sig", null);

        FastMatchConfigBean matchConfig = new FastMatchConfigBean();
        matchConfig.setMatching_user_count(12);
        matchConfig.setMatch_coin("60");
        // Nothing in the first commit calls openFastMatch: the screen is opened by it here.
        AppRouter.openFastMatch(null, null, matchConfig);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        FastMatchAudienceActivity screen =
                Robolectric.buildActivity(FastMatchAudienceActivity.class, started).setup().get();
        TextView users = screen.findViewById(IdRes.fast_match_enter_fragment_match_user_number);
        assertEquals("12", users.getText().toString());

        // "Fast match": the request goes out half a second later and a host is paired.
        screen.findViewById(IdRes.fast_match_enter_fragment_continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView name = screen.findViewById(IdRes.fast_match_enter_fragment_matched_anchor_name);
        Backend.await(() -> "Bea".contentEquals(name.getText()));
        TextView chat = screen.findViewById(IdRes.fast_match_enter_fragment_continue_button);
        assertEquals("Chat", chat.getText().toString());

        // "Chat": the live check opens a call room and the host gets the call invite (action 0).
        chat.performClick();
        Backend.await(() -> server.inCall(hid));
        Backend.await(() -> {
            try {
                return invitesTo(hid) > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The call invites (method "call", action 0) sent to peer over IM. */
    private static int invitesTo(String peer) throws Exception {
        Class<?> hub = Class.forName("com.tencent.imsdk.TIMStandInHub");
        Method all = hub.getDeclaredMethod("all", TIMConversation.class);
        all.setAccessible(true);
        int count = 0;
        for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer))) {
            TIMMessage m = (TIMMessage) o;
            if (m.getElement(0) instanceof TIMCustomElem) {
                JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                if ("call".equals(json.getString("method")) && json.getIntValue("action") == 0
                        && json.getBooleanValue("is_fast_match")) {
                    count++;
                }
            }
        }
        return count;
    }
}
