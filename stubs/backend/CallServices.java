// Stand-in for the app's HTTP backend (the real one can't be had here): random video matching (a
// waiting user is paired with a waiting host), the minutes of a running call (answer, charge, hang
// up) and the rating asked for at the end of a call.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class CallServices {
    /** Free seconds a user gets at the start of a random match. */
    static final int MATCH_FREE_SECONDS = 30;
    /** Free random matches a user has each day before matching asks for coins. */
    static final int FREE_MATCHES = 10;
    /** Coins given for rating a call. */
    static final int EVALUATION_AWARD_COIN = 10;
    /** Below this many minutes of balance, a charge answer carries a low-balance tip. */
    static final int LOW_BALANCE_MINUTES = 2;
    /** How long a host's answer screen rings for a fast-match request and for a normal call. */
    static final int FAST_MATCH_WAIT_SECONDS = 8;
    static final int NORMAL_CALL_WAIT_SECONDS = 20;
    /** Rating labels per star count: {id, type, name}. */
    static final String[][][] LABELS = {
            {{"11", "bad_video", "Poor video"}, {"12", "rude", "Rude"}, {"13", "fake", "Fake profile"}},
            {{"21", "bad_video", "Poor video"}, {"22", "boring", "Boring"}, {"23", "silent", "Didn't talk"}},
            {{"31", "ok", "Okay chat"}, {"32", "shy", "Shy"}, {"33", "short", "Too short"}},
            {{"41", "friendly", "Friendly"}, {"42", "fun", "Fun"}, {"43", "good_video", "Clear video"}},
            {{"51", "friendly", "Friendly"}, {"52", "beautiful", "Beautiful"}, {"53", "great_chat", "Great chat"},
                    {"54", "good_video", "Clear video"}}};

    /**
     * The video-call log: the calls made to me, newest first, as info[0] = [{userinfo (the caller:
     * id, user_nicename, avatar, sex, birthday, auth, onLineStatus), length ("mm:ss" talked, empty when
     * the call was never answered), datetime, country_name, country_icon}].
     */
    private Answer callLog(JSONObject me) {
        JSONArray rows = new JSONArray();
        for (JSONObject entry : match.callsTo(me.getString("id"))) {
            JSONObject caller = store.user(entry.getString("uid"));
            if (caller == null) {
                continue;
            }
            JSONObject userinfo = new JSONObject(true);
            userinfo.put("id", caller.getString("id"));
            userinfo.put("user_nicename", caller.getString("user_nicename"));
            userinfo.put("avatar", caller.getString("avatar"));
            userinfo.put("sex", caller.getIntValue("sex"));
            userinfo.put("birthday", caller.getString("birthday"));
            userinfo.put("auth", caller.getIntValue("isauth"));
            userinfo.put("onLineStatus", caller.getIntValue("online") == 3 ? 3 : 0);
            Call call = calls.get(entry.getString("room"));
            String length = "";
            if (call != null && call.start != 0) {
                long seconds = Math.max(0, ((call.end == 0 ? System.currentTimeMillis() : call.end) - call.start) / 1000);
                length = String.format("%02d:%02d", seconds / 60, seconds % 60);
            }
            JSONObject row = new JSONObject(true);
            row.put("userinfo", userinfo);
            row.put("length", length);
            row.put("datetime", java.time.Instant.ofEpochMilli(entry.getLongValue("time"))
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDateTime()
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            row.put("country_name", caller.getOrDefault("country_name", ""));
            row.put("country_icon", caller.getOrDefault("country_icon", ""));
            rows.add(row);
        }
        JSONArray info = new JSONArray();
        info.add(rows);
        return Answer.list("", info);
    }

    /** A call or a match between a user and a host, by room id. */
    static final class Call {
        final String room;
        final String userUid;
        final String hostUid;
        final int price;
        long start;
        long end;
        int chargedMinutes;
        /** Whether the host started the call (Live.AnchorLaunch). */
        boolean byHost;

        Call(String room, String userUid, String hostUid, int price) {
            this.room = room;
            this.userUid = userUid;
            this.hostUid = hostUid;
            this.price = price;
        }

        String other(String uid) {
            return uid.equals(userUid) ? hostUid : userUid;
        }
    }

    private final Store store;
    private final MatchServices match;
    /** Where the paid call minutes are counted (the rankings). */
    ChatPayServices pay;
    /** Users and hosts waiting for a random match: uid -> since when. */
    private final Map<String, Long> waitingUsers = new LinkedHashMap<>();
    private final Map<String, Long> waitingHosts = new LinkedHashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    /** uid -> random matches started today. */
    private final Map<String, Integer> matchesToday = new HashMap<>();
    /** uid + "/" + room -> the rating {"star", "labels", "content", "award", "claimed"}. */
    private final Map<String, JSONObject> evaluations = new HashMap<>();
    private int nextRoom = 1;

    private CallServices(Store store, MatchServices match) {
        this.store = store;
        this.match = match;
    }

    static CallServices register(Map<String, Handler> services, Store store, MatchServices match) {
        CallServices s = new CallServices(store, match);
        services.put("Match.UserMatch", p -> s.withUser(p, user -> s.startMatch(user, false)));
        services.put("Match.AnchorMatch", p -> s.withUser(p, user -> s.startMatch(user, true)));
        services.put("Match.UserCancel", p -> s.withUser(p, user -> s.cancelMatch(user)));
        services.put("Match.AnchorCancel", p -> s.withUser(p, user -> s.cancelMatch(user)));
        services.put("Match.UserFastMatch", p -> s.withUser(p, s::fastMatch));
        services.put("Match.GetFastMatchConfig", p -> s.withUser(p, s::fastMatchConfig));
        services.put("Match.GetMatchSetting", p -> s.withUser(p, s::matchSetting));
        services.put("Live.AcceptDeepChat", p -> s.withUser(p, user -> s.acceptDeepChat(user, p.get("touid"), p.get("roomid"))));
        services.put("Match.MatchOnGoing", p -> s.withUser(p, user -> s.matchOnGoing(user, p.get("roomId"))));
        services.put("Match.HangUp", p -> s.withUser(p, user -> s.hangUp(user, p.get("roomId"))));
        services.put("Live.AnchorAnswer", p -> s.withUser(p, user -> s.answer(user, p.get("touid"), p.get("roomid"))));
        services.put("Live.TimeCharge", p -> s.withUser(p, user -> s.charge(user, p.get("roomid"))));
        services.put("Live.AnchorCharge", p -> s.withUser(p, user -> s.charge(user, p.get("showid"))));
        services.put("Live.CallFailed", p -> s.withUser(p, user -> Answer.ok("")));
        services.put("Live.HangUp", p -> s.withUser(p, user -> s.hangUp(user, p.get("roomid"))));
        services.put("Live.GetEvaluateOptions", p -> s.withUser(p, user -> s.evaluationOptions()));
        services.put("Live.Evaluate", p -> s.withUser(p, user -> s.evaluate(user, p)));
        services.put("Live.GetEvaluateAward", p -> s.withUser(p, user -> s.claimAward(user, p.get("session"))));
        services.put("Live.GetChatLength", p -> s.withUser(p, user -> s.chatLength(user, p.get("session"))));
        services.put("Im.GetUnhandledConversaLog", p -> s.withUser(p, s::callLog));
        services.put("Family.SetFamily", p -> s.withUser(p, user -> s.bindFamily(user, p.get("code"))));
        Handler launch = services.get("Live.AnchorLaunch");
        services.put("Live.AnchorLaunch", p -> s.withUser(p, host -> s.launched(host, p.get("touid"), launch.handle(p))));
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

    private static boolean isHost(JSONObject user) {
        return user.getIntValue("sex") == 2;
    }

    private static int coins(JSONObject user) {
        try {
            return Integer.parseInt(user.getString("coin"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int price(JSONObject host) {
        try {
            return Integer.parseInt(host.getString("call_price"));
        } catch (NumberFormatException | NullPointerException e) {
            return MatchServices.DEFAULT_CALL_PRICE;
        }
    }

    // ---- agency (family) binding ----

    /** An agency's invitation code: the code set on its owner's account, else "F" + owner id. */
    private static String invitationCode(JSONObject owner) {
        String code = owner.getString("invite_code");
        return code == null || code.isEmpty() ? "F" + owner.getString("id") : code;
    }

    /**
     * A host joins the agency whose invitation code was entered: 1001 for a code nobody has, 1002
     * for a user who isn't a host (nor a new host account), 1003 when already in an agency.
     */
    private Answer bindFamily(JSONObject me, String code) {
        if (!isHost(me) && !me.getBooleanValue("host")) {
            return Answer.error(1002, "Only hosts can join an agency");
        }
        if (me.getString("family_id") != null) {
            return Answer.error(1003, "You are already in an agency");
        }
        String wanted = code == null ? "" : code.trim();
        for (JSONObject owner : store.users()) {
            if (!owner.getString("id").equals(me.getString("id")) && invitationCode(owner).equalsIgnoreCase(wanted)) {
                me.put("family_id", owner.getString("id"));
                return Answer.ok("Joined the agency");
            }
        }
        return Answer.error(1001, "Invalid invitation code");
    }

    // ---- random match ----

    /**
     * The caller waits for the other side. With someone waiting there, both are paired in a new
     * room (code 0, {"mine", "opp", "free_seconds"}: mine is the caller as the other side sees it,
     * opp the other side as the caller sees it); else the caller is queued (1009: ask again). 1008:
     * a user has no free matches left today and can't pay a minute.
     */
    private Answer startMatch(JSONObject me, boolean asHost) {
        String uid = me.getString("id");
        if (asHost != isHost(me)) {
            return Answer.error(1001, asHost ? "only hosts can take matches" : "hosts match from the host side");
        }
        Map<String, Long> others = asHost ? waitingUsers : waitingHosts;
        Map<String, Long> mine = asHost ? waitingHosts : waitingUsers;
        if (!asHost && !mine.containsKey(uid)) {
            int used = matchesToday.getOrDefault(uid, 0);
            if (used >= FREE_MATCHES && coins(me) < MatchServices.DEFAULT_CALL_PRICE) {
                return Answer.error(1008, "No free matches left today");
            }
        }
        String otherUid = null;
        for (String candidate : others.keySet()) {
            if (!candidate.equals(uid) && store.user(candidate) != null) {
                otherUid = candidate;
                break;
            }
        }
        if (otherUid == null) {
            mine.putIfAbsent(uid, System.currentTimeMillis());
            return Answer.error(1009, "Matching…");
        }
        others.remove(otherUid);
        mine.remove(uid);
        JSONObject other = store.user(otherUid);
        JSONObject user = asHost ? other : me;
        JSONObject host = asHost ? me : other;
        matchesToday.merge(user.getString("id"), 1, Integer::sum);
        String room = "match" + (nextRoom++);
        Call call = new Call(room, user.getString("id"), host.getString("id"), price(host));
        call.start = System.currentTimeMillis();
        calls.put(room, call);
        match.recordMatch(uid, otherUid);
        match.recordMatch(otherUid, uid);
        String myStream = "stream_" + room + "_" + uid;
        String otherStream = "stream_" + room + "_" + otherUid;
        JSONObject info = new JSONObject(true);
        info.put("mine", matchInfo(me, room, otherStream, myStream));
        info.put("opp", matchInfo(other, room, myStream, otherStream));
        info.put("free_seconds", MATCH_FREE_SECONDS);
        return Answer.object("", info);
    }

    /**
     * The random-match settings for the caller: matching is open; odd_match_times is what is left
     * of today's free matches (a host has no limit: 0); need_charge 1 when none is left and the
     * caller can't pay match_coin; the waiting times, the loading tips and up to five host avatars.
     */
    private Answer matchSetting(JSONObject me) {
        String uid = me.getString("id");
        boolean host = isHost(me);
        int left = host ? 0 : Math.max(0, FREE_MATCHES - matchesToday.getOrDefault(uid, 0));
        JSONObject info = new JSONObject(true);
        info.put("is_open", 1);
        info.put("match_coin", MatchServices.DEFAULT_CALL_PRICE);
        info.put("odd_match_times", left);
        info.put("is_hint", 0);
        info.put("is_subscibe", false);
        info.put("open_time_desc", "");
        info.put("timer_left_seconds", 0);
        info.put("waiting_seconds_per_match", 15);
        info.put("exit_waiting_seconds", 5);
        info.put("duration_seconds", 0);
        FastMatchServices.putPeriod(info, store, uid, java.time.LocalTime.now());
        info.put("tips_waiting_seconds", 2);
        JSONArray tips = new JSONArray();
        tips.add("Looking for someone to chat with…");
        tips.add("Smile, you are on camera!");
        tips.add("Say hi first, it breaks the ice");
        info.put("tips", tips);
        info.put("anchor_answer_waiting_seconds", 8);
        info.put("deep_chat_waiting_seconds", 8);
        info.put("match_type_failure_delay_seconds", 60000);
        JSONArray avatars = new JSONArray();
        for (JSONObject u : store.users()) {
            if (isHost(u) && !u.getString("id").equals(uid) && avatars.size() < 5) {
                avatars.add(u.getString("avatar"));
            }
        }
        info.put("anchor_random_avatars", avatars);
        info.put("need_charge", !host && left == 0 && coins(me) < MatchServices.DEFAULT_CALL_PRICE ? 1 : 0);
        return Answer.ok("", info);
    }

    /**
     * During the match in matchRoom the user takes the host toUid's invite to a paid deep chat: a
     * new call room between them (info[0].showid); 1008 when the user can't pay a minute.
     */
    private Answer acceptDeepChat(JSONObject me, String toUid, String matchRoom) {
        JSONObject host = store.user(toUid);
        Call match = calls.get(matchRoom);
        if (host == null || match == null || !isIn(match, me.getString("id")) || !isIn(match, toUid)) {
            return Answer.error(1001, "match not found");
        }
        int price = price(host);
        if (coins(me) < price) {
            return Answer.error(1008, "You don't have enough coins");
        }
        String room = "deep" + (nextRoom++);
        Call call = new Call(room, me.getString("id"), toUid, price);
        call.start = System.currentTimeMillis();
        calls.put(room, call);
        JSONObject info = new JSONObject(true);
        info.put("showid", room);
        info.put("total", String.valueOf(price));
        return Answer.ok("", info);
    }

    /** What one side sees of the other: who, the room, its own push stream and the stream to play. */
    private static JSONObject matchInfo(JSONObject who, String room, String pushStream, String playStream) {
        JSONObject info = new JSONObject(true);
        info.put("roomId", room);
        info.put("pushStreamId", pushStream);
        info.put("playStreamId", playStream);
        info.put("id", who.getString("id"));
        info.put("avatar", who.getString("avatar"));
        info.put("user_nickname", who.getString("user_nicename"));
        info.put("sex", who.getIntValue("sex"));
        info.put("countryName", who.getString("country_name"));
        info.put("systemLanguage", who.getString("system_language"));
        info.put("chat_coins", String.valueOf(price(who)));
        info.put("platform", "Android");
        return info;
    }

    /**
     * Fast match: the user is shown one available host at once (a host waiting for a match first,
     * else any host not in a call, the one who waited longest or signed up first). 1001 when none is.
     */
    private Answer fastMatch(JSONObject me) {
        if (isHost(me)) {
            return Answer.error(1002, "hosts can't fast match");
        }
        String uid = me.getString("id");
        JSONObject host = null;
        for (String candidate : waitingHosts.keySet()) {
            JSONObject h = store.user(candidate);
            if (h != null && !candidate.equals(uid) && !match.inCall(candidate)) {
                host = h;
                break;
            }
        }
        if (host == null) {
            for (JSONObject h : store.users()) {
                if (isHost(h) && !h.getString("id").equals(uid) && !match.inCall(h.getString("id"))) {
                    host = h;
                    break;
                }
            }
        }
        if (host == null) {
            return Answer.error(1001, "No host is available now, try again later");
        }
        JSONObject info = new JSONObject(true);
        info.put("uid", host.getString("id"));
        info.put("avatar", host.getString("avatar"));
        info.put("user_nickname", host.getString("user_nicename"));
        info.put("levelAnchor", host.getIntValue("level"));
        info.put("fans", host.getIntValue("fans"));
        info.put("countryIcon", host.getString("country_icon"));
        info.put("video_auth", host.getString("video_auth"));
        info.put("video_banner", host.getString("video_banner"));
        return Answer.ok("", info);
    }

    /**
     * The fast-match settings: the waiting times, the price of a match, how many users are waiting
     * for a match now and the avatars of the latest hosts (up to five, newest first, not the caller).
     */
    private Answer fastMatchConfig(JSONObject me) {
        JSONObject info = new JSONObject(true);
        info.put("waiting_seconds_per_match", FAST_MATCH_WAIT_SECONDS);
        info.put("waiting_seconds_for_normal_call", NORMAL_CALL_WAIT_SECONDS);
        info.put("match_coin", String.valueOf(MatchServices.DEFAULT_CALL_PRICE));
        info.put("matching_user_count", waitingUsers.size());
        java.util.List<JSONObject> hosts = new java.util.ArrayList<>();
        for (JSONObject u : store.users()) {
            if (isHost(u) && !u.getString("id").equals(me.getString("id"))) {
                hosts.add(u);
            }
        }
        hosts.sort((x, y) -> Long.compare(Long.parseLong(y.getString("id")), Long.parseLong(x.getString("id"))));
        JSONArray avatars = new JSONArray();
        for (JSONObject h : hosts) {
            if (avatars.size() < 5) {
                avatars.add(h.getString("avatar"));
            }
        }
        info.put("latest_anchor_avatar", avatars);
        return Answer.ok("", info);
    }

    private Answer cancelMatch(JSONObject me) {
        String uid = me.getString("id");
        boolean was = waitingUsers.remove(uid) != null | waitingHosts.remove(uid) != null;
        return was ? Answer.ok("") : Answer.error(1001, "not matching");
    }

    private Answer matchOnGoing(JSONObject me, String room) {
        Call call = calls.get(room);
        if (call == null || !isIn(call, me.getString("id"))) {
            return Answer.error(1001, "match not found");
        }
        if (call.end != 0) {
            return Answer.error(1002, "the match has ended");
        }
        return Answer.ok("");
    }

    private static boolean isIn(Call call, String uid) {
        return uid.equals(call.userUid) || uid.equals(call.hostUid);
    }

    // ---- calls ----

    /** The host answers the call (or the deep-chat invite) in room with toUid; the call starts now. */
    private Answer answer(JSONObject host, String toUid, String room) {
        if (!isHost(host)) {
            return Answer.error(1001, "only hosts can answer");
        }
        if (room == null || room.isEmpty() || store.user(toUid) == null) {
            return Answer.error(1002, "call not found");
        }
        Call call = calls.get(room);
        if (call == null || call.end != 0) {
            call = new Call(room, toUid, host.getString("id"), price(host));
            calls.put(room, call);
        } else if (!isIn(call, host.getString("id"))) {
            return Answer.error(1002, "call not found");
        }
        call.start = System.currentTimeMillis();
        JSONObject info = new JSONObject(true);
        info.put("showid", room);
        info.put("total", String.valueOf(call.price));
        // The stream the host publishes in this call (the user plays it).
        info.put("zego_stream_id", room + "_" + host.getString("id"));
        return Answer.ok("", info);
    }

    /** A host's call to toUid that Live.AnchorLaunch opened: the call whose minutes Live.AnchorCharge charges. */
    private Answer launched(JSONObject host, String toUid, Answer answer) {
        if (answer.code == 0) {
            String room = answer.info.getJSONObject(0).getString("showid");
            Call call = new Call(room, toUid, host.getString("id"), price(host));
            call.byHost = true;
            calls.put(room, call);
        }
        return answer;
    }

    /**
     * One more minute of the call in room: the user pays the host's price (the first minute of the
     * free trial call is free). 1005 when the user can't;
     * istips 1 (with tips) when fewer than LOW_BALANCE_MINUTES minutes are left.
     */
    private Answer charge(JSONObject me, String room) {
        Call call = calls.get(room);
        if (call == null || !isIn(call, me.getString("id"))) {
            return Answer.error(1001, "call not found");
        }
        if (call.end != 0) {
            return Answer.error(1002, "the call has ended");
        }
        JSONObject user = store.user(call.userUid);
        int left = coins(user);
        // The first minute of the user's free trial call costs nothing.
        int price = call.chargedMinutes == 0 && match.takeFreeTrial(call.userUid, room) ? 0 : call.price;
        if (left < price) {
            return Answer.error(1005, "Not enough coins");
        }
        left -= price;
        user.put("coin", String.valueOf(left));
        call.chargedMinutes++;
        if (pay != null && price > 0) {
            pay.callPaid(call.userUid, call.hostUid, price, call.byHost ? "call" : "answer_call");
        }
        int minutes = call.price == 0 ? Integer.MAX_VALUE : left / call.price;
        JSONObject info = new JSONObject(true);
        info.put("coin", String.valueOf(left));
        info.put("level", user.getIntValue("level"));
        info.put("left_chat_minutes", minutes);
        info.put("istips", minutes < LOW_BALANCE_MINUTES ? 1 : 0);
        info.put("tips", minutes < LOW_BALANCE_MINUTES ? "Your coins last less than " + LOW_BALANCE_MINUTES
                + " minutes" : "");
        return Answer.ok("", info);
    }

    /** Either side ends the call or match in room. */
    private Answer hangUp(JSONObject me, String room) {
        Call call = calls.get(room);
        String uid = me.getString("id");
        waitingUsers.remove(uid);
        waitingHosts.remove(uid);
        if (call == null || !isIn(call, uid)) {
            // A call that was never answered: its room is given up, so both sides may call again.
            match.endCall(uid);
            return Answer.error(1001, "call not found");
        }
        if (call.end == 0) {
            call.end = System.currentTimeMillis();
            match.endCall(uid);
        }
        return Answer.ok("");
    }

    private Answer chatLength(JSONObject me, String room) {
        Call call = calls.get(room);
        if (call == null || !isIn(call, me.getString("id"))) {
            return Answer.error(1001, "call not found");
        }
        long end = call.end == 0 ? System.currentTimeMillis() : call.end;
        long seconds = call.start == 0 ? 0 : Math.max(0, (end - call.start) / 1000);
        JSONObject info = new JSONObject(true);
        info.put("seconds", seconds);
        info.put("length", String.format("%02d:%02d", seconds / 60, seconds % 60));
        return Answer.ok("", info);
    }

    // ---- rating ----

    private Answer evaluationOptions() {
        JSONArray items = new JSONArray();
        for (int star = 1; star <= LABELS.length; star++) {
            JSONObject item = new JSONObject(true);
            item.put("star", star);
            JSONArray labels = new JSONArray();
            for (String[] l : LABELS[star - 1]) {
                JSONObject label = new JSONObject(true);
                label.put("id", l[0]);
                label.put("type", l[1]);
                label.put("name", l[2]);
                labels.add(label);
            }
            item.put("labels", labels);
            items.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("items", items);
        return Answer.object("", info);
    }

    /**
     * Rates the call session with touid: star 1..5, labels (types, comma-joined) of that star only,
     * content up to 30 characters. The first rating of a call earns a reward to claim.
     */
    private Answer evaluate(JSONObject me, Map<String, String> p) {
        String uid = me.getString("id");
        String room = p.getOrDefault("session", "");
        Call call = calls.get(room);
        if (call == null || !isIn(call, uid) || !call.other(uid).equals(p.get("touid"))) {
            return Answer.error(1001, "call not found");
        }
        int star;
        try {
            star = Integer.parseInt(p.getOrDefault("star", ""));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (star < 1 || star > LABELS.length) {
            return Answer.error(1002, "Choose a rating");
        }
        List<String> picked = new ArrayList<>();
        for (String type : p.getOrDefault("labels", "").split(",")) {
            if (type.isEmpty()) {
                continue;
            }
            boolean known = false;
            for (String[] l : LABELS[star - 1]) {
                known |= l[1].equals(type);
            }
            if (!known) {
                return Answer.error(1003, "unknown label " + type);
            }
            picked.add(type);
        }
        String content = p.getOrDefault("content", "").trim();
        if (content.length() > 30) {
            return Answer.error(1004, "At most 30 characters");
        }
        String key = uid + "/" + room;
        if (evaluations.containsKey(key)) {
            return Answer.error(1005, "You have rated this call");
        }
        JSONObject rating = new JSONObject(true);
        rating.put("star", star);
        rating.put("labels", picked);
        rating.put("content", content);
        rating.put("award", EVALUATION_AWARD_COIN);
        rating.put("claimed", false);
        evaluations.put(key, rating);
        ProfileServices.tallyRatings(store.user(p.get("touid")), star, picked);
        JSONObject info = new JSONObject(true);
        info.put("award_switch", 1);
        info.put("award_coin", EVALUATION_AWARD_COIN);
        return Answer.object("", info);
    }

    private Answer claimAward(JSONObject me, String room) {
        JSONObject rating = evaluations.get(me.getString("id") + "/" + room);
        if (rating == null) {
            return Answer.error(1001, "Rate the call first");
        }
        if (rating.getBooleanValue("claimed")) {
            return Answer.error(1002, "The reward has been claimed");
        }
        rating.put("claimed", true);
        int coins = coins(me) + rating.getIntValue("award");
        me.put("coin", String.valueOf(coins));
        JSONObject info = new JSONObject(true);
        info.put("coin", String.valueOf(coins));
        return Answer.object("", info);
    }
}
