package org.nordatra.db;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Values kept in SharedPreferences under string keys: put writes them, the ISerializer getters read
 * them back (a missing or unreadable key reads as the given default). A Serializer made from another
 * one with a name is a nested one: its keys live under the parent's, "parent.name.key". A nested
 * Serializer can hold a list of nested ones, written through listCreator() and read by iterating.
 */
public class Serializer implements ISerializer, Iterable<Serializer> {

    private static final String COUNT_KEY = "#count";

    private final SharedPreferences preferences;
    private final String prefix;

    public Serializer(SharedPreferences preferences) {
        this(preferences, "");
    }

    public Serializer(SharedPreferences preferences, String name) {
        this.preferences = preferences;
        this.prefix = name.isEmpty() ? "" : name + ".";
    }

    /** The Serializer nested under the given one's keys with the given name. */
    public Serializer(ISerializer parent, String name) {
        this(((Serializer) parent).preferences, ((Serializer) parent).prefix + name);
    }

    private String key(String key) {
        return prefix + key;
    }

    private Serializer putValue(String key, String value) {
        preferences.edit().putString(key(key), value).apply();
        return this;
    }

    public Serializer put(String key, long value) {
        return putValue(key, Long.toString(value));
    }

    public Serializer put(String key, double value) {
        return putValue(key, Double.toString(value));
    }

    public Serializer put(String key, float value) {
        return putValue(key, Float.toString(value));
    }

    /** A null value removes the key. */
    public Serializer put(String key, String value) {
        if (value == null) {
            return remove(key);
        }
        return putValue(key, value);
    }

    public Serializer remove(String key) {
        preferences.edit().remove(key(key)).apply();
        return this;
    }

    /** Removes every key of this Serializer, nested ones included. */
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Writes a list: each next() gives the following item's nested Serializer. */
    public ListCreator listCreator() {
        return new ListCreator();
    }

    private int count() {
        return (int) getLong(COUNT_KEY, 0);
    }

    @Override
    public Iterator<Serializer> iterator() {
        List<Serializer> items = new ArrayList<>();
        int count = count();
        for (int i = 0; i < count; i++) {
            items.add(new Serializer(this, Integer.toString(i)));
        }
        return items.iterator();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            String value = getString(key, null);
            return value != null ? Long.parseLong(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        Map<String, ?> all = preferences.getAll();
        Object value = all.get(key(key));
        return value != null ? value.toString() : defaultValue;
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        try {
            String value = getString(key, null);
            return value != null ? Double.parseDouble(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        try {
            String value = getString(key, null);
            return value != null ? Float.parseFloat(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public class ListCreator {
        private int index = count();

        public Serializer next() {
            Serializer item = new Serializer(Serializer.this, Integer.toString(index++));
            put(COUNT_KEY, index);
            return item;
        }
    }
}
