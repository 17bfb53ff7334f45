package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.custom.EdithProgressBar;
import com.galnovo.main.activity.TransparentDialogActivity;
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
import java.util.List;
import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 48: a host gets a fast-match request: the dialog shows the user and counts down the
 * backend's fast-match waiting time; declining tells the user (action 5), answering opens the
 * host's call screen with the user's call.
 */
@RunWith(RobolectricTestRunner.class)
public class FastMatchHostDialogTest {
    private Map<String, Object> user;
    private Map<String, Object> host;

    private TransparentDialogActivity open() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        user = server.addUser("15550481", 1, "Ann");
        host = server.addUser("15550482", 2, "Bea");
        host.put("isauth", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        CommonAppConfig config = CommonAppConfig.getInstance();
        config.setLoginInfo(String.valueOf(host.get("id")), String.valueOf(host.get("token")), false);
        config.userBean = JSON.parseObject(JSON.toJSONString(host), UserBean.class);
        TIMManager.getInstance().login(String.valueOf(host.get("id")), "sig", null);

        ChatV2AnchorParam param = new ChatV2AnchorParam();
        param.audienceId = String.valueOf(user.get("id"));
        param.audienceName = "Ann";
        param.audienceAvatar = "";
        param.roomId = "room" + user.get("id");
        param.isFastMatch = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentDialogActivity.class)
                .putExtra("fastMatchParam", param);
        TransparentDialogActivity screen =
                Robolectric.buildActivity(TransparentDialogActivity.class, intent).setup().get();
        assertEquals("Ann", ((TextView) screen.findViewById(IdRes.tv_fm_name)).getText().toString());
        // The countdown runs for the backend's fast-match waiting time (8 s).
        EdithProgressBar bar = screen.findViewById(IdRes.fm_progress_bar);
        Backend.await(() -> bar.getMaxValue() == 8000);
        return screen;
    }

    @Test
    public void declineTellsTheUser() throws Exception {
        TransparentDialogActivity screen = open();
        screen.findViewById(IdRes.iv_fm_refuse).performClick();
        assertTrue(screen.isFinishing());
        String uid = String.valueOf(user.get("id"));
        Backend.await(() -> {
            try {
                return actionsSentTo(uid).contains(5);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void answerOpensTheHostCallScreen() {
        TransparentDialogActivity screen = open();
        screen.findViewById(IdRes.iv_fm_accept).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.galnovo.one.activity.ChatV2AnchorActivity", started.getComponent().getClassName());
        ChatV2AnchorParam passed = started.getParcelableExtra("chatParamAnc");
        assertEquals(String.valueOf(user.get("id")), passed.audienceId);
        assertTrue(screen.isFinishing());
    }

    private static List<Integer> actionsSentTo(String peer) throws Exception {
        Class<?> hub = Class.forName("com.tencent.imsdk.TIMStandInHub");
        Method all = hub.getDeclaredMethod("all", TIMConversation.class);
        all.setAccessible(true);
        List<Integer> actions = new java.util.ArrayList<>();
        for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer))) {
            TIMMessage m = (TIMMessage) o;
            if (m.getElement(0) instanceof TIMCustomElem) {
                JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                if ("call".equals(json.getString("method"))) {
                    actions.add(json.getIntValue("action"));
                }
            }
        }
        return actions;
    }
}
