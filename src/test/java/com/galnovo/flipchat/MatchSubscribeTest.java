package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galnovo.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import app.feed.MatchSubscribeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Outside the daily match period the Match tab shows the subscribe screen (when matching
 * opens and a countdown to it); "Remind me" subscribes the user on the backend, the countdown
 * replaces the button and the confirmation dialog opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchSubscribeTest {
    private BackendServer server;

    @After
    public void reopenMatching() {
        server.setMatchHours(0, 24);
    }

    @Test
    public void closedMatchTabSubscribesTheUser() {
        Backend.freshApp();
        server = Backend.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Map<String, Object> user = server.addUser("15550451", 1, "Ann");
        String uid = String.valueOf(user.get("id"));
        // Matching opens two hours from now, for one hour.
        int open = (LocalTime.now().getHour() + 2) % 24;
        server.setMatchHours(open, open + 1);

        MainActivity main = Screens.launch(user);
        main.clickMatchTab();
        MatchSubscribeFragment[] page = new MatchSubscribeFragment[1];
        Backend.await(() -> (page[0] = find(main)) != null && page[0].getView() != null);
        View view = page[0].getView();

        // Not subscribed yet: the button shows, the countdown box not; the period is from the
        // next opening for one hour, and the countdown runs.
        Backend.await(() -> view.findViewById(IdRes.btnSubscribe).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view.findViewById(IdRes.clCountdown).getVisibility());
        String period = ((TextView) view.findViewById(IdRes.tvPeriod)).getText().toString();
        assertTrue(period, period.matches("\\d\\d:\\d\\d:\\d\\d - \\d\\d:\\d\\d:\\d\\d"));
        Backend.await(() -> ((TextView) view.findViewById(IdRes.tvCountdownTime)).getText().length() > 0);
        assertTrue(((TextView) view.findViewById(IdRes.tvCountdownTime)).getText().toString().matches("0?[12]:\\d\\d:\\d\\d"));

        view.findViewById(IdRes.btnSubscribe).performClick();
        Backend.await(() -> server.subscribedToMatch(uid));
        Backend.await(() -> view.findViewById(IdRes.clCountdown).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(IdRes.btnSubscribe).getVisibility());
        Backend.await(() -> dialog(page[0]) != null && dialog(page[0]).getDialog() != null);
        List<String> texts = Screens.visibleTexts(dialog(page[0]).getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Subscribed"));
    }

    private static MatchSubscribeFragment find(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchSubscribeFragment && f.isResumed()) {
                return (MatchSubscribeFragment) f;
            }
        }
        return null;
    }

    private static DialogFragment dialog(Fragment owner) {
        Fragment f = owner.getChildFragmentManager().findFragmentByTag("CommonSingleButtonDialog");
        return f instanceof DialogFragment ? (DialogFragment) f : null;
    }
}
