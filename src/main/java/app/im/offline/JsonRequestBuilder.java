package app.im.offline;

import com.alibaba.fastjson.JSONObject;

/**
 * Starts an IM command / request body: a JSON object holding its first key (usually "method"),
 * to which the caller puts the rest.
 */
public final class JsonRequestBuilder {
    private JsonRequestBuilder() {
    }

    public static JSONObject create(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
