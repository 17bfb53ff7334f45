// Stand-in for the app's HTTP backend (the real one can't be had here): the comments of the old
// story comments sheet (FeedCommentDialog, through net.melsatia.CommentApi), with voice replies.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Comments on a story (the stories FeedServices keeps), each either text or a voice clip (voiceLink,
 * voiceDuration in seconds), and replies under a top comment.
 * Dynamic.GetComments (dynamicid, p: 20 top comments a page, newest first) answers
 * {"comments": count of all, "commentlist": [comment, with its first reply in childList and
 * replys = its reply count]}; Dynamic.GetReplys (commentid, last_replyid, p) answers {"lists": the
 * next replies after last_replyid, oldest first, up to 10}; Dynamic.SetComment (dynamicid,
 * content or voice + length, and commentid to reply to a comment) adds one and answers
 * {"comments": count, "comment": it}.
 */
final class DynamicCommentServices {
    private final Store store;
    private final FeedServices feeds;
    /** story id -> top comments, newest first; each keeps its replies, oldest first. */
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> replies = new LinkedHashMap<>();
    private int nextId = 1;

    private DynamicCommentServices(Store store, FeedServices feeds) {
        this.store = store;
        this.feeds = feeds;
    }

    static DynamicCommentServices register(Map<String, Handler> services, Store store, FeedServices feeds) {
        DynamicCommentServices s = new DynamicCommentServices(store, feeds);
        services.put("Dynamic.GetComments", p -> s.withUser(p, user -> s.comments(p)));
        services.put("Dynamic.GetReplys", p -> s.withUser(p, user -> s.replies(p)));
        services.put("Dynamic.SetComment", p -> s.withUser(p, user -> s.add(user, p)));
        return s;
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    private int count(String storyId) {
        int n = 0;
        for (JSONObject c : comments.getOrDefault(storyId, new ArrayList<>())) {
            n += 1 + replies.getOrDefault(c.getString("id"), new ArrayList<>()).size();
        }
        return n;
    }

    private Answer comments(Map<String, String> p) {
        String id = p.get("dynamicid");
        if (id == null || !feeds.feeds.containsKey(id)) {
            return Answer.error(1001, "story does not exist");
        }
        List<JSONObject> all = comments.getOrDefault(id, new ArrayList<>());
        int page = Math.max(1, number(p.get("p"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
            JSONObject c = (JSONObject) all.get(i).clone();
            List<JSONObject> own = replies.getOrDefault(c.getString("id"), new ArrayList<>());
            c.put("replys", own.size());
            JSONArray first = new JSONArray();
            if (!own.isEmpty()) {
                first.add(own.get(0));
            }
            c.put("childList", first);
            list.add(c);
        }
        JSONObject info = new JSONObject(true);
        info.put("comments", String.valueOf(count(id)));
        info.put("commentlist", list);
        return Answer.ok("", info);
    }

    private Answer replies(Map<String, String> p) {
        List<JSONObject> own = replies.getOrDefault(p.get("commentid"), new ArrayList<>());
        String after = p.get("last_replyid");
        int start = 0;
        for (int i = 0; i < own.size(); i++) {
            if (own.get(i).getString("id").equals(after)) {
                start = i + 1;
            }
        }
        JSONArray list = new JSONArray();
        for (int i = start; i < Math.min(own.size(), start + 10); i++) {
            list.add(own.get(i));
        }
        JSONObject info = new JSONObject(true);
        info.put("lists", list);
        return Answer.ok("", info);
    }

    private Answer add(JSONObject me, Map<String, String> p) {
        String id = p.get("dynamicid");
        if (id == null || !feeds.feeds.containsKey(id)) {
            return Answer.error(1001, "story does not exist");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        String voice = p.get("voice") == null ? "" : p.get("voice");
        if (content.isEmpty() && voice.isEmpty()) {
            return Answer.error(1002, "comment is empty");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(nextId++));
        comment.put("uid", me.getString("id"));
        comment.put("dynamicid", id);
        comment.put("content", content);
        comment.put("voiceLink", voice);
        comment.put("voiceDuration", voice.isEmpty() ? "0" : String.valueOf(Math.max(1, number(p.get("length"), 1))));
        comment.put("addtime", System.currentTimeMillis() / 1000);
        JSONObject user = new JSONObject(true);
        user.put("id", me.getString("id"));
        user.put("user_nicename", me.getString("user_nicename"));
        user.put("avatar", me.getString("avatar"));
        comment.put("userinfo", user);
        String replyTo = p.get("commentid");
        if (replyTo != null && !replyTo.isEmpty()) {
            // A reply to a reply goes under the same top comment.
            String top = topOf(id, replyTo);
            if (top == null) {
                return Answer.error(1003, "comment does not exist");
            }
            comment.put("parentid", top);
            replies.computeIfAbsent(top, k -> new ArrayList<>()).add(comment);
        } else {
            comments.computeIfAbsent(id, k -> new ArrayList<>()).add(0, comment);
        }
        JSONObject info = new JSONObject(true);
        info.put("comments", String.valueOf(count(id)));
        info.put("comment", comment);
        return Answer.ok("", info);
    }

    private String topOf(String storyId, String commentId) {
        for (JSONObject c : comments.getOrDefault(storyId, new ArrayList<>())) {
            String top = c.getString("id");
            if (top.equals(commentId)) {
                return top;
            }
            for (JSONObject r : replies.getOrDefault(top, new ArrayList<>())) {
                if (r.getString("id").equals(commentId)) {
                    return top;
                }
            }
        }
        return null;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
