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
 * answers {nums, islike}. Likes are the stories' likes, so both lists agree. In the full-screen player:
 * Video.Del (videoid) deletes the viewer's own video (its story), Video.SetPublic (videoid) makes the
 * viewer's own private video public, Video.Report (videoid, option_id, content) reports a video's poster
 * with a Report.GetOptionsV2 reason (report type 5).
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
        services.put("Video.Del", p -> s.withUser(p, user -> s.delete(user, p.get("videoid"))));
        services.put("Video.SetPublic", p -> s.withUser(p, user -> s.setPublic(user, p.get("videoid"))));
        services.put("Video.Report", p -> s.withUser(p, user -> s.report(user, p)));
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
        out.put("isprivate", feed.getIntValue("isprivate"));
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
        // What calling the poster costs and whether they take calls (hosts take video calls).
        boolean host = author != null && author.getIntValue("isauth") == 1;
        user.put("isvideo", host ? 1 : 0);
        user.put("isvoice", 0);
        user.put("video_value", author == null || author.getIntValue("video_value") <= 0 ? "60" : author.getString("video_value"));
        user.put("voice_value", author == null || author.getIntValue("voice_value") <= 0 ? "30" : author.getString("voice_value"));
        out.put("userinfo", user);
        // A host's video carries the VIP tip: calling a host is for VIPs.
        JSONObject vip = new JSONObject(true);
        vip.put("is_show", host ? 1 : 0);
        out.put("vipinfo", vip);
        return out;
    }

    private JSONObject video(String videoId) {
        JSONObject feed = videoId == null ? null : feeds.feeds.get(videoId);
        return feed == null || !"video".equals(feed.getString("type")) ? null : feed;
    }

    private Answer delete(JSONObject me, String videoId) {
        if (video(videoId) == null) {
            return Answer.error(1001, "video does not exist");
        }
        Answer answer = feeds.destroy(me, videoId);
        return answer.code != 0 ? answer : Answer.ok("Video deleted");
    }

    private Answer setPublic(JSONObject me, String videoId) {
        JSONObject feed = video(videoId);
        if (feed == null) {
            return Answer.error(1001, "video does not exist");
        }
        if (!feed.getString("uid").equals(me.getString("id"))) {
            return Answer.error(1004, "this is not your video");
        }
        feed.put("isprivate", 0);
        return Answer.ok("The video is public now");
    }

    private Answer report(JSONObject me, Map<String, String> p) {
        JSONObject feed = video(p.get("videoid"));
        if (feed == null) {
            return Answer.error(1001, "video does not exist");
        }
        if (feeds.follows == null) {
            return Answer.error(1003, "reports are not taken");
        }
        JSONObject content = new JSONObject(true);
        content.put("videoid", feed.getString("id"));
        content.put("text", p.getOrDefault("content", ""));
        Map<String, String> report = new java.util.HashMap<>();
        report.put("touid", feed.getString("uid"));
        report.put("type", "5");
        report.put("content", content.toJSONString());
        report.put("option_id", p.getOrDefault("option_id", ""));
        return feeds.follows.report(me, report);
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
