package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.galnovo.one.activity.ChatV2AudienceActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res3.ChatV2Ids;
import backend.BackendServer;
import com.galnovo.common.custom.ratingstar.RatingStarView;

/**
 * At the end of a call (the user called a host from her profile and hung up) the rating
 * opens; the user rates it and claims the reward offered for it, which the backend adds to her coins.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationDialogTest {

    @Test
    public void ratesTheCallAndClaimsTheReward() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5551001", 1, "Ann");
        Map<String, Object> host = s.addUser("5551002", 2, "Bea");
        host.put("isauth", 1);
        user.put("coin", "500");
        user.put("vip_type", 1);
        ChatV2AudienceActivity screen = UserCallsHostTest.callFromHomeList(user, host);
        UserCallsHostTest.hangUp(screen);
        int coinsAfterCall = Integer.parseInt(String.valueOf(user.get("coin")));

        FrameLayout frame = screen.findViewById(ChatV2Ids.chat_v2_activity_content_frame);
        RatingStarView stars = frame.findViewById(ChatV2Ids.score_rating_star_view);
        UserCallsHostTest.tick(() -> stars.getVisibility() == View.VISIBLE);
        stars.setStarNumber(5);
        FlexboxLayout options = frame.findViewById(ChatV2Ids.score_options);
        assertEquals(4, options.getChildCount());
        assertEquals("Excellent", ((TextView) frame.findViewById(ChatV2Ids.score_type)).getText().toString());
        options.getChildAt(0).performClick();
        frame.findViewById(ChatV2Ids.btn_confirm).performClick();
        UserCallsHostTest.tick(() -> ShadowDialog.getLatestDialog() instanceof evaluation.ConfirmationDialog
                && ShadowDialog.getLatestDialog().isShowing());

        TextView coin = ShadowDialog.getLatestDialog().findViewById(ChatV2Ids.award_coin);
        assertEquals("+10 coins", coin.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ChatV2Ids.award_claim).performClick();
        UserCallsHostTest.tick(screen::isFinishing);
        String profile = Backend.call("User.GetBaseInfo", user, "").toJSONString();
        assertTrue(profile, profile.contains("\"coin\":\"" + (coinsAfterCall + 10) + "\""));
    }
}
