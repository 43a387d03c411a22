package com.elnovel.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wraps a Bundle and adds typed access to maps and Parcelable lists; empty keys are ignored on
 * writes and give null on reads.
 */
public class BundleWrapper {

    @NonNull
    private final Bundle mBundle;

    public BundleWrapper() {
        mBundle = new Bundle();
    }

    /**
     * Keeps the caller's Bundle rather than a copy, so every put through this wrapper also changes
     * that Bundle.
     */
    public BundleWrapper(@NonNull Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Returns the same intent that was passed in, so calls can be chained.
     */
    public Intent putExtrasInto(@NonNull Intent intent) {
        intent.putExtras(mBundle);
        return intent;
    }

    /**
     * Gets a {@link Map} from the current {@link Bundle} with the specified key.
     *
     * @param key
     *        the key used to associate this {@link Map} with the {@link Bundle}
     * @return the {@link Map} stored under the key, otherwise
     *         {@code null} if not present.
     */
    public <K, V> Map<K, V> getMap(@NonNull String key) {
        Map<K, V> result = null;

        if (!TextUtils.isEmpty(key) && mBundle.containsKey(key)) {
            // Unchecked cast: a stored map with other key or value types only fails later, when
            // its entries are used.
            result = (Map<K, V>) mBundle.getSerializable(key);
        }

        return result;
    }

    /**
     * Returns the ArrayList of Parcelable values with the given key, or null if not
     * found.
     *
     * @param key a String, or null
     * @return an ArrayList<T> value, or null
     */
    public <T extends Parcelable> ArrayList<T> getParcelableList(@NonNull String key) {
        ArrayList<T> result = null;

        if (!TextUtils.isEmpty(key) && mBundle.containsKey(key)) {
            result = mBundle.getParcelableArrayList(key);
        }

        return result;
    }


    /**
     * Puts a mapping with the given key for a {@link Map}. If the {@link Map} implements
     * {@link Serializable}, that object will be used, otherwise a new {@link TreeMap} will be created.
     *
     * @param key the key used to access the given {@link Map}
     * @param value the {@link Map} to put in the Bundle.
     */
    public <K, V> void putMap(@NonNull String key, @Nullable Map<K, V> value) {
        // An empty key or a null map is ignored, and any value already stored under the key stays.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        Serializable data;
        if (value instanceof Serializable) {
            data = (Serializable) value;
        } else {
            // TreeMap orders keys by natural ordering, so keys must be Comparable. Keys that
            // compare equal collapse into one entry.
            data = new TreeMap<>(value);
        }

        mBundle.putSerializable(key, data);
    }

    /**
     * Puts a mapping with the given key for a {@link List}. If an {@link ArrayList} is provided,
     * that object will be used, otherwise a new {@link ArrayList} will be created.
     *
     * @param key the key used to access the given {@link List}
     * @param value the {@link List} to put in the Bundle.
     */
    public <T extends Parcelable> void putParcelableList(@NonNull String key,
                                                         @Nullable List<T> value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        ArrayList<T> data;
        if (value instanceof ArrayList) {
            // An ArrayList is stored as given, not copied.
            data = (ArrayList<T>) value;
        } else {
            data = new ArrayList<>(value);
        }

        mBundle.putParcelableArrayList(key, data);
    }

}
