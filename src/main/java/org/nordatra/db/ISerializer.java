package org.nordatra.db;

/**
 * Reads values stored under string keys; a missing key reads as the given default.
 */
public interface ISerializer {

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    double getDouble(String key, double defaultValue);

    float getFloat(String key, float defaultValue);
}
