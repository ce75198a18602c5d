package dallavan.com.photoblender.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key to int store shared by the collage panels. The collage clears it when it
 * closes.
 */
public class SettingsStore {
    private static SettingsStore instance;
    private final Map<String, Integer> values = new HashMap<>();

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        Integer value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public static void clear() {
        getInstance().values.clear();
    }
}
