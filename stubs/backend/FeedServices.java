// Stand-in for the app's HTTP backend (the real one can't be had here): the stories (feed) services.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * topic.getTopicList: the topics a story can be filed under, each {id, name, trans}; the list is
 * kept here and grows as topics are added.
 * Story detail (FeedDetailActivity): Tweet.Detail, Tweet.GetComments, Tweet.SetComment,
 * Tweet.DelComment, Tweet.AddLike, Tweet.CancelLike, Tweet.GetGifts. Stories live in {@link #feeds};
 * comments, likes and gifts are kept per story and the counts are computed from them.
 */
final class FeedServices {
    private final Store store;
    /** Topics in the order they were added. */
    final JSONArray topics = new JSONArray();
    /** Stories by id, in the order they were posted. */
    final Map<String, JSONObject> feeds = new LinkedHashMap<>();
    /** story id -> its comments, newest first. */
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    /** story id -> uids that like it. */
    private final Map<String, LinkedHashSet<String>> likes = new LinkedHashMap<>();
    /** Gift records (type "feed", targetid = story id) are read from the gift service. */
    ChatPayServices gifts;
    private int nextFeedId = 1;
    private int nextCommentId = 1;

    private FeedServices(Store store) {
        this.store = store;
        addTopic("daily", "Daily life");
        addTopic("travel", "Travel");
        addTopic("food", "Food");
        addTopic("music", "Music");
        addTopic("selfie", "Selfie");
    }

    JSONObject addTopic(String name, String trans) {
        JSONObject t = new JSONObject(true);
        t.put("id", String.valueOf(topics.size() + 1));
        t.put("name", name);
        t.put("trans", trans);
        topics.add(t);
        return t;
    }

    static FeedServices register(Map<String, Handler> services, Store store) {
        FeedServices s = new FeedServices(store);
        services.put("topic.getTopicList", p -> s.withUser(p, user -> {
            JSONObject info = new JSONObject(true);
            info.put("list", s.topics);
            return Answer.object("", info);
        }));
        services.put("Tweet.Detail", p -> s.withUser(p, user -> {
            JSONObject feed = s.feeds.get(p.get("tweet_id"));
            return feed == null ? Answer.error(1001, "story does not exist") : Answer.ok("", s.view(feed, user));
        }));
        services.put("Tweet.GetComments", p -> s.withUser(p, user -> s.commentPage(p)));
        services.put("Tweet.SetComment", p -> s.withUser(p, user -> s.addComment(user, p)));
        services.put("Tweet.DelComment", p -> s.withUser(p, user -> s.deleteComment(user, p.get("commentid"))));
        services.put("Tweet.AddLike", p -> s.withUser(p, user -> s.like(user, p.get("tweet_id"), true)));
        services.put("Tweet.CancelLike", p -> s.withUser(p, user -> s.like(user, p.get("tweet_id"), false)));
        services.put("Tweet.GetGifts", p -> s.withUser(p, user -> s.giftPage(p)));
        return s;
    }

    /** Adds a story by user; type "image" / "video" / "text". Used by publishing and by tests. */
    JSONObject addFeed(JSONObject user, String type, String content, String topic) {
        JSONObject feed = new JSONObject(true);
        feed.put("id", String.valueOf(nextFeedId++));
        feed.put("uid", user.getString("id"));
        feed.put("content", content == null ? "" : content);
        feed.put("type", type == null ? "text" : type);
        feed.put("status", "pass");
        feed.put("topic", topic == null ? "" : topic);
        String topicName = "";
        for (Object o : topics) {
            JSONObject t = (JSONObject) o;
            if (t.getString("id").equals(topic)) {
                topicName = t.getString("trans");
            }
        }
        feed.put("topicname", topicName);
        feed.put("addtime", System.currentTimeMillis() / 1000);
        feed.put("images", new JSONArray());
        feed.put("videos", new JSONArray());
        feeds.put(feed.getString("id"), feed);
        return feed;
    }

    private static JSONObject userOf(JSONObject u) {
        JSONObject user = new JSONObject(true);
        user.put("id", u.getString("id"));
        user.put("nickname", u.getString("user_nicename"));
        user.put("avatar", u.getString("avatar"));
        user.put("avatar_thumb", u.getString("avatar"));
        user.put("isauth", u.getIntValue("isauth"));
        return user;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private List<JSONObject> feedGifts(String feedId) {
        return gifts == null ? new ArrayList<>() : gifts.giftsOn("feed", feedId);
    }

    /** The story as the viewer sees it: counts and is_like computed from the kept state. */
    JSONObject view(JSONObject feed, JSONObject viewer) {
        JSONObject out = new JSONObject(true);
        out.putAll(feed);
        String id = feed.getString("id");
        LinkedHashSet<String> likers = likes.getOrDefault(id, new LinkedHashSet<>());
        out.put("like_num", likers.size());
        out.put("is_like", likers.contains(viewer.getString("id")) ? 1 : 0);
        out.put("review_num", comments.getOrDefault(id, new ArrayList<>()).size());
        int giftNum = 0;
        for (JSONObject g : feedGifts(id)) {
            giftNum += g.getIntValue("num");
        }
        out.put("gift_num", giftNum);
        JSONObject author = store.user(feed.getString("uid"));
        out.put("user", author == null ? new JSONObject(true) : userOf(author));
        return out;
    }

    private static JSONArray page(List<JSONObject> all, Map<String, String> p) {
        int page = Math.max(1, number(p.get("page"), 1));
        int size = Math.max(1, number(p.get("size"), 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private Answer commentPage(Map<String, String> p) {
        String id = p.get("tweet_id");
        if (!feeds.containsKey(id)) {
            return Answer.error(1001, "story does not exist");
        }
        JSONObject info = new JSONObject(true);
        info.put("review", page(comments.getOrDefault(id, new ArrayList<>()), p));
        return Answer.object("", info);
    }

    /** Params: tweet_id, content, and commentid when it replies to a comment. */
    private Answer addComment(JSONObject me, Map<String, String> p) {
        String id = p.get("tweet_id");
        if (!feeds.containsKey(id)) {
            return Answer.error(1001, "story does not exist");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            return Answer.error(1002, "comment is empty");
        }
        if (content.length() > 140) {
            return Answer.error(1003, "comment is too long");
        }
        List<JSONObject> list = comments.computeIfAbsent(id, k -> new ArrayList<>());
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(nextCommentId++));
        comment.put("feedid", id);
        comment.put("content", content);
        comment.put("addtime", System.currentTimeMillis() / 1000);
        comment.put("user", userOf(me));
        String replyTo = p.get("commentid");
        if (replyTo != null && !replyTo.isEmpty()) {
            for (JSONObject c : list) {
                if (replyTo.equals(c.getString("id"))) {
                    comment.put("reply_user", c.getJSONObject("user"));
                }
            }
        }
        list.add(0, comment);
        JSONObject info = new JSONObject(true);
        info.put("review", comment);
        info.put("review_num", list.size());
        return Answer.object("", info);
    }

    /** The comment's author or the story's author may delete it. */
    private Answer deleteComment(JSONObject me, String commentId) {
        for (Map.Entry<String, List<JSONObject>> e : comments.entrySet()) {
            for (JSONObject c : e.getValue()) {
                if (c.getString("id").equals(commentId)) {
                    String owner = feeds.get(e.getKey()).getString("uid");
                    String me1 = me.getString("id");
                    if (!me1.equals(c.getJSONObject("user").getString("id")) && !me1.equals(owner)) {
                        return Answer.error(1004, "you cannot delete this comment");
                    }
                    e.getValue().remove(c);
                    JSONObject info = new JSONObject(true);
                    info.put("review_num", e.getValue().size());
                    return Answer.object("", info);
                }
            }
        }
        return Answer.error(1005, "comment does not exist");
    }

    private Answer like(JSONObject me, String feedId, boolean on) {
        if (!feeds.containsKey(feedId)) {
            return Answer.error(1001, "story does not exist");
        }
        LinkedHashSet<String> set = likes.computeIfAbsent(feedId, k -> new LinkedHashSet<>());
        if (on) {
            set.add(me.getString("id"));
        } else {
            set.remove(me.getString("id"));
        }
        JSONObject info = new JSONObject(true);
        info.put("like_num", set.size());
        info.put("is_like", on ? 1 : 0);
        return Answer.object("", info);
    }

    /** Gifts sent on a story, newest first, in the FeedGiftInfo shape {user, gift, num}. */
    private Answer giftPage(Map<String, String> p) {
        String id = p.get("tweet_id");
        if (!feeds.containsKey(id)) {
            return Answer.error(1001, "story does not exist");
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject r : feedGifts(id)) {
            JSONObject item = new JSONObject(true);
            JSONObject user = new JSONObject(true);
            user.put("id", r.getString("uid"));
            user.put("nickname", r.getString("user_nicename"));
            user.put("avatar", r.getString("avatar"));
            JSONObject gift = new JSONObject(true);
            gift.put("id", r.getString("giftid"));
            gift.put("name", r.getString("giftname"));
            gift.put("thumb", r.getString("gifticon"));
            item.put("user", user);
            item.put("gift", gift);
            item.put("num", r.getIntValue("num"));
            all.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("items", page(all, p));
        return Answer.object("", info);
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }
}
