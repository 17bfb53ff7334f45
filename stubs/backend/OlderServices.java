// Stand-in for the app's HTTP backend (the real one can't be had here): the certification video,
// the old host authentication form and the old photo wall.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * AuthVideo.Edit: the user's certification video and its state ("none" before any, "draft" while
 * it waits for review, "publish" once approved, "reject" when refused; a refused replacement keeps
 * the last approved video). AuthVideo.Submit: a video and its cover, both uploaded to this server
 * first, become the new draft.
 */
final class OlderServices {
    private final Store store;

    private OlderServices(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> services, Store store) {
        OlderServices s = new OlderServices(store);
        services.put("AuthVideo.Edit", p -> s.withUser(p, s::certificationVideo));
        services.put("AuthVideo.Submit", p -> s.withUser(p, user -> s.submitCertificationVideo(user, p)));
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    /** Whether url names a file uploaded to this server. */
    private boolean uploaded(String url) {
        if (url == null) {
            return false;
        }
        int at = url.indexOf("/files/");
        return at >= 0 && store.file(url.substring(at + "/files/".length())) != null;
    }

    private Answer certificationVideo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        String status = user.getString("cert_video_status");
        info.put("status", status == null ? "none" : status);
        info.put("video_auth", user.getString("cert_video"));
        info.put("video_banner", user.getString("cert_video_cover"));
        return Answer.object("", info);
    }

    private Answer submitCertificationVideo(JSONObject user, Map<String, String> p) {
        String video = p.get("video");
        String cover = p.get("cover");
        if (!uploaded(video) || !uploaded(cover)) {
            return Answer.error(1061, "the video and its cover must be uploaded first");
        }
        user.put("cert_video", video);
        user.put("cert_video_cover", cover);
        user.put("cert_video_status", "draft");
        return certificationVideo(user);
    }
}
