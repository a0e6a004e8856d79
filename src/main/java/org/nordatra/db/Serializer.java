package org.nordatra.db;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key-value store: values written with put are read back through the ISerializer getters.
 */
public class Serializer implements ISerializer {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Serializer put(String key, long value) {
        values.put(key, value);
        return this;
    }

    public Serializer put(String key, double value) {
        values.put(key, value);
        return this;
    }

    public Serializer put(String key, float value) {
        values.put(key, value);
        return this;
    }

    public Serializer put(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value != null ? value.toString() : defaultValue;
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }
}
