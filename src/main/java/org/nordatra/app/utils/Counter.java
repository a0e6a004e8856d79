/*
 * Keeps named integer counters in KeyValue under "counter_"-prefixed keys; count increments,
 * stores and returns the new value, so its first call returns 1.
 */
package org.nordatra.app.utils;

import org.nordatra.db.KeyValue;

public class Counter {

	public static final String COUNTER_PARENT_ACTIVITY = "COUNTER_PARENT_ACTIVITY";

	public static int get(String key) {
		return KeyValue.instance().getInt("counter_" + key, 0);
	}
	
	public static int count(String key) {
		key = "counter_" + key;
		int current = KeyValue.instance().getInt(key, 0);
		current++;
		KeyValue.instance().put(key, current);
		return current;
	}
}
