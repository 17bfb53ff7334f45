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
 * Lists ({"tweets": [...]}, 20 a page by p): Tweet.my (own stories), Tweet.zone (a user's stories),
 * Tweet.topicList (a topic's), Tweet.Flow (all), Tweet.Attention (followed authors'). Tweet.Publish
 * adds a story, Tweet.destroy deletes one. Likes, comments and replies notify the story's author
 * (and the replied-to user) in their "feed_messages": Tweet.GetMessages pages them and marks them
 * read; Dynamic.GetUnhandledLikes / GetUnhandledComments list those not listed before the handle
 * time that Dynamic.UpdateMessageHandleTime sets.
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
    /** Who follows whom (the author's "attention" as the viewer sees it, the followed stories). */
    MatchServices follows;
    private int nextFeedId = 1;
    private int nextCommentId = 1;
    private int nextMessageId = 1;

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
        services.put("Tweet.GetMessages", p -> s.withUser(p, user -> s.messagePage(user, p)));
        services.put("Tweet.my", p -> s.withUser(p, user -> s.feedPage(user, p,
                f -> f.getString("uid").equals(user.getString("id")))));
        services.put("Tweet.zone", p -> s.withUser(p, user -> s.feedPage(user, p,
                f -> f.getString("uid").equals(p.get("anchor_id")) && "publish".equals(f.getString("status")))));
        services.put("Tweet.topicList", p -> s.withUser(p, user -> s.feedPage(user, p,
                f -> f.getString("topic").equals(p.get("topic")) && "publish".equals(f.getString("status")))));
        services.put("Tweet.Flow", p -> s.withUser(p, user -> s.feedPage(user, p,
                f -> "publish".equals(f.getString("status")))));
        services.put("Tweet.Attention", p -> s.withUser(p, user -> s.feedPage(user, p,
                f -> "publish".equals(f.getString("status")) && s.follows != null
                        && s.follows.follows(user.getString("id"), f.getString("uid")))));
        services.put("Tweet.destroy", p -> s.withUser(p, user -> s.destroy(user, p.get("id"))));
        services.put("Tweet.Publish", p -> s.withUser(p, user -> s.publish(user, p)));
        services.put("Dynamic.GetUnhandledLikes", p -> s.withUser(p, user -> s.unhandled(user, "like", "like_handle_time")));
        services.put("Dynamic.GetUnhandledComments", p -> s.withUser(p, user -> s.unhandled(user, "comment", "comment_handle_time")));
        services.put("Dynamic.UpdateMessageHandleTime", p -> s.withUser(p, user -> s.handled(user, p.get("type"))));
        return s;
    }

    /** Adds a story by user; type "image" / "video" / "text". Used by publishing and by tests. */
    JSONObject addFeed(JSONObject user, String type, String content, String topic) {
        JSONObject feed = new JSONObject(true);
        feed.put("id", String.valueOf(nextFeedId++));
        feed.put("uid", user.getString("id"));
        feed.put("content", content == null ? "" : content);
        feed.put("type", type == null ? "text" : type);
        feed.put("status", "publish");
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
        JSONObject authorView = author == null ? new JSONObject(true) : userOf(author);
        authorView.put("attention", follows != null && author != null
                && follows.follows(viewer.getString("id"), author.getString("id")) ? 1 : 0);
        out.put("user", authorView);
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
        JSONObject repliedTo = comment.getJSONObject("reply_user");
        notify(feeds.get(id).getString("uid"), me, "review", id, content);
        if (repliedTo != null && !repliedTo.getString("id").equals(feeds.get(id).getString("uid"))) {
            notify(repliedTo.getString("id"), me, "reply", id, content);
        }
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
            if (set.add(me.getString("id"))) {
                notify(feeds.get(feedId).getString("uid"), me, "like", feedId, "");
            }
        } else {
            set.remove(me.getString("id"));
        }
        JSONObject info = new JSONObject(true);
        info.put("like_num", set.size());
        info.put("is_like", on ? 1 : 0);
        return Answer.object("", info);
    }

    /** Likes (on) or unlikes a story for the video feed, as Tweet.AddLike / CancelLike do. */
    Answer setLike(JSONObject me, String feedId, boolean on) {
        return like(me, feedId, on);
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

    /**
     * Page p (from 1, 20 a page) of the stories that pass the filter, newest first, as {"tweets": [...]}
     * in the viewer's view (counts, is_like, author).
     */
    private Answer feedPage(JSONObject me, Map<String, String> p, java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : feeds.values()) {
            if (filter.test(f)) {
                all.add(0, view(f, me));
            }
        }
        Map<String, String> paging = new java.util.HashMap<>(p);
        paging.put("page", p.getOrDefault("p", p.getOrDefault("page", "1")));
        paging.put("size", "20");
        JSONObject info = new JSONObject(true);
        info.put("tweets", page(all, paging));
        return Answer.object("", info);
    }

    /** Only the author deletes a story; its comments, likes and notifications go with it. */
    Answer destroy(JSONObject me, String feedId) {
        JSONObject feed = feeds.get(feedId);
        if (feed == null) {
            return Answer.error(1001, "story does not exist");
        }
        if (!feed.getString("uid").equals(me.getString("id"))) {
            return Answer.error(1004, "you cannot delete this story");
        }
        feeds.remove(feedId);
        comments.remove(feedId);
        likes.remove(feedId);
        return Answer.object("", new JSONObject(true));
    }

    /**
     * A new story by the user: content (up to 500 characters), topic (a topic id or empty), and
     * either images (comma-separated uploaded picture URLs, up to 6) or video + video_thumb (one
     * uploaded video and its cover). A story needs text or media.
     */
    private Answer publish(JSONObject me, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        String topic = p.getOrDefault("topic", "");
        List<String> images = new ArrayList<>();
        for (String url : p.getOrDefault("images", "").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        String video = p.getOrDefault("video", "").trim();
        if (content.length() > 500) {
            return Answer.error(1003, "text is too long");
        }
        if (images.size() > 6) {
            return Answer.error(1006, "at most 6 pictures");
        }
        if (content.isEmpty() && images.isEmpty() && video.isEmpty()) {
            return Answer.error(1002, "story is empty");
        }
        if (!topic.isEmpty() && topics.stream().noneMatch(t -> topic.equals(((JSONObject) t).getString("id")))) {
            return Answer.error(1007, "no such topic");
        }
        String type = !video.isEmpty() ? "video" : !images.isEmpty() ? "image" : "text";
        JSONObject feed = addFeed(me, type, content, topic);
        for (String url : images) {
            JSONObject photo = new JSONObject(true);
            photo.put("small", url);
            photo.put("large", url);
            feed.getJSONArray("images").add(photo);
        }
        if (!video.isEmpty()) {
            JSONObject v = new JSONObject(true);
            v.put("url", video);
            v.put("cover", p.getOrDefault("video_thumb", ""));
            feed.getJSONArray("videos").add(v);
        }
        return Answer.object("", view(feed, me));
    }

    /**
     * Likes ("like") or comments ("comment": reviews and replies) on the user's stories, newest first,
     * as info[0] = [{userinfo, dynamicinfo {id, uid, content, type (0 text, 1 photos, 2 video), title
     * (the text), thumbs (photo thumbnails), video_thumb}, datetime, content}]. The screen that lists
     * them sets the handle time of its kind (Dynamic.UpdateMessageHandleTime) when it opens: what an
     * earlier list showed before that time is handled and is not listed again.
     */
    private Answer unhandled(JSONObject me, String kind, String handleKey) {
        JSONArray out = new JSONArray();
        JSONArray messages = me.getJSONArray("feed_messages");
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                JSONObject m = messages.getJSONObject(i);
                boolean isLike = "like".equals(m.getString("type"));
                if (isLike != "like".equals(kind)) {
                    continue;
                }
                JSONObject feed = feeds.get(m.getString("feedid"));
                JSONObject from = store.user(m.getString("from"));
                if (feed == null || from == null
                        || m.containsKey("listed_ms") && m.getLongValue("listed_ms") < me.getLongValue(handleKey)) {
                    continue;
                }
                m.putIfAbsent("listed_ms", System.currentTimeMillis());
                JSONObject userinfo = new JSONObject(true);
                userinfo.put("id", from.getString("id"));
                userinfo.put("user_nicename", from.getString("user_nicename"));
                userinfo.put("avatar", from.getString("avatar"));
                userinfo.put("sex", from.getIntValue("sex"));
                userinfo.put("auth", from.getIntValue("isauth"));
                JSONObject dynamic = new JSONObject(true);
                dynamic.put("id", feed.getString("id"));
                dynamic.put("uid", feed.getString("uid"));
                dynamic.put("content", feed.getString("content"));
                JSONArray images = feed.getJSONArray("images");
                JSONArray videos = feed.getJSONArray("videos");
                JSONArray thumbs = new JSONArray();
                if (images != null) {
                    for (int k = 0; k < images.size(); k++) {
                        thumbs.add(images.getJSONObject(k).getString("small"));
                    }
                }
                boolean hasVideo = videos != null && !videos.isEmpty();
                dynamic.put("type", hasVideo ? 2 : thumbs.isEmpty() ? 0 : 1);
                dynamic.put("title", feed.getString("content"));
                dynamic.put("thumbs", thumbs);
                dynamic.put("video_thumb", hasVideo ? videos.getJSONObject(0).getString("cover") : "");
                JSONObject item = new JSONObject(true);
                item.put("userinfo", userinfo);
                item.put("dynamicinfo", dynamic);
                item.put("datetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(m.getLongValue("addtime") * 1000)));
                item.put("content", m.getString("content"));
                out.add(item);
            }
        }
        JSONArray info = new JSONArray();
        info.add(out);
        return Answer.list("", info);
    }

    /** Marks the likes ("like_handle_time") or comments ("comment_handle_time") listed up to now handled. */
    private Answer handled(JSONObject me, String type) {
        if (!"like_handle_time".equals(type) && !"comment_handle_time".equals(type)) {
            return Answer.error(1008, "unknown message type");
        }
        me.put(type, System.currentTimeMillis());
        return Answer.ok("");
    }

    /**
     * Adds a story notification for the user `to` (never for one's own actions) to their
     * "feed_messages", which Tweet.GetMessageNum counts while unread.
     */
    private void notify(String to, JSONObject actor, String type, String feedId, String content) {
        JSONObject target = store.user(to);
        if (target == null || to.equals(actor.getString("id"))) {
            return;
        }
        JSONArray messages = target.getJSONArray("feed_messages");
        if (messages == null) {
            messages = new JSONArray();
            target.put("feed_messages", messages);
        }
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(nextMessageId++));
        m.put("type", type);
        m.put("content", content);
        m.put("addtime", System.currentTimeMillis() / 1000);
        m.put("from", actor.getString("id"));
        m.put("feedid", feedId);
        m.put("read", false);
        messages.add(0, m);
    }

    /** Page p (from 1, 20 a page) of the user's story notifications, newest first; they become read. */
    private Answer messagePage(JSONObject me, Map<String, String> p) {
        JSONArray messages = me.getJSONArray("feed_messages");
        List<JSONObject> all = new ArrayList<>();
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                JSONObject m = messages.getJSONObject(i);
                JSONObject feed = feeds.get(m.getString("feedid"));
                JSONObject from = store.user(m.getString("from"));
                m.put("read", true);
                if (feed == null || from == null) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                item.put("id", m.getString("id"));
                item.put("type", m.getString("type"));
                item.put("content", m.getString("content"));
                item.put("addtime", m.getLongValue("addtime"));
                item.put("user", userOf(from));
                item.put("feedInfo", view(feed, me));
                all.add(item);
            }
        }
        Map<String, String> paging = new java.util.HashMap<>(p);
        paging.put("page", p.getOrDefault("p", "1"));
        paging.put("size", "20");
        JSONObject info = new JSONObject(true);
        info.put("messages", page(all, paging));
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
