package maps;

import java.util.HashMap;
import java.util.Map;

/** A modifiable map made from one key and value. */
public class SingleEntryMap {
    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
