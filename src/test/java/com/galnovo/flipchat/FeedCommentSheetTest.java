package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.dynamic.bean.DynamicBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.config.CommonAppConfig;
import app.dialog2.FeedCommentDialog;
import app.res2.IdRes;
import app.voice.VideoInputDialogFragment;
import backend.BackendServer;

/**
 * The story comments sheet (FeedCommentDialog, which no screen opens yet): it opens empty
 * for a story without comments; a comment typed in its input bar reaches the backend, and the sheet
 * reloads showing it under the commenter's name; closing the sheet stops a voice comment playing.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentSheetTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commentTypedInTheSheetShowsInIt() {
        Map<String, Object> author = server.addUser("5555001", 2, "Hanna");
        Map<String, Object> me = server.addUser("5555002", 1, "Mike");
        Map<String, Object> story = server.addFeed(String.valueOf(author.get("id")), "text", "Sunny day", null);

        Backend.signIn(me);
        Backend.loadProfileAndConfig();
        FeedCommentDialog sheet = open(story);
        DynamicBean bean = sheet.dynamicBean;
        View empty = sheet.getDialog().findViewById(IdRes.rl_comment_empty);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);

        // Tap the input: the input bar opens; type and send.
        sheet.getDialog().findViewById(IdRes.input).performClick();
        idle();
        VideoInputDialogFragment input = sheet.inputDialog;
        assertNotNull(input);
        assertEquals(bean.getId(), input.feedId);
        EditText edit = input.getDialog().findViewById(IdRes.video_input_edit);
        edit.setText("Lovely photo");
        input.getDialog().findViewById(IdRes.video_input_send).performClick();
        Backend.await(() -> sheet.adapter != null && sheet.adapter.getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Lovely photo", sheet.adapter.mList.get(0).getContent());

        View row = firstRow(sheet);
        assertEquals("Mike", ((TextView) row.findViewById(IdRes.feed_comment_name)).getText().toString());
        assertEquals("Lovely photo", ((TextView) row.findViewById(IdRes.feed_comment_content)).getText().toString());
    }

    @Test
    public void dismissingTheSheetStopsTheVoiceCommentPlaying() throws Exception {
        Map<String, Object> author = server.addUser("5555003", 2, "Hanna");
        Map<String, Object> me = server.addUser("5555004", 1, "Mike");
        Map<String, Object> story = server.addFeed(String.valueOf(author.get("id")), "text", "Sunny day", null);
        Backend.signIn(me);
        Backend.loadProfileAndConfig();
        // Mike's five-second voice reply, which this phone has played before.
        Backend.call("Dynamic.SetComment", me, "&dynamicid=" + story.get("id") + "&voice=" + server.baseUrl() + "files/hi.m4a&length=5");
        File cached = new File(CommonAppConfig.VOICE_PATH, "hi.m4a");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));

        FeedCommentDialog sheet = open(story);
        Backend.await(() -> sheet.adapter != null && sheet.adapter.getItemCount() == 1);
        firstRow(sheet).findViewById(IdRes.feed_comment_voice).performClick();
        idle();
        assertTrue(sheet.voicePlayer.playing);
        sheet.dismiss();
        idle();
        assertFalse(sheet.voicePlayer.playing);
        assertFalse(sheet.countdownHandler.hasMessages(0));
    }

    /** The comments sheet of the story, open over a screen. */
    private static FeedCommentDialog open(Map<String, Object> story) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        DynamicBean bean = new DynamicBean();
        bean.setId(String.valueOf(story.get("id")));
        bean.setUid(String.valueOf(story.get("uid")));
        FeedCommentDialog sheet = new FeedCommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("commentFeed", bean);
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "FeedCommentDialog");
        idle();
        return sheet;
    }

    private static View firstRow(FeedCommentDialog sheet) {
        RecyclerView list = findRecycler(sheet.getDialog().findViewById(IdRes.feed_view));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return list.getChildAt(0);
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
