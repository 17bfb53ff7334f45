package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.welsario.WelsaRioPhotoActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.RechargeDialogActivity;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.feed.HotListFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A host's profile opened from the Home tab shows her name and photos, files each of her stories'
 * reports against that story, and follows her;
 * her private photo opens burn-after-reading, asks for coins when they are short, and unlocks when paid.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {
    private Map<String, Object> me;
    private Map<String, Object> host;
    private BackendServer server;

    @Before
    public void users() {
        Backend.freshApp();
        server = Backend.start();
        me = server.addUser("15550271", 1, "Tom");
    }

    /** A verified host who speaks English, with two wall photos. */
    private void host(String phone, String name) {
        host = server.addUser(phone, 2, name);
        host.put("isauth", 1);
        host.put("language", "1");
        JSONArray walls = new JSONArray();
        for (String id : new String[] {"w1", "w2"}) {
            JSONObject wall = new JSONObject();
            wall.put("id", id);
            wall.put("thumb", "http://127.0.0.1/" + id + ".jpg");
            walls.add(wall);
        }
        host.put("wall_photos", walls);
    }

    @After
    public void unpause() {
        ShadowChoreographer.setPaused(false);
    }

    /** Home tab, the language list the host speaks, a tap on her card: her profile. */
    private UserHomeActivityV3 openProfile(String name) {
        MainActivity main = Screens.launch(me);
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) main.getPage(MainActivity.TAB_HOME);
        Backend.await(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() > 1);
        home.pager.setCurrentItem(1);
        HotListFragment english = (HotListFragment) home.pagerAdapter.getItem(1);
        Backend.await(() -> english.getView() != null && Screens.rows(english.refreshView.mRecyclerView).contains(name));
        RecyclerView list = english.refreshView.mRecyclerView;
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains(name)) {
                card = list.getChildAt(i);
            }
        }
        assertNotNull(card);
        card.performClick();
        // The call button's pulse restarts itself forever, so from here frames run only as the
        // clock moves (waitFor), not all at once in each idle().
        ShadowChoreographer.setPaused(true);
        return Screens.next(UserHomeActivityV3.class);
    }

    /** As Backend.await, but moving the clock a frame at a time. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 12000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void profileShowsHostAndFollowIsRecorded() throws Exception {
        host("15550272", "Miranda");
        server.addFeed(String.valueOf(host.get("id")), "text", "Morning run", "1");
        server.addFeed(String.valueOf(host.get("id")), "text", "Sunset walk", "1");
        me.put("coin", "100");
        Backend.call("Gift.SendGift", me, "&touid=" + host.get("id") + "&giftid=1&giftcount=3");
        UserHomeActivityV3 page = openProfile("Miranda");
        TextView name = page.findViewById(IdRes.user_home_v3_activity_top_bar_nickname);
        waitFor(() -> "Miranda".equals(name.getText().toString()));
        // Below: her name, the language she speaks and her story; further down, the 3 roses she got.
        waitFor(() -> Screens.visibleTexts(page.getBottomView()).containsAll(List.of("Miranda", "English ", "Sunset walk")));
        View info = Screens.find(page.getBottomView(), "I speak");
        while (!(info instanceof RecyclerView)) info = (View) info.getParent();
        assertTrue(Screens.rows((RecyclerView) info).containsAll(List.of("Gifts", "3")));
        // Each of her stories reported from the profile is the one the report is filed against.
        View story = Screens.find(page.getBottomView(), "Sunset walk");
        while (!(story instanceof RecyclerView)) story = (View) story.getParent();
        Screens.reportEachStory((RecyclerView) story, page.getSupportFragmentManager(), server,
                List.of(page.getFeedAdapter().getFeeds().get(0).getId(), page.getFeedAdapter().getFeeds().get(1).getId()));
        ViewPager photos = page.findViewById(IdRes.user_home_v3_top_layout_viewPager);
        assertEquals(2, photos.getAdapter().getCount());

        // Selected means "not following yet"; a tap follows and the backend records it.
        ImageView follow = page.findViewById(IdRes.user_home_v3_activity_follow_button);
        assertTrue(follow.isSelected());
        follow.performClick();
        waitFor(() -> !follow.isSelected());
        waitFor(() -> server.follows(String.valueOf(me.get("id")), String.valueOf(host.get("id"))));
    }

    @Test
    public void privatePhotoAsksForCoinsThenUnlocksWhenPaid() {
        host("15550273", "Zoella");
        server.addPrivateMedia("photo", String.valueOf(host.get("id")), "http://127.0.0.1/secret.jpg", 30).put("duration", 10);
        me.put("coin", "20");
        UserHomeActivityV3 page = openProfile("Zoella");
        RecyclerView album = page.findViewById(IdRes.user_home_v3_top_layout_private_album_recyclerView);
        // The photo, then the load-more footer.
        waitFor(() -> {
            Screens.rows(album);
            return album.getChildCount() == 2;
        });
        album.getChildAt(0).performClick();
        WelsaRioPhotoActivity photo = Screens.next(WelsaRioPhotoActivity.class);
        TextView price = photo.findViewById(IdRes.burn_after_reading_photo_activity_price);
        assertTrue(price.getText().toString(), price.getText().toString().contains("30"));

        // 20 coins are not enough for 30: the top-up sheet opens and the photo stays locked.
        View blur = photo.findViewById(IdRes.burn_after_reading_photo_activity_blur_bg);
        blur.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Screens.next(RechargeDialogActivity.class);
        assertEquals("20", me.get("coin"));
        View content = photo.findViewById(IdRes.burn_after_reading_photo_activity_image_content_group);
        assertFalse(content.getVisibility() == View.VISIBLE);

        // With 100 coins the same tap pays 30 and shows the photo.
        me.put("coin", "100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        blur.performClick();
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("70", me.get("coin"));
        assertEquals(View.GONE, blur.getVisibility());
        // Ten seconds later the photo is burned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(photo.getBurned());
        assertFalse(content.getVisibility() == View.VISIBLE);
    }
}
