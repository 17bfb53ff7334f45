package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.TopicStoryActivity;
import com.galnovo.main.adapter.MainStoryItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * The topic chip of a story's detail opens the topic's page, which lists the published
 * stories of that topic only; a story tapped there opens its detail, and a story reported there
 * is the one the report names.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicStoryTest {

    private static void photoStory(BackendServer server, String uid, String text, String topic) {
        JSONObject photo = new JSONObject();
        photo.put("small", "http://127.0.0.1/s.jpg");
        photo.put("large", "http://127.0.0.1/l.jpg");
        ((JSONObject) server.addFeed(uid, "image", text, topic)).getJSONArray("images").add(photo);
    }

    @Test
    public void theTopicsStoriesAreListed() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550201", 1, "Ben");
        Map<String, Object> author = server.addUser("15550202", 2, "Amy");
        String authorId = String.valueOf(author.get("id"));
        photoStory(server, authorId, "Beach day in Lisbon", "2");
        photoStory(server, authorId, "Pasta night", "3");
        photoStory(server, authorId, "Mountains at dawn", "2");

        MainActivity main = Screens.launch(me);
        FeedDetailFromTopicTest.storyRow(main, "Mountains at dawn").performClick();
        FeedDetailActivity detail = Screens.next(FeedDetailActivity.class);
        detail.findViewById(IdRes.tv_topic).performClick();
        TopicStoryActivity page = Screens.next(TopicStoryActivity.class);
        MainStoryItemAdapter adapter = TopicStoryActivity.getStoryAdapter(page);
        Backend.await(() -> adapter.getItemCount() == 2);

        RecyclerView list = page.findViewById(IdRes.recyclerView);
        List<String> texts = Screens.rows(list);
        assertTrue(Screens.visibleTexts(page).contains("Travel"));
        assertTrue(texts.contains("Beach day in Lisbon"));
        assertTrue(texts.contains("Mountains at dawn"));
        assertFalse(texts.contains("Pasta night"));
        assertTrue(texts.contains("Amy"));
        assertEquals("2", adapter.getFeeds().get(0).getTopic());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FeedDetailActivity other = Screens.next(FeedDetailActivity.class);
        assertTrue(Screens.visibleTexts(other).contains(adapter.getFeeds().get(1).getContent()));

        // Each story reported from the page is the one the report is filed against.
        Screens.reportEachStory(list, page.getSupportFragmentManager(), server,
                List.of(adapter.getFeeds().get(0).getId(), adapter.getFeeds().get(1).getId()));
    }
}
