package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.config.CommonAppConfig;
import app.recharge.option.EvaluationDialog;
import app.res3.ChatV2Ids;
import backend.BackendServer;
import com.galnovo.common.custom.ratingstar.RatingStarView;

/** Job 52: the user rates a matched call, and the reward offered for it is claimed. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationDialogTest {
    private static JSONObject call(BackendServer s, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "api/public/?service=" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    @Test
    public void ratesTheCallAndClaimsTheReward() throws Exception {
        BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5551001", 1, "Ann");
        Map<String, Object> host = s.addUser("5551002", 2, "Bea");
        String uid = (String) user.get("id"), utok = (String) user.get("token");
        String hid = (String) host.get("id"), htok = (String) host.get("token");
        call(s, "Match.UserMatch&uid=" + uid + "&token=" + utok);
        String room = call(s, "Match.AnchorMatch&uid=" + hid + "&token=" + htok)
                .getJSONObject("info").getJSONObject("opp").getString("roomId");
        CommonAppConfig.getInstance().setLoginInfo(uid, utok, false);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        EvaluationDialog dialog = new EvaluationDialog(activity, frame, hid, room, "Bea", "", "01:00");
        dialog.show();
        RatingStarView stars = frame.findViewById(ChatV2Ids.score_rating_star_view);
        Backend.await(() -> stars.getVisibility() == View.VISIBLE);

        stars.setStarNumber(5);
        FlexboxLayout options = frame.findViewById(ChatV2Ids.score_options);
        assertEquals(4, options.getChildCount());
        assertEquals("Excellent", ((TextView) frame.findViewById(ChatV2Ids.score_type)).getText().toString());
        options.getChildAt(0).performClick();
        frame.findViewById(ChatV2Ids.btn_confirm).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof evaluation.ConfirmationDialog
                && ShadowDialog.getLatestDialog().isShowing());

        TextView coin = ShadowDialog.getLatestDialog().findViewById(ChatV2Ids.award_coin);
        assertEquals("+10 coins", coin.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ChatV2Ids.award_claim).performClick();
        Backend.await(activity::isFinishing);
        assertTrue(call(s, "User.GetBaseInfo&uid=" + uid + "&token=" + utok).toJSONString().contains("\"coin\":\"10\""));
    }
}
