/*
 * Maps each key to a set of values, so a value added twice under one key is kept once.
 */
package com.elnovel.repository;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MultiValueMap<K, V> {
    private final Map<K, Set<V>> valuesByKey;

    public MultiValueMap() {
        this.valuesByKey = new ConcurrentHashMap<>();
    }

    public Iterable<V> get(@NonNull K key) {
        Set<V> values = this.valuesByKey.get(key);
        // A missing key yields a fresh empty set that is not stored; a present key yields the live
        // stored set.
        return values == null ? new HashSet<V>() : values;
    }

    /**
     * Synchronized so two first puts for one key cannot each create a set and lose a value.
     */
    public synchronized void put(@NonNull K key, @NonNull V value) {
        Set<V> values = this.valuesByKey.get(key);
        if (values != null) {
            values.add(value);
        } else {
            values = Collections.synchronizedSet(new HashSet<V>());
            values.add(value);
            this.valuesByKey.put(key, values);
        }
    }

    public void remove(@NonNull K key) {
        this.valuesByKey.remove(key);
    }
}
