// Part of the backend stand-in (see BackendServer): the short-video feed of the Videos tab.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The video feed is made of the published video stories (Tweet.Publish with a video): Video.GetFeedVideos
 * (type 0 = by authors the viewer follows, 1 = all; page p of 20, newest first) lists them as video
 * items {id, uid, title, type 2, href, video_thumb, likes, islike, userinfo {id, user_nicename, avatar,
 * attent}}; Video.AddLike (videoid) likes the video, or takes the like back when already liked, and
 * answers {nums, islike}. Likes are the stories' likes, so both lists agree.
 */
final class VideoFeedServices {
    private final Store store;
    private final FeedServices feeds;

    private VideoFeedServices(Store store, FeedServices feeds) {
        this.store = store;
        this.feeds = feeds;
    }

    static VideoFeedServices register(Map<String, Handler> services, Store store, FeedServices feeds) {
        VideoFeedServices s = new VideoFeedServices(store, feeds);
        services.put("Video.GetFeedVideos", p -> s.withUser(p, user -> s.videos(user, p)));
        services.put("Video.AddLike", p -> s.withUser(p, user -> s.toggleLike(user, p.get("videoid"))));
        return s;
    }

    private Answer videos(JSONObject me, Map<String, String> p) {
        boolean followingOnly = "0".equals(p.get("type"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject feed : feeds.feeds.values()) {
            if (!"video".equals(feed.getString("type")) || !"publish".equals(feed.getString("status"))) {
                continue;
            }
            if (followingOnly && (feeds.follows == null
                    || !feeds.follows.follows(me.getString("id"), feed.getString("uid")))) {
                continue;
            }
            all.add(0, item(feed, me));
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("p", "1").trim()));
        } catch (NumberFormatException ignored) {
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
            list.add(all.get(i));
        }
        return Answer.list("", list);
    }

    private JSONObject item(JSONObject feed, JSONObject me) {
        JSONObject view = feeds.view(feed, me);
        JSONObject out = new JSONObject(true);
        out.put("id", feed.getString("id"));
        out.put("uid", feed.getString("uid"));
        out.put("title", feed.getString("content"));
        out.put("content", feed.getString("content"));
        out.put("type", 2);
        JSONArray videos = feed.getJSONArray("videos");
        JSONObject video = videos == null || videos.isEmpty() ? new JSONObject() : videos.getJSONObject(0);
        out.put("href", video.getString("url") == null ? "" : video.getString("url"));
        out.put("video_thumb", video.getString("cover") == null ? "" : video.getString("cover"));
        out.put("likes", view.getIntValue("like_num"));
        out.put("islike", view.getIntValue("is_like"));
        out.put("comments", String.valueOf(view.getIntValue("review_num")));
        JSONObject author = store.user(feed.getString("uid"));
        JSONObject user = new JSONObject(true);
        user.put("id", feed.getString("uid"));
        user.put("user_nicename", author == null ? "" : author.getString("user_nicename"));
        user.put("avatar", author == null ? "" : author.getString("avatar"));
        user.put("attent", view.getJSONObject("user").getIntValue("attention"));
        out.put("userinfo", user);
        return out;
    }

    private Answer toggleLike(JSONObject me, String videoId) {
        JSONObject feed = videoId == null ? null : feeds.feeds.get(videoId);
        if (feed == null || !"video".equals(feed.getString("type"))) {
            return Answer.error(1001, "video does not exist");
        }
        boolean liked = feeds.view(feed, me).getIntValue("is_like") == 1;
        Answer answer = feeds.setLike(me, videoId, !liked);
        if (answer.code != 0) {
            return answer;
        }
        JSONObject info = new JSONObject(true);
        info.put("nums", String.valueOf(answer.object.getIntValue("like_num")));
        info.put("islike", answer.object.getIntValue("is_like"));
        return Answer.ok("", info);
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
