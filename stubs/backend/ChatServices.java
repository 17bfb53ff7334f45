// Stand-in for the app's HTTP backend (the real one can't be had here): the 1-to-1 chat's checks
// and the user's quick-reply phrases.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Im.Check: whether the signed-in user may send a message to touid (not blocked either way; a user
 * who is no host needs VIP to write to a host, else code 1003); one who may gets touid's private
 * photos and videos over IM, each once. Im.GetCommonWords /
 * Im.AddCommonWords / Im.EditCommonWords / Im.DelCommonWords / Im.SetCommonWordsOrder: the user's
 * quick-reply phrases. Photo.CheckCanSee / Video.CheckCanSee: whether a paid media can be seen.
 * Live.AnchorCheck (a host may video-call touid unless blocked), Live.GetChatStatus (status 1 when
 * the caller is a host), Vip.MyVip.
 */
final class ChatServices {
    private final Store store;
    private final MatchServices match;
    /** uid -> the private media ids already sent to them. */
    private final Map<String, Set<String>> mediaSent = new HashMap<>();
    /** uid -> phrases {id, content}, in the user's order. */
    private final Map<String, List<JSONObject>> words = new HashMap<>();
    private int nextWordId = 1;

    private ChatServices(Store store, MatchServices match) {
        this.store = store;
        this.match = match;
    }

    static ChatServices register(Map<String, Handler> services, Store store, MatchServices match) {
        ChatServices s = new ChatServices(store, match);
        services.put("Im.Check", p -> s.withUser(p, me -> s.check(me, p.get("touid"))));
        services.put("Im.GetCommonWords", p -> s.withUser(p, me -> Answer.list("", new JSONArray(new ArrayList<>(s.wordsOf(me))))));
        services.put("Im.AddCommonWords", p -> s.withUser(p, me -> s.addWord(me, p.get("content"))));
        services.put("Im.EditCommonWords", p -> s.withUser(p, me -> s.editWord(me, p.get("id"), p.get("content"))));
        services.put("Im.DelCommonWords", p -> s.withUser(p, me -> s.deleteWord(me, p.get("id"))));
        services.put("Im.SetCommonWordsOrder", p -> s.withUser(p, me -> s.order(me, p.get("ids"))));
        services.put("Photo.CheckCanSee", p -> s.withUser(p, me -> s.canSee(me, p.get("photoid"), "photo")));
        services.put("Video.CheckCanSee", p -> s.withUser(p, me -> s.canSee(me, p.get("videoid"), "video")));
        services.put("Live.AnchorCheck", p -> s.withUser(p, me -> s.anchorCheck(me, p.get("touid"))));
        services.put("Live.GetChatStatus", p -> s.withUser(p, me -> {
            JSONObject info = new JSONObject(true);
            info.put("status", isHost(me) ? 1 : 0);
            return Answer.ok("", info);
        }));
        services.putIfAbsent("Vip.MyVip", p -> s.withUser(p, me -> {
            JSONObject info = new JSONObject(true);
            info.put("isvip", isVip(me) ? 1 : 0);
            info.put("vip_type", me.getIntValue("vip_type"));
            return Answer.ok("", info);
        }));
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

    static boolean isHost(JSONObject user) {
        return user.getIntValue("isauth") == 1;
    }

    static boolean isVip(JSONObject user) {
        return user.getIntValue("isvip") == 1 || user.getIntValue("vip_type") > 0;
    }

    private Answer check(JSONObject me, String toUid) {
        JSONObject to = toUid == null ? null : store.user(toUid);
        if (to == null) {
            return Answer.error(1001, "user does not exist");
        }
        if (toUid.equals(me.getString("id"))) {
            return Answer.error(1002, "you cannot message yourself");
        }
        if (ProfileServices.isBlocking(me, toUid)) {
            return Answer.error(1004, "Unblock this user to send messages");
        }
        if (ProfileServices.isBlocking(to, me.getString("id"))) {
            return Answer.error(1005, "This user does not accept your messages");
        }
        if (!isHost(me) && !isVip(me) && isHost(to)) {
            return Answer.error(1003, "Become VIP to chat");
        }
        sendMedia(to, me);
        return Answer.ok("");
    }

    /**
     * The server's robot messages: someone writing to a user gets that user's private photos and
     * videos not sent to them yet, each as a media message from the owner ("method":"robot", action 30
     * free photo, 31 private photo, 32 free video, 33 private video).
     */
    private void sendMedia(JSONObject owner, JSONObject me) {
        Set<String> sent = mediaSent.computeIfAbsent(me.getString("id"), k -> new HashSet<>());
        for (JSONObject item : match.mediaOf(owner.getString("id"))) {
            if (!sent.add(item.getString("id"))) {
                continue;
            }
            boolean video = "video".equals(item.getString("kind"));
            int price = item.getIntValue("price");
            JSONObject media = new JSONObject(true);
            media.put("method", "robot");
            media.put("action", (video ? 32 : 30) + (price > 0 ? 1 : 0));
            media.put("mediaId", item.getString("id"));
            media.put("thumb", item.containsKey("thumb") ? item.getString("thumb") : item.getString("url"));
            media.put("videoUrl", video ? item.getString("url") : "");
            media.put("coin", String.valueOf(price));
            media.put("isPrivate", price > 0 ? 1 : 0);
            media.put("canSee", match.canSee(me.getString("id"), item.getString("id"), item.getString("kind")));
            media.put("duration", item.getIntValue("duration"));
            sendIm(owner.getString("id"), me.getString("id"), media.toJSONString());
        }
    }

    /**
     * Hands a custom message from one user to another to the IM stand-in (com.tencent.imsdk), as the
     * real backend does through the IM server; a backend running alone has no IM to reach.
     */
    private static void sendIm(String from, String to, String json) {
        try {
            TIMMessage message = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.getBytes(StandardCharsets.UTF_8));
            message.addElement(elem);
            Method receive = Class.forName("com.tencent.imsdk.TIMStandInHub")
                    .getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
            receive.setAccessible(true);
            receive.invoke(null, from, to, message);
        } catch (ReflectiveOperationException | LinkageError e) {
            // No IM in this process.
        }
    }

    private List<JSONObject> wordsOf(JSONObject me) {
        return words.computeIfAbsent(me.getString("id"), k -> new ArrayList<>());
    }

    private JSONObject find(JSONObject me, String id) {
        for (JSONObject w : wordsOf(me)) {
            if (w.getString("id").equals(id)) {
                return w;
            }
        }
        return null;
    }

    private static String clean(String content) {
        return content == null ? "" : content.trim();
    }

    private Answer addWord(JSONObject me, String content) {
        String text = clean(content);
        if (text.isEmpty()) {
            return Answer.error(1001, "Please enter a phrase");
        }
        if (text.length() > 200) {
            return Answer.error(1002, "The phrase is too long");
        }
        JSONObject w = new JSONObject(true);
        w.put("id", String.valueOf(nextWordId++));
        w.put("content", text);
        wordsOf(me).add(0, w);
        return Answer.ok("", w);
    }

    private Answer editWord(JSONObject me, String id, String content) {
        JSONObject w = find(me, id);
        if (w == null) {
            return Answer.error(1003, "This phrase no longer exists");
        }
        String text = clean(content);
        if (text.isEmpty()) {
            return Answer.error(1001, "Please enter a phrase");
        }
        w.put("content", text);
        return Answer.ok("", w);
    }

    private Answer deleteWord(JSONObject me, String id) {
        JSONObject w = find(me, id);
        if (w == null) {
            return Answer.error(1003, "This phrase no longer exists");
        }
        wordsOf(me).remove(w);
        return Answer.ok("");
    }

    /** ids: the phrase ids comma-separated in the new order (ids left out keep their place after). */
    private Answer order(JSONObject me, String ids) {
        List<JSONObject> list = wordsOf(me);
        List<JSONObject> ordered = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JSONObject w = find(me, id.trim());
                if (w != null && !ordered.contains(w)) {
                    ordered.add(w);
                }
            }
        }
        for (JSONObject w : list) {
            if (!ordered.contains(w)) {
                ordered.add(w);
            }
        }
        list.clear();
        list.addAll(ordered);
        return Answer.list("", new JSONArray(new ArrayList<>(list)));
    }

    private Answer canSee(JSONObject me, String id, String kind) {
        Integer canSee = match.canSee(me.getString("id"), id, kind);
        if (canSee == null) {
            return Answer.error(1001, "this " + kind + " no longer exists");
        }
        JSONObject info = new JSONObject(true);
        info.put("cansee", canSee);
        return Answer.ok("", info);
    }

    private Answer anchorCheck(JSONObject me, String toUid) {
        JSONObject to = toUid == null ? null : store.user(toUid);
        JSONObject info = new JSONObject(true);
        info.put("result", to != null && isHost(me) && !ProfileServices.isBlocking(to, me.getString("id"))
                && !ProfileServices.isBlocking(me, toUid));
        return Answer.object("", info);
    }
}
