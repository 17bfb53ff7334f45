// Stand-in for the translation server behind the app's backend (no translation service can be had
// here): Im.Translate does not translate, it answers each text marked with the language asked for.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Im.Translate: content (a JSON list of texts) and target (a language code) in, {"list": ["[target] text" …]} out. */
final class TranslateServices {
    private TranslateServices() {
    }

    static void register(Map<String, Handler> services, Store store) {
        services.put("Im.Translate", p -> {
            JSONObject user = store.user(p.get("uid"));
            if (user == null || p.get("token") == null || !p.get("token").equals(user.getString("token"))) {
                return Answer.error(700, "login expired");
            }
            String target = p.getOrDefault("target", "");
            JSONArray texts = JSON.parseArray(p.getOrDefault("content", "[]"));
            if (target.isEmpty() || texts == null) {
                return Answer.error(1001, "nothing to translate");
            }
            JSONArray list = new JSONArray();
            for (Object text : texts) {
                list.add("[" + target + "] " + text);
            }
            JSONObject info = new JSONObject(true);
            info.put("list", list);
            return Answer.ok("", info);
        });
    }
}
