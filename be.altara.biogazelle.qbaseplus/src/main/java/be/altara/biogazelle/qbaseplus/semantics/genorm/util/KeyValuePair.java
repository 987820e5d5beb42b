package be.altara.biogazelle.qbaseplus.semantics.genorm.util;

/**
 * A key with a value. The key is fixed; the value may be replaced, as the geNorm M computation
 * does when it turns the stability measures into running means.
 */
public class KeyValuePair<K, V> {

    private final K key;

    public V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return this.key;
    }

    public V getValue() {
        return this.value;
    }
}
