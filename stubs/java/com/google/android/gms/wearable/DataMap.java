/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the keys and values of a data item. The phone's side puts them.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final Map<String, Object> mValues = new HashMap<>();

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt(String key) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object value = mValues.get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
