package collect;

import java.util.HashMap;
import java.util.Map;

/** A modifiable map made from two keys and values, in that order. */
public class TwoEntryMap {
    public static <K, V> Map<K, V> of(K key1, V value1, K key2, V value2) {
        Map<K, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
