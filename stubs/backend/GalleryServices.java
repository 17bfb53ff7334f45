// Stand-in for the app's HTTP backend (the real one can't be had here): the old "my photos",
// "my videos" and photo-wall services that the deprecated MyPhotoActivity, MyVideoActivity and
// MyWallDetailActivity screens call.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.function.Function;

/**
 * Photo.SetPhoto / GetMyPhoto / GetPhotoPrice / SetPublic: the photos a user publishes to their own
 * gallery, public or private (private ones carry a price in coins). Video.SetVideo / GetMyVideo: the
 * user's own videos. Wall.GetWall / UpdateWall / DelWall / SetCover: the photo wall (cover plus
 * entries, the same "wall_thumb" / "wall_photos" record that Wall.SetEditWall edits), whose entries
 * may be replaced by one of the user's photos or videos. Files must have been uploaded here first.
 */
final class GalleryServices {
    static final int PAGE = 20;
    /** Private photo prices, in coins; the first is the default. */
    static final int[] PHOTO_PRICES = {10, 20, 50, 100};
    /** The salt the old clients append to the text they sign. */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private final Store store;
    private int nextId = 1;

    private GalleryServices(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> services, Store store) {
        GalleryServices s = new GalleryServices(store);
        services.put("Photo.SetPhoto", p -> s.withUser(p, user -> s.setPhoto(user, p)));
        services.put("Photo.GetMyPhoto", p -> s.withUser(p, user -> page(list(user, "my_photos"), p)));
        services.put("Photo.GetPhotoPrice", p -> s.withUser(p, user -> s.photoPrice()));
        services.put("Photo.SetPublic", p -> s.withUser(p, user -> s.setPublic(user, p.get("photoid"))));
        services.put("Video.SetVideo", p -> s.withUser(p, user -> s.setVideo(user, p)));
        services.put("Video.GetMyVideo", p -> s.withUser(p, user -> page(list(user, "my_videos"), p)));
        services.put("Wall.GetWall", p -> s.withUser(p, s::wall));
        services.put("Wall.UpdateWall", p -> s.withUser(p, user -> s.updateWall(user, p)));
        services.put("Wall.DelWall", p -> s.withUser(p, user -> s.deleteWall(user, p.get("wallid"))));
        services.put("Wall.SetCover", p -> s.withUser(p, user -> s.setCover(user, p)));
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    static JSONArray list(JSONObject user, String key) {
        JSONArray list = user.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            user.put(key, list);
        }
        return list;
    }

    private static Answer page(JSONArray items, Map<String, String> p) {
        int page = Math.max(1, parse(p.get("p"), 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(items.size(), page * PAGE); i++) {
            out.add(items.get(i));
        }
        return Answer.list("", out);
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Whether url names a file uploaded to this server. */
    private boolean uploaded(String url) {
        if (url == null) {
            return false;
        }
        int at = url.indexOf("/files/");
        return at >= 0 && store.file(url.substring(at + "/files/".length())) != null;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject find(JSONArray list, String id) {
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    // ---- photos ----

    /** Params thumb (uploaded), isprivate (0/1), coin (price of a private photo), sign. */
    private Answer setPhoto(JSONObject user, Map<String, String> p) {
        String thumb = p.getOrDefault("thumb", "");
        String isPrivate = "1".equals(p.get("isprivate")) ? "1" : "0";
        String expected = md5("isprivate=" + isPrivate + "&thumb=" + thumb + "&uid=" + user.getString("id") + "&" + SIGN_SALT);
        if (!expected.equals(p.get("sign"))) {
            return Answer.error(1001, "signature mismatch");
        }
        if (!uploaded(thumb)) {
            return Answer.error(1061, "upload the photo first");
        }
        int coin = parse(p.get("coin"), -1);
        if ("1".equals(isPrivate)) {
            boolean offered = false;
            for (int price : PHOTO_PRICES) {
                offered |= price == coin;
            }
            if (!offered) {
                return Answer.error(1035, "choose a price for the private photo");
            }
        } else {
            coin = 0;
        }
        JSONObject photo = new JSONObject(true);
        photo.put("id", "p" + nextId++);
        photo.put("uid", user.getString("id"));
        photo.put("thumb", thumb);
        photo.put("isprivate", Integer.parseInt(isPrivate));
        photo.put("coin", String.valueOf(coin));
        photo.put("cansee", 1);
        list(user, "my_photos").add(0, photo);
        return Answer.ok("Photo published", photo);
    }

    private Answer photoPrice() {
        JSONArray prices = new JSONArray();
        for (int i = 0; i < PHOTO_PRICES.length; i++) {
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(i + 1));
            row.put("coin", String.valueOf(PHOTO_PRICES[i]));
            prices.add(row);
        }
        JSONObject info = new JSONObject(true);
        info.put("tips", "Others pay " + PHOTO_PRICES[0] + " coins or more to see a private photo");
        info.put("list", prices);
        return Answer.ok("", info);
    }

    private Answer setPublic(JSONObject user, String photoId) {
        JSONObject photo = find(list(user, "my_photos"), photoId);
        if (photo == null) {
            return Answer.error(1033, "no such photo");
        }
        photo.put("isprivate", 0);
        photo.put("coin", "0");
        return Answer.ok("The photo is public now", photo);
    }

    // ---- videos ----

    /** Params href (uploaded video), thumb (uploaded cover), title. */
    private Answer setVideo(JSONObject user, Map<String, String> p) {
        String href = p.get("href");
        String thumb = p.get("thumb");
        if (!uploaded(href) || !uploaded(thumb)) {
            return Answer.error(1061, "upload the video and its cover first");
        }
        JSONObject video = new JSONObject(true);
        video.put("id", "v" + nextId++);
        video.put("uid", user.getString("id"));
        video.put("title", p.getOrDefault("title", "").trim());
        video.put("thumb", thumb);
        video.put("href", href);
        list(user, "my_videos").add(0, video);
        return Answer.ok("Video published", video);
    }

    // ---- photo wall ----

    private Answer wall(JSONObject user) {
        JSONArray out = new JSONArray();
        String cover = user.getString("wall_thumb");
        if (cover != null && !cover.isEmpty()) {
            JSONObject row = new JSONObject(true);
            row.put("id", "0");
            row.put("thumb", cover);
            row.put("href", "");
            row.put("type", 1);
            out.add(row);
        }
        for (Object o : list(user, "wall_photos")) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) o);
            row.putIfAbsent("href", "");
            row.putIfAbsent("type", 1);
            out.add(row);
        }
        return Answer.list("", out);
    }

    /** Params action (1 replace oldid, 0 add), type (0 one of my photos, 1 one of my videos), id. */
    private Answer updateWall(JSONObject user, Map<String, String> p) {
        boolean video = "1".equals(p.get("type"));
        JSONObject media = find(list(user, video ? "my_videos" : "my_photos"), p.get("id"));
        if (media == null) {
            return Answer.error(1033, video ? "no such video" : "no such photo");
        }
        JSONObject entry = new JSONObject(true);
        entry.put("id", "w" + nextId++);
        entry.put("thumb", media.getString("thumb"));
        entry.put("href", video ? media.getString("href") : "");
        entry.put("type", video ? 2 : 1);
        JSONArray walls = list(user, "wall_photos");
        if ("1".equals(p.get("action"))) {
            String oldId = p.get("oldid");
            if ("0".equals(oldId)) {
                if (video) {
                    return Answer.error(1037, "the cover must be a photo");
                }
                user.put("wall_thumb", entry.getString("thumb"));
                return Answer.ok("Your photo wall is updated");
            }
            JSONObject old = find(walls, oldId);
            if (old == null) {
                return Answer.error(1031, "no such photo");
            }
            walls.set(walls.indexOf(old), entry);
        } else {
            if (walls.size() >= ProfileServices.WALL_MAX) {
                return Answer.error(1030, "the photo wall is full");
            }
            walls.add(entry);
        }
        return Answer.ok("Your photo wall is updated", entry);
    }

    private Answer deleteWall(JSONObject user, String wallId) {
        JSONArray walls = list(user, "wall_photos");
        JSONObject old = wallId == null ? null : find(walls, wallId);
        if (old == null) {
            return Answer.error(1031, "no such photo");
        }
        walls.remove(old);
        return Answer.ok("Deleted");
    }

    /** Params thumb (uploaded), sign: the wall's cover becomes thumb. */
    private Answer setCover(JSONObject user, Map<String, String> p) {
        String thumb = p.getOrDefault("thumb", "");
        String expected = md5("thumb=" + thumb + "&uid=" + user.getString("id") + "&" + SIGN_SALT);
        if (!expected.equals(p.get("sign"))) {
            return Answer.error(1001, "signature mismatch");
        }
        if (!uploaded(thumb)) {
            return Answer.error(1061, "upload the cover first");
        }
        user.put("wall_thumb", thumb);
        return Answer.ok("Cover set");
    }
}
