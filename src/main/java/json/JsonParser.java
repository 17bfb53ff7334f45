package json;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Turns JSON text into objects of a given (possibly generic) type, e.g. a list of beans.
 */
public class JsonParser {
    /**
     * Reads a backend reply: a NoArrayBean is taken out of the {"ret","data":{code,msg,info}}
     * envelope, any other type is parsed from the whole body.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(okhttp3.Response response, Class<T> type) {
        String body;
        try {
            body = response.body().string();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (type == com.galnovo.common.http.NoArrayBean.class) {
            return (T) com.galnovo.common.http.NoArrayDataHttpCallback.parse(body);
        }
        return JSON.parseObject(body, type);
    }

    public <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
