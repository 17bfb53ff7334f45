package json;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Turns JSON text into objects of a given (possibly generic) type, e.g. a list of beans.
 */
public class JsonParser {
    public <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
