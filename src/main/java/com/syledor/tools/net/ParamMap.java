package com.syledor.tools.net;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Typed reads from a map; a missing or null value gives the default (0, false or the one given).
 */
public final class ParamMap {

    private final HashMap<String, Object> map;

    public ParamMap(HashMap<String, Object> map) {
        this.map = map;
    }

    public int getInt(String key) {
        Object value = map.get(key);
        // Any Number is truncated: 3.9 gives 3. A numeric string such as "3" gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        // Only Boolean.TRUE counts; the string "true" gives false.
        return Boolean.TRUE.equals(map.get(key));
    }

    public String getString(String key, String defaultValue) {
        Object value = map.get(key);
        // Any non-null value is turned into text, so 5 gives "5".
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * With nullAsMissing false, a key that is present with a null value gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getList(HashMap<String, Object> map, String key, ArrayList<T> defaultValue,
            boolean nullAsMissing) {
        if (!map.containsKey(key) || (nullAsMissing && map.get(key) == null)) {
            return defaultValue;
        }
        // An unchecked cast: a value that is not an ArrayList throws ClassCastException here, and
        // wrong element types fail only when they are used.
        return (ArrayList<T>) map.get(key);
    }
}
