package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.FansActivity;
import com.galnovo.main.activity.FollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The following list shows whom I follow and unfollows after the confirmation dialog; the
 * followers list shows who follows me.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    /** One follow as the user's own app sends it (User.SetAttent). */
    private static void follow(Map<String, Object> user, Map<String, Object> to) throws Exception {
        assertEquals(0, Backend.call("User.SetAttent", user, "&touid=" + to.get("id")).getIntValue("code"));
    }

    private static View rowOf(RecyclerView list, String name) {
        Screens.rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Screens.visibleTexts(child).contains(name)) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void followingListUnfollowsAfterConfirmingAndFollowersAreListed() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> tom = server.addUser("15550381", 1, "Tom");
        Map<String, Object> mia = server.addUser("15550382", 2, "Mia");
        Map<String, Object> ann = server.addUser("15550383", 2, "Ann");
        Map<String, Object> bob = server.addUser("15550384", 1, "Bob");
        follow(tom, mia);
        follow(tom, ann);
        follow(ann, tom);
        follow(bob, tom);
        Backend.signIn(tom);

        // Nothing in the first commit starts FollowActivity or FansActivity, so both are opened by intent.
        FollowActivity following = Robolectric.buildActivity(FollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)).setup().get();
        RecyclerView list = following.findViewById(IdRes.follow_list);
        Backend.await(() -> Screens.rows(list).contains("Mia") && Screens.rows(list).contains("Ann"));
        assertTrue(Screens.visibleTexts(following).contains("Following"));

        // Mia's row: the button says Unfollow; a tap asks first, and confirming unfollows.
        View miaRow = rowOf(list, "Mia");
        TextView button = miaRow.findViewById(IdRes.btn_follow);
        assertEquals("Unfollow", button.getText().toString());
        Thread.sleep(600); // AppUtil.isFastClick drops a tap within 500 ms of the previous one
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) following.getSupportFragmentManager().findFragmentByTag("UnfollowTipDialog");
        assertNotNull(ask);
        Dialog dialog = ask.getDialog();
        assertEquals("Unfollow Mia?", ((TextView) dialog.findViewById(IdRes.tv_tip_content)).getText().toString());
        dialog.findViewById(IdRes.btnQuit).performClick();
        Backend.await(() -> "Follow".equals(((TextView) rowOf(list, "Mia").findViewById(IdRes.btn_follow)).getText().toString()));
        assertFalse(server.follows(String.valueOf(tom.get("id")), String.valueOf(mia.get("id"))));
        assertTrue(server.follows(String.valueOf(tom.get("id")), String.valueOf(ann.get("id"))));

        // The followers list: Ann and Bob follow Tom, Mia never did.
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansActivity.class)).setup().get();
        RecyclerView fansList = fans.findViewById(IdRes.follow_list);
        Backend.await(() -> Screens.rows(fansList).contains("Ann") && Screens.rows(fansList).contains("Bob"));
        assertFalse(Screens.rows(fansList).contains("Mia"));
    }
}
