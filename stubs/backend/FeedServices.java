// Stand-in for the app's HTTP backend (the real one can't be had here): the stories (feed) services.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * topic.getTopicList: the topics a story can be filed under, each {id, name, trans}; the list is
 * kept here and grows as topics are added.
 */
final class FeedServices {
    private final Store store;
    /** Topics in the order they were added. */
    final JSONArray topics = new JSONArray();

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
}
