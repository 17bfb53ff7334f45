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
        services.put("Auth.getAuth", p -> s.withUser(p, s::authForm));
        services.put("Auth.setAuth", p -> s.withUser(p, user -> s.setAuthForm(user, p)));
        services.put("Label.GetImpressList", p -> Answer.list("", impressTags(p.get("sex"))));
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

    // ---- old host authentication form ----

    /** The impression tags a user of the given sex may pick from (id, name, colour). */
    static com.alibaba.fastjson.JSONArray impressTags(String sex) {
        String[] names = "2".equals(sex)
                ? new String[]{"Gentle", "Lively", "Elegant", "Cute", "Caring", "Witty", "Sporty", "Artistic"}
                : new String[]{"Humorous", "Steady", "Sunny", "Gentlemanly", "Caring", "Witty", "Sporty", "Artistic"};
        String[] colors = {"#FE3052", "#FF9800", "#4CAF50", "#2196F3", "#9C27B0", "#00BCD4", "#795548", "#607D8B"};
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject tag = new JSONObject(true);
            tag.put("id", String.valueOf(("2".equals(sex) ? 200 : 100) + i + 1));
            tag.put("name", names[i]);
            tag.put("color", colors[i]);
            list.add(tag);
        }
        return list;
    }

    /** The tags of list whose ids are in the comma-separated ids. */
    private static com.alibaba.fastjson.JSONArray pick(com.alibaba.fastjson.JSONArray list, String ids) {
        java.util.Set<String> wanted = new java.util.HashSet<>(java.util.Arrays.asList(ids.split(",")));
        com.alibaba.fastjson.JSONArray picked = new com.alibaba.fastjson.JSONArray();
        for (Object o : list) {
            if (wanted.contains(((JSONObject) o).getString("id"))) {
                picked.add(o);
            }
        }
        return picked;
    }

    /** The form the user sent last, or no item when none was sent. */
    private Answer authForm(JSONObject user) {
        JSONObject form = user.getJSONObject("auth_form");
        return form == null ? Answer.ok("") : Answer.ok("", form);
    }

    private static final String[] AUTH_FIELDS = {"name", "mobile", "sex", "height", "weight", "birthday",
            "constellation", "label", "interest_label", "province", "city", "district", "intr", "signature",
            "smoking_situation", "marriage_situation", "drinking_situation", "voice_introduction", "length"};

    /**
     * Keeps the form for review: the cover, every album photo and the voice clip must have been
     * uploaded here; the picked tags must be ones offered; the user's status becomes "under review".
     */
    private Answer setAuthForm(JSONObject user, Map<String, String> p) {
        String thumb = p.get("thumb");
        if (!uploaded(thumb)) {
            return Answer.error(1001, "please upload a cover");
        }
        String photos = p.getOrDefault("photos", "");
        if (photos.isEmpty()) {
            return Answer.error(1002, "please add at least one album photo");
        }
        for (String photo : photos.split(",")) {
            if (!uploaded(photo)) {
                return Answer.error(1002, "an album photo was not uploaded");
            }
        }
        if (!uploaded(p.get("voice_introduction"))) {
            return Answer.error(1003, "please record a voice introduction");
        }
        for (String key : new String[]{"name", "mobile", "sex", "height", "weight", "birthday", "intr", "signature"}) {
            String v = p.get(key);
            if (v == null || v.trim().isEmpty()) {
                return Answer.error(1004, key + " is missing");
            }
        }
        String sex = p.get("sex");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            return Answer.error(1005, "unknown sex");
        }
        com.alibaba.fastjson.JSONArray labels = pick(impressTags(sex), p.getOrDefault("label", ""));
        com.alibaba.fastjson.JSONArray interests = pick(OnboardServices.INTEREST_TAGS, p.getOrDefault("interest_label", ""));
        if (labels.isEmpty() || interests.isEmpty()) {
            return Answer.error(1006, "please choose your impressions and interests");
        }
        JSONObject form = new JSONObject(true);
        form.put("thumb", thumb);
        form.put("photos", photos);
        for (String key : AUTH_FIELDS) {
            if (p.get(key) != null) {
                form.put(key, p.get(key));
            }
        }
        form.put("label_list", labels);
        form.put("interest_list", interests);
        form.put("status", "1");
        user.put("auth_form", form);
        user.put("auth_status", 1);
        return Answer.ok("Submitted, please wait for the review");
    }
}
