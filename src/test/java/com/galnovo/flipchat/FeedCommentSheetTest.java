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

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dialog2.FeedCommentDialog;
import app.res2.IdRes;
import app.voice.VideoInputDialogFragment;
import backend.BackendServer;

/**
 * The story comments sheet (FeedCommentDialog, which no screen opens yet): it opens empty
 * for a story without comments; a comment typed in its input bar reaches the backend, and the sheet
 * reloads showing it under the commenter's name.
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

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();

        DynamicBean bean = new DynamicBean();
        bean.setId(String.valueOf(story.get("id")));
        bean.setUid(String.valueOf(author.get("id")));
        FeedCommentDialog sheet = new FeedCommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("commentFeed", bean);
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "FeedCommentDialog");
        idle();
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

        RecyclerView list = sheet.getDialog().findViewById(IdRes.feed_view).findViewById(IdRes.recyclerView);
        if (list == null) {
            list = findRecycler(sheet.getDialog().findViewById(IdRes.feed_view));
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        View row = list.getChildAt(0);
        assertEquals("Mike", ((TextView) row.findViewById(IdRes.feed_comment_name)).getText().toString());
        assertEquals("Lovely photo", ((TextView) row.findViewById(IdRes.feed_comment_content)).getText().toString());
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
